/*
 * Collects Context and collection helpers: an order-independent collection comparison, a toast
 * that is shown only for a live activity and non-empty text, location and Wi-Fi state read through
 * the application context from Utils.getApp(), and runtime permission checks. The permission
 * checks return the current grant status at once. When they also start a request, the user's
 * answer arrives later through the Activity's permission result callback, keyed by request code
 * 1023 for location or 1024 for Bluetooth.
 */
package com.blankj.common.ext

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils

public fun <T> Collection<T>?.deepEqualToIgnoreOrder(other: Collection<T>?): Boolean {
    if (this === other) return true
    if (this == null || other == null) return false
    // Equal sizes are required so that, once every element of this has removed a match, rest is
    // empty and other holds nothing extra.
    if (this.size != other.size) return false
    // Each element takes one equal element out of a copy of other, so counts are compared too:
    // [a, a, b] and [a, b, b] give false.
    val rest = other.toMutableList()
    return this.all(rest::remove)
}

public fun Context.showMessage(msg: String?) {
    // Nothing is shown for a null or empty message, or when ActivityUtils reports this context as
    // not alive; any toast failure is printed and swallowed.
    if (ActivityUtils.isActivityAlive(this) && !TextUtils.isEmpty(msg)) {
        try {
            ToastUtils.showShort(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * 检查定位是否开启
 */
public fun Context?.isGpsOpen(): Boolean {
    // The result is true when either provider is on, for example GPS off with network on still
    // gives true.
    val locationManager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // 是否 GPS 定位开启
    val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    // 是否网络定位开启
    val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    return (gps || network)
}

/**
 * 是否wifi开启
 */
public fun Context?.isWifiEnable(): Boolean {
    // A failed cast or a null service gives false.
    return (Utils.getApp().applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.isWifiEnabled
        ?: false
}

/**
 * 检查 定位 权限
 */
public fun Context.checkLocationPermission(needRequest: Boolean = true): Boolean {
    var permissionGranted = true
    // Below API 23 the flag stays true, as there is no runtime check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 大于等于23，需要检测
        permissionGranted = ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }
    // A request is made only from an Activity when needRequest is set, yet the return value is
    // still the status before the request.
    if (!permissionGranted && this is Activity && needRequest) { // 未获得权限
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            ), 1023 // 定位权限请求码
        )
    }
    return permissionGranted
}

/**
 * 检查 S所有蓝牙 权限
 */
@SuppressLint("InlinedApi")
public fun Context.checkAllBlePermission(needRequest: Boolean = true): Boolean {
    // <= 30, 这里需要定位权限
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
        // This branch matches checkLocationPermission: the same two permissions and the same
        // request code 1023.
        var permissionGranted = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 大于等于23，需要检测
            permissionGranted = ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }
        if (!permissionGranted && this is Activity && needRequest) { // 未获得权限
            requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), 1023 // 定位权限请求码
            )
        }
        return permissionGranted
    } else {
        // This branch runs only above API 30, so the API 31 test below always holds and all four
        // permissions must be granted.
        var permissionGranted = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 大于等于31(Android 12)
            permissionGranted = ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this, Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this, Manifest.permission.BLUETOOTH_SCAN
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this, Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED
        }
        // Here the request is made only from an AppCompatActivity, with code 1024, so result
        // handlers must tell the two codes apart.
        if (!permissionGranted && this is AppCompatActivity && needRequest) { // 未获得权限
            requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                ), 1024 // 蓝牙权限请求码
            )
        }
        return permissionGranted
    }
}
