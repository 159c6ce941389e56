/*
 * Runs one combined hardware scan. Each suspend helper wraps a callback API and runs on the main
 * dispatcher: the Bluetooth LE scan runs first and the Wi-Fi scan follows. Both filtered lists are
 * then reported through AppRepository, and the devices it returns go to the caller's callback.
 * Each scan checks its preconditions first and fails with a ScanThrowable that carries one of the
 * companion's error codes. A coroutine exception handler sends any such failure to
 * operateScanThrowable, which shows a toast and, where the code has a remedy, a matching dialog or
 * permission request on the top activity.
 */
package com.edu.suda.tec.hardware

import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.util.Log
import com.blankj.common.dialog.DialogHelper
import com.blankj.common.ext.checkAllBlePermission
import com.blankj.common.ext.checkLocationPermission
import com.blankj.common.ext.isGpsOpen
import com.blankj.common.ext.isWifiEnable
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.edu.suda.tec.ext.resumeWithExceptionAlive
import com.edu.suda.tec.ext.resumeWithSuccessAlive
import com.edu.suda.tec.hardware.bluetooth.BleManager
import com.edu.suda.tec.hardware.bluetooth.BleScanCallback
import com.edu.suda.tec.hardware.bluetooth.BluetoothScanManager
import com.edu.suda.tec.hardware.bluetooth.model.entity.BleDeviceInfo
import com.edu.suda.tec.hardware.wifi.WifiScanManager
import com.edu.suda.tec.net.DeviceInfo
import com.edu.suda.tec.repository.AppRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The constructor is private, so the single instance comes from getInstance, which passes it the
 * application context.
 */
class HardwareScanManager private constructor(val context: Context) {

