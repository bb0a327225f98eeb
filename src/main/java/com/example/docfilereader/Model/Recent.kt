package com.example.docfilereader.Model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The DAO matches the file name against column "recent", so name is stored there.
 */
@Entity(tableName = "recent")
data class Recent(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "recent") val name: String,
    @ColumnInfo(name = "path") val path: String,
    val lastModified: Long,
    val length: Long
)
