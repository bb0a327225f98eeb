package com.example.docfilereader.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.example.docfilereader.Model.Favourite
import com.example.docfilereader.Model.Recent
import com.example.docfilereader.Model.RecentConverted

/**
 * Changing any entity's schema requires raising this version.
 */
@Database(
    entities = [Favourite::class, RecentConverted::class, Recent::class], version = 2,

    exportSchema = false
)
 abstract   class AppDatabase : RoomDatabase() {
    abstract fun favDao( ): FavouriteDao
    abstract fun RecentConvertedDao( ): RecentConvertedDao
    abstract   fun RecentDao( ): RecentDao

    companion object {
        @Volatile
        private var Instance: AppDatabase? = null

        /**
         * Builds from the application context so no Activity is retained, and
         * allowMainThreadQueries lets callers query on the UI thread. Instance is checked again
         * inside the lock, so two first callers share one database.
         */
        fun getDatabase(context: Context): AppDatabase {
            return Instance ?: synchronized(this) {
                Instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "database-name11")
                    .allowMainThreadQueries()
                    .build().also { Instance = it }
            }
        }
    }
}
