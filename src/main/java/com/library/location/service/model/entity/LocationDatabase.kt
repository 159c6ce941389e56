/*
 * Declares the single-table Room database that holds LocationRecord rows and hands out one shared
 * instance built from the given context.
 */
package com.library.location.service.model.entity

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [LocationRecord::class],
    [],
    version = 1,
    exportSchema = false
)
abstract class LocationDatabase : RoomDatabase() {

    companion object {
        private var instance: LocationDatabase? = null

        fun getInstance(context: Context): LocationDatabase {
            // Checks twice: the first caller builds the database inside the lock, and later
            // callers get the stored instance without locking.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        /**
         * Main-thread queries are allowed because the helper can insert records from a main-thread
         * coroutine; without this, Room throws on those calls.
         */
        private fun buildDatabase(context: Context): LocationDatabase {
            return Room.databaseBuilder(
                context,
                LocationDatabase::class.java,
                "university_data_db"
            )
                .allowMainThreadQueries()// 允许在主线程
                .build()
        }
    }

    abstract fun getLocationDao(): LocationRecordDao
}
