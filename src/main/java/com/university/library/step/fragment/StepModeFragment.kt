/*
 * Turns the run card's buttons into a recorded run. Start shows a countdown overlay driven by a
 * runnable on a main-looper handler, and only when it runs out does recording and location start.
 * Each usable location fix goes through PathRecordManager.updateLocation, and the record it
 * returns refreshes the card and the drawn track. Stop ends location, saves and finishes the
 * record, and clears the screen before choosing the finish screen or a toast. The map view gets
 * every lifecycle call forwarded, and onDestroyView drops pending handler posts and releases the
 * location client and the manager.
 */
package com.university.library.step.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.blankj.base.BaseFragment
import com.blankj.common.ext.checkLocationPermission
import com.blankj.utilcode.util.ToastUtils
import com.university.library.step.R
import com.university.library.step.StepFinishActivity
import com.university.library.step.manager.PathRecordManager
import com.university.library.step.model.entity.PathRecord
import com.university.library.step.view.RunCardDataInfo
import com.university.library.step.view.StepRunCardView
import java.text.DecimalFormat

/**
 * 跑步页：地图、倒计时和跑步卡片。卡片的开始、暂停、继续、结束驱动 PathRecordManager，
 * 每个定位点交给 updateLocation，结束时保存记录并打开 StepFinishActivity。
 */
class StepModeFragment : BaseFragment(), AMapLocationListener {

    /**
     * Receives onCreate, onResume, onPause, onSaveInstanceState and onDestroy from this fragment's
     * matching callbacks.
     */
    private var mTextureMapView: TextureMapView? = null
    private var aMap: AMap? = null
    /**
     * Stays null until the first drawPath that has points, and is set back to null on stop so the
     * next run adds a fresh line.
     */
    private var mPolyline: Polyline? = null
    private var mLayoutCountTimer: FrameLayout? = null
    private var mTextNumberAnim: TextView? = null
    private var mStepRunCardView: StepRunCardView? = null
    /**
     * Built once by the first startLocation and reused by later runs of the same view;
     * onDestroyView destroys it and clears the field.
     */
    private var mLocationClient: AMapLocationClient? = null

    /**
     * Bound to the main looper, so the countdown runnable can touch views, and onDestroyView can
     * cancel everything posted here with one call.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Formats kilometres with two decimals, e.g. a distance of 1234.5 m gives 1.2345 km and shows
     * as "1.23".
     */
    private val mDecimalFormat = DecimalFormat("0.00")

    // 倒计时剩余秒数
    private var mCountDown = 0

    override fun bindLayout(): Int = R.layout.fragment_step_mode

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mTextureMapView = contentView?.findViewById(R.id.mapView)
        // The map view gets onCreate with the saved state before its map is read on the next line.
        mTextureMapView?.onCreate(savedInstanceState)
        aMap = mTextureMapView?.map
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isRotateGesturesEnabled = false

        mLayoutCountTimer = contentView?.findViewById(R.id.fl_count_timer)
        mTextNumberAnim = contentView?.findViewById(R.id.tv_number_anim)
        mStepRunCardView = contentView?.findViewById(R.id.mStepRunCardView)

        // Start goes through the countdown, but continue resumes recording at once without one;
        // pause only pauses the manager and leaves location running, which is why
        // onLocationChanged must cope with a null record.
        mStepRunCardView?.mStartClickListener = { startCountDown() }
        mStepRunCardView?.mPauseClickListener = { PathRecordManager.pauseSportRecord() }
        mStepRunCardView?.mContinueClickListener = { PathRecordManager.startSportRecord() }
        mStepRunCardView?.mStopClickListener = { stopSport() }

