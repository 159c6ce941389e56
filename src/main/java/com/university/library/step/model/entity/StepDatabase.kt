/*
 * Room database holding exercise motion records, exposing one lazily built shared instance whose
 * DAO the repository uses.
 */
package com.university.library.step.model.entity

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        SportMotionRecord::class
    ],
    version = 3,
    exportSchema = false
)
abstract class StepDatabase : RoomDatabase() {
    abstract val sportMotionRecordDao: SportMotionRecordDao

    companion object {
        @Volatile
        private var instance: StepDatabase? = null

        fun getInstance(context: Context): StepDatabase {
            // The volatile read skips the lock once the database is built, and the second check
            // inside the lock stops two threads from each building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): StepDatabase {
            return Room.databaseBuilder(
                context, StepDatabase::class.java, "step_db"
            ).allowMainThreadQueries().build()
        }
    }
}
