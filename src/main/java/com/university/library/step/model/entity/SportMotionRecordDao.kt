/*
 * Reads and writes SportMotionRecord rows through Room. Each query is limited to one user_guid and
 * lists the newest create_time first, while clearData empties the whole table.
 */
package com.university.library.step.model.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SportMotionRecordDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record : SportMotionRecord)

    /**
     * Returns null when the user has no rows.
     */
    @Query("select * from SportMotion where user_guid =:userGuid order by create_time desc limit 1")
    fun queryLatestSportMotionRecord(userGuid: String) : SportMotionRecord?

    @Query("select * from SportMotion where user_guid =:userGuid order by create_time desc")
    fun querySportMotionRecordsByUserGuid(userGuid: String): List<SportMotionRecord>

    /**
     * BETWEEN includes both ends, so rows created exactly at startTime or endTime are returned.
     */
    @Query("select * from SportMotion where user_guid =:userGuid and create_time between :startTime and :endTime order by create_time desc")
    fun querySportMotionRecordsByCreateTime(userGuid: String,startTime : Long,endTime : Long) : List<SportMotionRecord>?


    @Query("delete from SportMotion")
    fun clearData()
}
