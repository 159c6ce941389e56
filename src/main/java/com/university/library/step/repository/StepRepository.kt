/*
 * Reads the current user's exercise records through the shared Room DAO and returns either the
 * latest one or an aggregated summary via optional callbacks. Each query runs the DAO call inside
 * a coroutine on the main dispatcher and invokes the callback there, so results arrive after the
 * method returns.
 */
package com.university.library.step.repository

import android.util.Log

import com.blankj.utilcode.util.Utils
import com.university.library.step.model.entity.SportMotionRecord
import com.university.library.step.model.entity.SportSummaryInfo
import com.university.library.step.model.entity.StepDatabase
import com.university.library.step.utils.StepUserHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants

class StepRepository {
    private val mSportMotionRecordDao by lazy {
        StepDatabase.getInstance(Utils.getApp()).sportMotionRecordDao
    }

    /**
     * Writes synchronously on the caller's thread; unlike the queries, no coroutine is launched.
     */
    fun insert(record: SportMotionRecord) {
        mSportMotionRecordDao.insert(record)
    }

    fun queryLatestSportMotionRecord(callback: ((SportMotionRecord?) -> Unit)? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            val sportMotionRecord =
                mSportMotionRecordDao.queryLatestSportMotionRecord(StepUserHelper.getUserGuid())
            callback?.invoke(sportMotionRecord)
        }
    }

    fun queryRecordByMonth() {

    }

    fun querySportSummaryInfo(callback: ((SportSummaryInfo?) -> Unit)? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            val sportMotionRecordList =
                mSportMotionRecordDao.querySportMotionRecordsByUserGuid(StepUserHelper.getUserGuid())
            // With no records every figure is zero, while user info still comes from
            // StepUserHelper; class ranking is the literal 2 here and in the other branch.
            if (sportMotionRecordList.isNullOrEmpty()) {
                callback?.invoke(
                    SportSummaryInfo(
                        StepUserHelper.getUserInfo(),
                        0,
                        0,
                        2,
                        0,
                        0.0
                    )
                )
            } else {
                // Joda's withDayOfWeek stays within the current ISO week, so on a Wednesday monday
                // is two days back and sunday four ahead; all bounds run inclusively through
                // 23:59:59.999 to match the <= checks below.
                val now = DateTime.now()

                // 今日的起始时间
                val todayBeginTime = now.withTimeAtStartOfDay()
                // 今日的结束时间
                val todayEndTime = now.withTime(23, 59, 59, 999)

                // 本周的周一起始时间(星期一到星期日)
                val monday = now.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay()
                // 本周的周日结束时间(星期一到星期日)
                val sunday = now.withDayOfWeek(DateTimeConstants.SUNDAY).withTime(23, 59, 59, 999)

                Log.e("mark", "todayBeginTime:${todayBeginTime.toString("yyyy-MM-dd HH:mm:ss")}")
                Log.e("mark", "todayEndTime:${todayEndTime.toString("yyyy-MM-dd HH:mm:ss")}")
                Log.e("mark", "monday:${monday.toString("yyyy-MM-dd HH:mm:ss")}")
                Log.e("mark", "sunday:${sunday.toString("yyyy-MM-dd HH:mm:ss")}")

                // The accumulators hold seconds and metres; they are converted only when the
                // summary is built.
                var totalDuration = 0L               // 总运动时长，单位：秒
                var todayDuration = 0L               // 今日运动时长，单位：秒
                var weekDuration = 0L                // 本周运动时长，单位：秒
                var totalDistance = 0.0              // 总运动距离，单位：米

                sportMotionRecordList.forEach {
                    // A null creation time becomes 0, which lies outside the today and week
                    // windows, so such a record counts only toward the totals.
                    val createTimeLong = it.createTime ?: 0L
                    if (createTimeLong >= todayBeginTime.millis && createTimeLong <= todayEndTime.millis) {
                        // 今日运动总时长
                        todayDuration += it.duration ?: 0L
                    }
                    if (createTimeLong >= monday.millis && createTimeLong <= sunday.millis) {
                        // 本周运动总时长
                        weekDuration += it.duration ?: 0L
                    }
                    // 运动总时长
                    totalDuration += it.duration ?: 0L
                    // 总运动距离
                    totalDistance += it.distance ?: 0.0
                }

                // Dividing by 1.0f gives a fractional value that toLong truncates, e.g. 150
                // seconds becomes 2.5 and then 2 minutes; the distance stays fractional, so 2500
                // metres gives 2.5 kilometres.
                callback?.invoke(
                    SportSummaryInfo(
                        StepUserHelper.getUserInfo(),
                        (todayDuration / 1.0f / 60).toLong(),
                        (weekDuration / 1.0f / 60).toLong(),
                        2,
                        (totalDuration / 1.0f / 60).toLong(),
                        totalDistance / 1.0f / 1000
                    )
                )
            }
        }
    }

}
