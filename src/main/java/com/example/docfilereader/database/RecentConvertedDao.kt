/*
 * Room access to the recentConverted table, which lists, adds and removes converted-file rows and
 * looks them up or deletes them by path.
 */
package com.example.docfilereader.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.example.docfilereader.Model.RecentConverted

@Dao
interface RecentConvertedDao {
    @Query("SELECT * FROM recentConverted")
    fun getAll(): List<RecentConverted>


    /**
     * Under Room's default abort strategy, inserting a row whose primary key already exists
     * throws, so findConverted can be checked first.
     */
    @Insert
    fun insertAllConvertedFiles(converted: RecentConverted)


    @Query("SELECT EXISTS(SELECT * FROM recentConverted WHERE path = :id )")
    fun findConverted(id:String): Boolean


    @Delete
    fun deleteConvertedFiles(converted: RecentConverted)


    @Query("DELETE FROM recentConverted WHERE path = :id")
    fun delete(id: String)
}