        // 计时回调每秒在主线程刷新卡片上的时长
        PathRecordManager.mTimerCallback = { seconds ->
            mStepRunCardView?.setDuration(formatDuration(seconds))
        }
    }

    override fun doBusiness() {
        // 没有定位权限时先申请，跑步开始后才启动定位
        requireActivity().checkLocationPermission()
    }

    override fun onDebouncingClick(view: View) {
    }

    /**
     * 倒计时结束后才开始记录；倒计时遮罩可点击，挡住下面的卡片。
     */
    private fun startCountDown() {
        // Reset on every start, so a second run counts down from the full value again.
        mCountDown = COUNT_DOWN_SECONDS
        mLayoutCountTimer?.visibility = View.VISIBLE
        // Removing a pending post first keeps a repeated start tap from running two chains that
        // would each decrement the counter every second.
        mHandler.removeCallbacks(mCountDownRunnable)
        mHandler.post(mCountDownRunnable)
    }

    /**
     * Shows the current number, decrements and reposts itself one second later; with 3 seconds it
     * shows 3, 2 and 1 at 0, 1 and 2 s, and the fourth run at 3 s finds zero, hides the overlay,
     * starts recording and starts location.
     */
    private val mCountDownRunnable = object : Runnable {
        override fun run() {
            if (mCountDown > 0) {
                mTextNumberAnim?.text = mCountDown.toString()
                mCountDown--
                mHandler.postDelayed(this, 1000)
            } else {
                mLayoutCountTimer?.visibility = View.GONE
                PathRecordManager.startSportRecord()
                startLocation()
            }
        }
    }

    /**
     * Only the first call configures a client; later calls (the start of each further run) just
     * start the existing one again.
     */
    private fun startLocation() {
        if (mLocationClient == null) {
            val context = requireContext().applicationContext
            //显示隐私协议
            AMapLocationClient.updatePrivacyShow(context, true, true)
            //授权隐私协议
            AMapLocationClient.updatePrivacyAgree(context, true)
            val option = AMapLocationClientOption()
            // High accuracy with GPS first, one fix every LOCATION_INTERVAL ms, so the card and
            // track update about every two seconds.
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            option.setGpsFirst(true)
            option.setInterval(LOCATION_INTERVAL)
            // The privacy calls above run before this constructor, as the location SDK expects
            // consent to be recorded before any client is created.
            mLocationClient = AMapLocationClient(context)
            mLocationClient?.setLocationOption(option)
            mLocationClient?.setLocationListener(this)
        }
        mLocationClient?.startLocation()
    }

    /**
     * 定位回调：暂停时 updateLocation 返回 null，卡片和轨迹保持不变。
     */
    override fun onLocationChanged(location: AMapLocation?) {
        // 错误码不为 0 的定位没有坐标
        if (location == null || location.errorCode != 0) return
        // A null record (paused, or otherwise not accepted by the manager) leaves the card and the
        // polyline as they were.
        val pathRecord = PathRecordManager.updateLocation(location) ?: return
        // Distance is stored in metres and shown in kilometres; a missing distance shows "0.00"
        // and a missing speed shows "--".
        mStepRunCardView?.setData(
            RunCardDataInfo(
                distance = mDecimalFormat.format((pathRecord.distance ?: 0.0) / 1000),
                speed = pathRecord.speed ?: "--"
            )
        )
        drawPath(pathRecord)
    }

    /**
     * 在地图上画出起点和之后各点连成的轨迹，并把镜头移到最新的点。
     */
    private fun drawPath(pathRecord: PathRecord) {
        // The track is the start point followed by the recorded line points; with neither present
        // nothing is drawn and the camera stays put.
        val points = ArrayList<LatLng>()
        pathRecord.startPoint?.let { points.add(it) }
        pathRecord.pathLinePoints?.let { points.addAll(it) }
        if (points.isEmpty()) return
        // The first drawing adds the polyline, and later fixes replace its whole point list, so
        // each fix redraws the full track.
        if (mPolyline == null) {
            mPolyline = aMap?.addPolyline(PolylineOptions().addAll(points).width(12f).color(PATH_COLOR))
        } else {
            mPolyline?.points = points
        }
        // Centres on the newest point at zoom MAP_ZOOM on every drawn fix, without animation.
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(points.last(), MAP_ZOOM))
    }

    /**
     * 结束：停止计时和定位，保存记录；有轨迹的记录保存后打开完成页。
     */
    private fun stopSport() {
        // Pausing stops the timer and stopping location keeps further fixes out, so the record is
        // not changed while it is saved; the save result is taken before finishSportRecord ends
        // the record.
        PathRecordManager.pauseSportRecord()
        mLocationClient?.stopLocation()
        val saved = PathRecordManager.savePathRecord()
        PathRecordManager.finishSportRecord()
        mStepRunCardView?.resetData()
        // Removes the track from the map and forgets it, so drawPath of the next run adds a new
        // polyline.
        mPolyline?.remove()
        mPolyline = null
        if (saved) {
            StepFinishActivity.newInstance(requireContext())
        } else {
            ToastUtils.showShort("没有记录到运动轨迹，本次跑步未保存")
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, e.g. 3725 gives 1, 125 / 60 = 2 and 5,
     * shown as "01:02:05"; hours are not capped, so 360000 s shows "100:00:00".
     */
    private fun formatDuration(seconds: Long): String {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    override fun onResume() {
        super.onResume()
        mTextureMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mTextureMapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mTextureMapView?.onSaveInstanceState(outState)
    }

    /**
     * Pending countdown posts are dropped first, so a countdown cannot start recording or location
     * after the view is gone.
     */
    override fun onDestroyView() {
        mHandler.removeCallbacksAndMessages(null)
        mLocationClient?.onDestroy()
        mLocationClient = null
        PathRecordManager.onDestroy()
        mTextureMapView?.onDestroy()
        super.onDestroyView()
    }

    companion object {
        /**
         * Number of visible countdown ticks before recording starts.
         */
        private const val COUNT_DOWN_SECONDS = 3
        /**
         * Location interval in milliseconds.
         */
        private const val LOCATION_INTERVAL = 2000L
        private const val MAP_ZOOM = 17f
        private const val PATH_COLOR = 0xFF2E7D32.toInt()

        fun newInstance(): StepModeFragment = StepModeFragment()
    }
}