    companion object {
        const val TAG = "HardwareScanManager"

        const val SUCCESS_CODE = 0

        const val ERROR_CODE_BLE_NOT_OPEN = -1 // 蓝牙未开启
        const val ERROR_CODE_BLE_HAS_NOT_PERMISSION = -2 // 蓝牙相关权限未开启
        const val ERROR_CODE_SCAN_ERROR = -3 // 扫描发生错误
        const val ERROR_CODE_GPS_NOT_OPEN = -10 // 位置信息未开启
        const val ERROR_CODE_WIFI_NOT_OPEN = -20 // 无线网络未打开
        const val ERROR_CODE_WIFI_NOT_PERMISSION = -21 // 无线网络权限未开启

        /**
         * 蓝牙设备蓝牙名称前缀
         */
        const val PREFIX_BLUETOOTH_NAME = "PUFAN"

        /**
         * Created lazily under the companion object's lock in getInstance.
         */
        private var instance: HardwareScanManager? = null

        /**
         * Double-checked locking: once the instance exists, the outer null test skips the lock.
         * The inner test stops two threads that both passed the outer test from creating two
         * managers.
         */
        fun getInstance(): HardwareScanManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = HardwareScanManager(Utils.getApp())
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Created on first use, in reportScanResult.
     */
    private val mAppRepository: AppRepository by lazy {
        AppRepository()
    }

    fun scanDevice(callback: ((Int, List<DeviceInfo>) -> Unit)? = null) {
        // Only a ScanThrowable is turned into user feedback. Exceptions of any other type reach
        // this handler and are not acted on.
        val handler = CoroutineExceptionHandler { _, ex ->
            if (ex is ScanThrowable) {
                operateScanThrowable(ex)
            }
        }
        // Each call builds a new scope, so concurrent calls run independent scans.
        CoroutineScope(Dispatchers.Main).launch(handler) {
            // The steps run in sequence: wifiScan starts only after bluetoothScan returns. A
            // Bluetooth failure ends the coroutine before the Wi-Fi scan or the report runs.
            val bluetoothScanResult = bluetoothScan()
            val wifiScanResult = wifiScan()
            Log.e(TAG, "bluetoothScanResult size:" + bluetoothScanResult.size)
            Log.e(TAG, "wifiScanResult size:" + wifiScanResult.size)
            // Both lists go to the repository together, and the caller receives the repository's
            // device list rather than the raw scan results.
            val reportedDevices = reportScanResult(bluetoothScanResult, wifiScanResult)
            // The callback is only reached on success and always gets SUCCESS_CODE.
            // Failures go to operateScanThrowable and never reach the callback.
            callback?.invoke(SUCCESS_CODE, reportedDevices)
        }
    }

    /**
     * The toast is shown for every code. A dialog or permission request follows only while the top
     * activity is alive. ERROR_CODE_SCAN_ERROR, ERROR_CODE_WIFI_NOT_OPEN and any repository code
     * that matches no branch get only the toast.
     */
    internal fun operateScanThrowable(throwable: ScanThrowable) {
        val errorCode = throwable.code
        Log.e(TAG, "ERROR:$errorCode;message:${throwable.errorMessage}")
        ToastUtils.showLong(throwable.errorMessage)
        val topActivity = ActivityUtils.getTopActivity()
        if (ActivityUtils.isActivityAlive(topActivity)) {
            when (errorCode) {
                ERROR_CODE_BLE_NOT_OPEN -> DialogHelper.showBleNotOpenDialog(
                    topActivity, { BleManager.getInstance().openBle(topActivity) }
                )
                ERROR_CODE_BLE_HAS_NOT_PERMISSION -> topActivity.checkAllBlePermission(true)
                // This intent action string is the value of
                // Settings.ACTION_LOCATION_SOURCE_SETTINGS, which opens the system location
                // settings screen.
                ERROR_CODE_GPS_NOT_OPEN -> DialogHelper.showGPSNotOpenDialog(
                    topActivity,
                    { topActivity.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS")) }
                )
                // This code leads to the location permission request, which is made on the
                // application context rather than on the activity.
                ERROR_CODE_WIFI_NOT_PERMISSION -> DialogHelper.showLocationPermissionDialog(
                    topActivity,
                    { context.checkLocationPermission(true) }
                )
            }
        }
    }

    /**
     * 上报扫描结果
     */
    private suspend fun reportScanResult(
        bleDevices: List<BleDeviceInfo>? = null,
        wifiScanResults: List<ScanResult>? = null
    ): List<DeviceInfo> =
        suspendCancellableCoroutine { continuation ->
            mAppRepository.reportDeviceList(bleDevices, wifiScanResults) { code, deviceList ->
                deviceList ?: return@reportDeviceList
                // A non-success repository code becomes a ScanThrowable carrying that same code,
                // so it takes the same path to operateScanThrowable as a local scan failure.
                if (code == SUCCESS_CODE) {
                    continuation.resumeWithSuccessAlive(deviceList)
                } else {
                    continuation.resumeWithExceptionAlive(
                        ScanThrowable(code, "msg-errorMessage")
                    )
                }
            }
        }

    private suspend fun wifiScan(): List<ScanResult> =
        suspendCancellableCoroutine { continuation ->
            if (!context.isWifiEnable()) {
                continuation.resumeWithExceptionAlive(
                    ScanThrowable(ERROR_CODE_WIFI_NOT_OPEN, "WIFI未打开,请打开无线网功能")
                )
            } else {
                if (!context.isGpsOpen()) {
                    continuation.resumeWithExceptionAlive(
                        ScanThrowable(ERROR_CODE_GPS_NOT_OPEN, "请在设置中打开定位开关")
                    )
                } else {
                    if (!context.checkLocationPermission(false)) {
                        continuation.resumeWithExceptionAlive(
                            ScanThrowable(ERROR_CODE_WIFI_NOT_PERMISSION, "请在设置中为APP打开定位权限")
                        )
                    } else {
                        // Keeps only SSIDs that start with PUFAN and orders them by level, a dBm
                        // value, from highest to lowest, so a network at -45 comes before one at
                        // -70.
                        WifiScanManager.startScan(callback = {
                            continuation.resumeWithSuccessAlive(
                                it.filter { scanResult -> scanResult.SSID.startsWith("PUFAN") }
                                    .sortedByDescending { sc -> sc.level }
                            )
                        })
                    }
                }
            }
        }

    private suspend fun bluetoothScan(): List<BleDeviceInfo> =
        suspendCancellableCoroutine { continuation ->
            val bleManager = BleManager.getInstance()
            // The checks follow the same order as in wifiScan, so with Bluetooth and location both
            // off the code is ERROR_CODE_BLE_NOT_OPEN (-1).
            if (!bleManager.isBleEnable()) {
                continuation.resumeWithExceptionAlive(
                    ScanThrowable(ERROR_CODE_BLE_NOT_OPEN, "蓝牙未打开,请打开蓝牙")
                )
            } else {
                if (!context.isGpsOpen()) {
                    continuation.resumeWithExceptionAlive(
                        ScanThrowable(ERROR_CODE_GPS_NOT_OPEN, "请在设置中打开定位开关")
                    )
                } else {
                    if (!context.checkAllBlePermission(false)) {
                        continuation.resumeWithExceptionAlive(
                            ScanThrowable(
                                ERROR_CODE_BLE_HAS_NOT_PERMISSION, "请在设置中为APP打开附近的设备和定位权限"
                            )
                        )
                    } else {
                        BluetoothScanManager.doScan(object : BleScanCallback {
                            // Collects matches across every onDevicesFind call of this one scan,
                            // and is read in onTimeOut.
                            private val mBleScanResult: ArrayList<BleDeviceInfo> = ArrayList()
                            override fun onDevicesFind(device: BleDeviceInfo): Boolean {
                                // Null or blank names are dropped before the prefix test. The name
                                // must start with PREFIX_BLUETOOTH_NAME exactly, case included.
                                if (!device.deviceName.isNullOrBlank() &&
                                    device.deviceName.startsWith(PREFIX_BLUETOOTH_NAME)
                                ) {
                                    mBleScanResult.add(device)
                                }
                                return false
                            }

                            override fun onTimeOut() {
                                // Strongest signal first: an rssi of -50 sorts before one of -80.
                                // If nothing matched, the scan succeeds with an empty list.
                                val result = mBleScanResult.sortedByDescending { it.rssi }
                                continuation.resumeWithSuccessAlive(result)
                            }

                            // The scanner's own code survives only in the message. The thrown code
                            // is ERROR_CODE_SCAN_ERROR, which operateScanThrowable answers with a
                            // toast alone.
                            override fun onError(errorCode: Int) {
                                continuation.resumeWithExceptionAlive(
                                    ScanThrowable(
                                        ERROR_CODE_SCAN_ERROR, "扫描异常,错误码：$errorCode"
                                    )
                                )
                            }
                        })
                    }
                }
            }
        }

}
