/*
 * Room access to the recent table, whose lookup and delete by value go through its column named
 * recent rather than a path column.
 */
package com.example.docfilereader.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.example.docfilereader.Model.Recent

@Dao
interface RecentDao {
    @Query("SELECT * FROM recent")
    fun getAll(): List<Recent>


    @Insert
    fun insertAllRecentFiles(fav: Recent)


    @Query("SELECT EXISTS(SELECT * FROM recent WHERE recent = :id )")
    fun findRecent(id:String): Boolean


    @Delete
    fun deleteRecentFiles(fav: Recent)


    @Query("DELETE FROM recent WHERE recent = :id")
    fun delete(id: String)
}
