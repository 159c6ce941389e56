/*
 * Tracks one run at a time in a singleton. startSportRecord creates a PathRecord and starts a
 * one-second tick. updateLocation feeds each GPS fix into that record and recomputes distance,
 * pace, cadence and speed. savePathRecord copies the result into a SportMotionRecord for the
 * repository. The expected order is start, then updates, then optional pause and restart, then
 * save, and finally finishSportRecord so that the next start builds a new record. isStart gates
 * both ticks and fixes, and the duration is mStepSeconds, so paused time is excluded.
 */
package com.university.library.step.manager

import android.os.Handler
import android.os.Looper
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.GsonUtils
import com.university.library.step.model.entity.PathRecord
import com.university.library.step.model.entity.SportMotionRecord
import com.university.library.step.repository.StepRepository
import com.university.library.step.utils.StepUserHelper
import java.text.DecimalFormat

/**
 * 跑步记录管理类（记录GPS运动轨迹）
 */
object PathRecordManager {

    // 步距 : 0.75米
    const val STEP_SPACING = 0.75F

    private var mStartTime: Long = 0
    private var mPathRecord: PathRecord? = null
    /**
     * The handler is bound to the main looper, so ticks and mTimerCallback run on the UI thread.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    private val mDecimalFormat = DecimalFormat("0.00")
    private val mStepRepository by lazy { StepRepository() }

    // 是否在运动中
    @Volatile
    var isStart = false
    // 总计秒数
    @Volatile
    private var mStepSeconds: Long = 0

    // 计时回调
    var mTimerCallback: ((seconds: Long) -> Unit)? = null

    /**
     * 开始记录运动距离和轨迹
     */
    fun startSportRecord() {
        isStart = true
        // A paused record is kept, so a later start continues the same run. A fresh record with a
        // new start time is made only after finishSportRecord or onDestroy.
        if (mPathRecord == null) {
            mStartTime = System.currentTimeMillis()
            mStepSeconds = 0L
            mPathRecord = PathRecord()
            mPathRecord?.pathLinePoints = ArrayList()
            mPathRecord?.startTime = mStartTime
        }
        // Removing first keeps repeated starts from running two tick chains, which would count
        // seconds twice as fast. The first tick comes a second after the start or continue.
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, 1000)
    }

    /**
     * 暂停运动
     */
    fun pauseSportRecord() {
        isStart = false
        mHandler.removeCallbacks(mRunnable)
    }


    /**
     * 结束记录
     */
    fun finishSportRecord(){

        mPathRecord = null
        mStartTime = 0L
        mStepSeconds = 0L
    }

    /**
     * 定位信息更新
     * @param aMapLocation 定位信息
     */
    fun updateLocation(aMapLocation: AMapLocation): PathRecord? {
        // Fixes that arrive before start or while paused return null and are not recorded.
        if (!isStart) return null
        val latLng = LatLng(aMapLocation.latitude, aMapLocation.longitude)
        // The first fix only sets startPoint. Every later fix goes through addPoint and becomes
        // the current endPoint.
        if (mPathRecord?.startPoint == null) {
            // 起点
            mPathRecord?.startPoint = latLng
        } else {
            // 中间点
            mPathRecord?.addPoint(latLng)
            mPathRecord?.endPoint = latLng
        }
        val distance = mPathRecord?.calculateDistanceByPathPoints() ?: 0.0
        mPathRecord?.distance = distance
        val distanceKm = distance / 1000
        val duration = mStepSeconds
        mPathRecord?.duration = duration

        // Rates need a running clock and more than 0.2 km, which avoids dividing by zero. Example:
        // 600 s and 2000 m give 10 minutes, a pace of 10/2 = 5 min/km, a cadence of 1000/0.75*2/10
        // ≈ 266.67 steps/min and a speed of 2/(10/60) = 12.00 km/h.
        if (duration > 0 && distanceKm > 0.2) {
            // minutesPerKm =  配速
            val minutes = duration / 60.toDouble()
            val minutesPerKm = minutes / distanceKm
            mPathRecord?.distribution = minutesPerKm

            // stepsPerMinute  = 距离(米) / 0.75 / 分钟数
            val stepsPerMinute = 1000 / STEP_SPACING.toDouble() * distanceKm / minutes
            mPathRecord?.cadence = mDecimalFormat.format(stepsPerMinute)

            // speed = 60 / 配速
            val speed = distanceKm / (minutes/60)
            mPathRecord?.speed = mDecimalFormat.format(speed)
        } else {
            // Below the threshold only pace is reset; cadence and speed keep whatever values were
            // set earlier.
            mPathRecord?.distribution = 0.0
        }
        return mPathRecord
    }

    /**
     * 保存跑步记录
     */
    fun savePathRecord(): Boolean {
        // Returns false without saving when no record exists or the record has no path points.
        if (mPathRecord == null) return false
        mPathRecord?.pathLinePoints.let {
            if (it == null || it.isEmpty()) return false
        }

        // endTime and createTime share one timestamp taken at save time.
        val now = System.currentTimeMillis()
        mPathRecord?.endTime = now
        mPathRecord?.createTime = now
        val sportMotionRecord = SportMotionRecord()

        sportMotionRecord.userGuid = StepUserHelper.getUserGuid()
        if (null != mPathRecord?.startPoint) {
            // The points and the path list are stored as JSON strings through Gson.
            sportMotionRecord.startPoint = GsonUtils.toJson(mPathRecord?.startPoint)
        }
        if (null != mPathRecord?.endPoint) {
            sportMotionRecord.endPoint = GsonUtils.toJson(mPathRecord?.endPoint)
        }
        val pathLinePoints = mPathRecord?.pathLinePoints
        if(pathLinePoints != null && pathLinePoints.isNotEmpty()) {
            sportMotionRecord.pathLinePoints =  GsonUtils.toJson(mPathRecord?.pathLinePoints)
        }
        sportMotionRecord.distance = mPathRecord?.distance
        sportMotionRecord.duration = mPathRecord?.duration
        sportMotionRecord.startTime = mPathRecord?.startTime
        sportMotionRecord.endTime = mPathRecord?.endTime
        sportMotionRecord.calorie = mPathRecord?.calorie
        sportMotionRecord.speed = mPathRecord?.speed
        sportMotionRecord.cadence = mPathRecord?.cadence
        sportMotionRecord.distribution = mPathRecord?.distribution
        sportMotionRecord.createTime = mPathRecord?.createTime

        // The record stays in memory after the insert; finishSportRecord must be called to clear
        // it.
        mStepRepository.insert(sportMotionRecord)
        return true
    }


    private val mRunnable: TimerRunnable by lazy { TimerRunnable() }

    private class TimerRunnable() : Runnable {
        override fun run() {
            // Once isStart is false the runnable stops re-posting itself, so the tick chain ends
            // on its own.
            if (isStart) {
                mStepSeconds++
                mTimerCallback?.invoke(mStepSeconds)
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    fun onDestroy() {
        mTimerCallback = null
        mPathRecord = null
        // Passing null removes every pending tick and message on this handler.
        mHandler.removeCallbacksAndMessages(null)
    }
}
