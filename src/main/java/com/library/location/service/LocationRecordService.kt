/*
 * Runs a started Android service that keeps a continuous AMap location client alive and hands
 * every non-null fix to LocationManagerHelper, which filters, converts and stores it. onCreate
 * marks the privacy terms as shown and agreed, then starts location, and onStartCommand restarts
 * the client if it has stopped. The client is created lazily on the first startLocation call, so
 * the privacy calls have to run before it. The service cannot be bound.
 */
package com.library.location.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ServiceUtils
import com.library.location.utils.LocationManagerHelper

/**
 * <p>
 * ## 定位记录服务
 * </p>
 */
class LocationRecordService : Service(), AMapLocationListener {
    companion object {
        const val TAG = "locationService"
        const val INTERVAL: Long = 3000

        /**
         * Skips the start when the service is already running. Any exception from startService,
         * such as the system refusing a start from the background, is only printed.
         */
        fun startService(context: Context) {
            try {
                if (ServiceUtils.isServiceRunning(LocationRecordService::class.java)) {
                    Log.e("mark", "LocationService is running")
                    return
                }
                context.startService(Intent(context, LocationRecordService::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private val mLocationClient: AMapLocationClient by lazy {
        AMapLocationClient(this@LocationRecordService)
    }

    /**
     * Requests repeating fixes every 3000 ms, high accuracy, GPS first, with addresses.
     * setLocationProtocol is static, so HTTPS applies to every AMap client in the process,
     * including the helper's.
     */
    private fun startLocation() {
        //设置定位监听
        mLocationClient.setLocationListener(this)
        // 设置定位参数
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS)
        val mOption = AMapLocationClientOption()

        // 高精度
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

        // gps定位优先
        mOption.isGpsFirst = true

        //设置定位的时间间隔
        mOption.interval = INTERVAL

        //设置网络请求的超时时间
        mOption.httpTimeOut = 30000

        // 设置是否返回地址信息
        mOption.isNeedAddress = true

        //设置是否只定位一次
        mOption.isOnceLocation = false

        mOption.isOnceLocationLatest = false

        //设置是否强制刷新WIFI
        mOption.isWifiScan = true

        //设置是否使用传感器
        mOption.isSensorEnable = true
        //设置定位是否结果缓存
        mOption.isLocationCacheEnable = true

        //设置是否允许模拟位置
        mOption.isMockEnable = false

        // 启动定位
        mLocationClient.setLocationOption(mOption)

        mLocationClient.startLocation()
    }

    /**
     * 服务创建时初始化定位
     */
    override fun onCreate() {
        super.onCreate()

        //授权隐私协议
        AMapLocationClient.updatePrivacyAgree(applicationContext, true)
        //显示隐私协议
        AMapLocationClient.updatePrivacyShow(applicationContext, true, true)

        startLocation()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val started = mLocationClient.isStarted
        LogUtils.d(TAG, "LocationRecordService onStartCommand isStarted:$started")
        // A repeated start command reuses the running client; only a stopped client is configured
        // and started again.
        if (!started) {
            startLocation()
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Null fixes are ignored. Others go through the helper's filters, so the helper's callback
     * also receives this continuous stream.
     */
    override fun onLocationChanged(location: AMapLocation?) {

        location?.run {
            LocationManagerHelper.onLocationChanged(location)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
