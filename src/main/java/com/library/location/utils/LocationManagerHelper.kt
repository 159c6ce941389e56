/*
 * Serves as the process-wide entry point for location fixes. It runs one-shot AMap requests and
 * also receives the service's continuous fixes in onLocationChanged. It drops null, zero and
 * out-of-coverage points, converts the rest and stores them as rows not yet uploaded. The last
 * accepted record and a single caller callback live in object state. Separate checks read the
 * device's mock-location settings, and locationChanged waits for a LocationUtils comparison before
 * it accepts a fix.
 */
package com.library.location.utils

import android.app.AlertDialog
import android.app.AppOpsManager
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Process
import android.provider.Settings
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.location.CoordinateConverter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.library.location.repository.LocationRepository
import com.library.location.service.LocationRecordService
import com.library.location.service.model.entity.LocationRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object LocationManagerHelper : AMapLocationListener {

    /**
     * Created on the first accepted fix, so the database is opened only when something is stored.
     */
    private val mLocationRepository by lazy {
        LocationRepository()
    }

    private const val MAX_COUNT = 5

    private val mLocationClient: AMapLocationClient by lazy {
        // The client refuses to be built until privacy has been shown and agreed, as the service does.
        AMapLocationClient.updatePrivacyShow(Utils.getApp(), true, true)
        AMapLocationClient.updatePrivacyAgree(Utils.getApp(), true)
        AMapLocationClient(Utils.getApp())
    }

    /**
     * 最近一次定位记录
     */
    var mLastLocationRecord: LocationRecord? = null
    private var mIndexCount: Int = 0
    /**
     * Raw coordinates of the last accepted fix before conversion; mLastLocationRecord holds the
     * converted ones.
     */
    private var mLastLat: Double = 0.0
    private var mLastLng: Double = 0.0
    /**
     * Kept so that showAlertDialog does not stack a second dialog while one is showing.
     */
    private var mAlertDialog: AlertDialog? = null
    /**
     * Holds one callback: startOnceLocation and locationCallback overwrite it, and every accepted
     * fix from either client is passed to it.
     */
    private var mLocationCallback: ((LocationRecord) -> Unit)? = null

    /**
     * 单次定位
     */
    fun startOnceLocation(callback: ((LocationRecord) -> Unit)? = null) {
        // A cached fix is delivered at once, and the new fix later arrives through the same
        // callback, so the caller may be called twice for one request.
        mLastLocationRecord?.run {
            callback?.invoke(this)
        }

        mLocationCallback = callback
        doStartOnceLocation()
    }

    fun locationCallback(callback: ((LocationRecord) -> Unit)? = null) {
        // Only swaps the callback and does not start location; passing null stops delivery.
        mLocationCallback = callback
    }

    /**
     * 定位
     */
    private fun doStartOnceLocation() {
        // Builds a fresh option on each call with isOnceLocation set to true, so the shared client
        // stops after one fix and each call starts it again.
        mLocationClient.setLocationListener(this)
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS)
        val mOption = AMapLocationClientOption()
        // 高精度
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

        // gps定位优先
        mOption.isGpsFirst = true

        //设置定位的时间间隔
        mOption.interval = LocationRecordService.INTERVAL

        //设置网络请求的超时时间
        mOption.httpTimeOut = 30000

        // 设置是否返回地址信息
        mOption.isNeedAddress = true

        //设置是否只定位一次
        mOption.isOnceLocation = true

        //设置是否强制刷新WIFI
        mOption.isWifiScan = true

        //设置是否使用传感器
        mOption.isSensorEnable = true
        //设置定位是否结果缓存
        mOption.isLocationCacheEnable = true

        // 启动定位
        mLocationClient.setLocationOption(mOption)

        mLocationClient.startLocation()
    }


    private fun showAlertDialog() {
        if (mAlertDialog?.isShowing == true) {
            return
        }

        val topActivity = ActivityUtils.getTopActivity()

        // A dialog needs a live activity window, so without one the warning falls back to a long
        // toast.
        if (ActivityUtils.isActivityAlive(topActivity)) {
            val builder = AlertDialog.Builder(topActivity)
            builder.setTitle("警告")
                .setMessage("连续5次经纬度一次,怀疑你使用模拟定位，请关闭模拟定位软件")
                .setPositiveButton("我知道了") { dialogInterface: DialogInterface, which: Int ->
                    dialogInterface.dismiss()
                }.setNegativeButton("取消") { dialogInterface: DialogInterface, which: Int ->
                    dialogInterface.dismiss()
                }
            mAlertDialog = builder.create()
            mAlertDialog?.show()
        } else {
            ToastUtils.showLong("连续5次经纬度一次,怀疑你使用模拟定位，请关闭模拟定位软件")
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
        if (location == null) {
            return
        }
        // Fixes with either coordinate exactly 0.0, or points that
        // CoordinateConverter.isAMapDataAvailable rejects, are discarded before any state changes.
        if (location.latitude == 0.0 || location.longitude == 0.0) {
            return
        }

        if (!CoordinateConverter.isAMapDataAvailable(location.latitude, location.longitude)) {
            return
        }

        LogUtils.d(
            LocationRecordService.TAG,
            "onLocationChanged location:(lat:${location.latitude};lng:${location.longitude})"
        )
        mIndexCount = 0
        mLastLat = location.latitude
        mLastLng = location.longitude
        // Index 0 of the converted pair is stored as latitude and index 1 as longitude.
        val wgsLatLng = CoordinateConvert.gcj2WGSExactly(location.latitude, location.longitude)

        val locationRecord = LocationRecord().apply {
            latitude = wgsLatLng[0]
            longitude = wgsLatLng[1]
            address = location.address
            locationType = location.locationType
            timestamp = location.time
            from = 0
            isUploaded = false
        }
        // Memory and the callback are updated before the insert, so the callback has already run
        // if storing fails, and the record it receives still has id 0.
        mLastLocationRecord = locationRecord
        mLocationCallback?.invoke(locationRecord)
        mLocationRepository.insertLocationRecord(locationRecord)
    }


    /**
     * 检查是否打开开发者选项以及模拟定位软件
     * @param context
     */
    fun isMockLocation(context: Context): Boolean {
        // A missing setting reads as 0, so this returns true only when the secure setting is
        // non-zero.
        return Settings.Secure.getInt(
            context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION, 0
        ) != 0
    }

    /**
     * 检查是否打开开发者选项以及模拟定位软件
     * @param context
     */
    fun isMockLocationEnabled(context: Context): Boolean {
        var isOpen = false
        try {
            //android6.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val opsManager = context
                    .getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                // Checks the mock-location app op for this app's own uid and package, and is true
                // only when the result is MODE_ALLOWED.
                isOpen = opsManager.checkOp(
                    AppOpsManager.OPSTR_MOCK_LOCATION,
                    Process.myUid(), context.packageName
                ) == AppOpsManager.MODE_ALLOWED
            } else {
                val mockLocation = Settings.Secure.getString(
                    context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION
                )
                // A missing setting gives null, which is not "0", so it also counts as enabled.
                isOpen = mockLocation != "0"
            }
        } catch (e: Exception) {
            // Any exception returns the value found so far, which is false when the check itself
            // threw.
            return isOpen
        }
        return isOpen
    }

    fun locationChanged(context: Context, location: AMapLocation?) {
        // Runs on the main thread, so the later insert happens there, which the database permits
        // through allowMainThreadQueries.
        val scope = CoroutineScope(Dispatchers.Main)

        scope.launch {
            // Only a true result lets the fix into onLocationChanged's filters; otherwise the fix
            // is dropped and the user is warned.
            if (LocationUtils().compareLocationInBackground(context, scope)) {
                onLocationChanged(location)
            } else {
                ToastUtils.showLong("检测到可能的是模拟定位，请关闭模拟定位！！！")
            }
        }
    }
}
