/*
 * Checks whether the device's last known network fix and GPS fix lie within 1000 metres of each
 * other. The suspend function reads both cached fixes through LocationManager, one private helper
 * per provider. It compares them only when both fixes exist.
 */
package com.library.location.utils

import android.content.Context
import android.location.Location
import android.location.LocationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 工具类
 */
class LocationUtils {
    /**
     * 比较网络定位和GPS
     */
    suspend fun compareLocationInBackground(
        context: Context,
        coroutineScope: CoroutineScope
    ): Boolean {
        // The block runs with the caller's scope context plus the Default dispatcher, so the
        // provider reads stay off the calling thread. The block's last expression becomes the
        // result.
        return withContext(coroutineScope.coroutineContext + Dispatchers.Default) {
            val networkLocation = getNetworkLocation(context)
            val gpsLocation = getGPSLocation(context)
            if (networkLocation == null || gpsLocation == null) {
                false // 如果无法获取到GPS或网络定位，则不进行比较
            } else {
                val threshold = 1000.0f // 设置一个阈值：1000 米
                // distanceTo returns metres, so fixes 999 m apart give true and fixes 1001 m apart
                // give false.
                networkLocation.distanceTo(gpsLocation) <= threshold
            }
        }
    }

    private fun getNetworkLocation(context: Context): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // A disabled provider returns null without being queried, which makes the comparison
        // false.
        return if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } else {
            null
        }
    }

    private fun getGPSLocation(context: Context): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } else null
    }
}
