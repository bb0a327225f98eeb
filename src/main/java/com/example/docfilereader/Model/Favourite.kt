package com.example.docfilereader.Model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The DAO matches the file name against column "path", so name is stored there.
 */
@Entity(tableName = "favourite")
data class Favourite(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "path") val name: String,
    @ColumnInfo(name = "file_path") val path: String,
    val lastModified: Long,
    val length: Long
)
