/*
 * Room access to the favourite table: rows are listed, inserted and removed, and path serves as
 * the key for checking or deleting one favourite without a full object.
 */
package com.example.docfilereader.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.example.docfilereader.Model.Favourite

@Dao
interface FavouriteDao {
    @Query("SELECT * FROM favourite")
    fun getAll(): List<Favourite>


    @Insert
    fun insertAllFavFiles(fav: Favourite)


    @Query("SELECT EXISTS(SELECT * FROM favourite WHERE path = :id )")
    fun findFavourite(id:String): Boolean


    @Delete
    fun deleteFavFiles(fav: Favourite)


    @Query("DELETE FROM favourite WHERE path = :id")
    fun delete(id: String)
}
