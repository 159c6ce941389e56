package com.edu.suda.tec.hardware.bluetooth

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.edu.suda.tec.hardware.ScanThrowable
import com.edu.suda.tec.hardware.bluetooth.model.entity.BleDeviceInfo
import com.edu.suda.tec.hardware.bluetooth.model.entity.BleScanRequest
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

/**
 * BLE scans through the nordic scanner. Each doScan is a scan of its own that ends once: on the
 * request's timeout (onTimeOut), on an error (onError), or when onDevicesFind returns true. A device
 * goes to onDevicesFind once, when first seen; later sightings update its rssi, scanCount and
 * scanResult in the same BleDeviceInfo. Every callback runs on the main thread.
 */
object BluetoothScanManager {

    private const val TAG = "BluetoothScanManager"

    private val mHandler = Handler(Looper.getMainLooper())

    @SuppressLint("MissingPermission")
    fun doScan(callback: BleScanCallback, timeOut: Long = 10000) {
        val scanner = BluetoothLeScannerCompat.getScanner()
        val foundDevices = HashMap<String, BleDeviceInfo>()
        var finished = false
        lateinit var request: BleScanRequest

        val scanCallback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                if (finished) return
                val known = foundDevices[result.device.address]
                if (known != null) {
                    known.rssi = result.rssi
                    known.scanCount++
                    known.scanResult = result
                    return
                }
                val device = BleDeviceInfo(
                    deviceName = result.scanRecord?.deviceName ?: result.device.name ?: "",
                    bluetoothDevice = result.device,
                    rssi = result.rssi,
                    scanCount = 1,
                    scanSpendTime = System.currentTimeMillis() - request.createTimeMills
                )
                device.scanResult = result
                foundDevices[result.device.address] = device
                request.scanCount++
                if (request.mOnDeviceFindCallback?.invoke(device) == true) {
                    finish()
                }
            }

            override fun onBatchScanResults(results: List<ScanResult>) {
                results.forEach { onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, it) }
            }

            override fun onScanFailed(errorCode: Int) {
                request.mOnScanError?.invoke(ScanThrowable(errorCode, "BLE scan failed: $errorCode"))
            }

            // Stops the timer and the scan; true only for the first call.
            fun finish(): Boolean {
                if (finished) return false
                finished = true
                request.stopTimer()
                try {
                    scanner.stopScan(this)
                } catch (e: Exception) {
                    Log.e(TAG, "stopScan:${e.message}")
                }
                return true
            }
        }

        request = BleScanRequest(
            mTimeOut = timeOut,
            // The timer fires on its own thread.
            mTimeOutCallback = {
                mHandler.post {
                    if (scanCallback.finish()) callback.onTimeOut()
                }
            },
            mOnDeviceFindCallback = { device -> callback.onDevicesFind(device) },
            mOnScanError = { e ->
                mHandler.post {
                    if (scanCallback.finish()) {
                        callback.onError((e as? ScanThrowable)?.code ?: ScanCallback.SCAN_FAILED_INTERNAL_ERROR)
                    }
                }
            }
        )

        try {
            scanner.startScan(request.filters ?: emptyList(), request.getScanSetting(), scanCallback)
        } catch (e: Exception) {
            // Thrown e.g. when the adapter is off or a permission is missing.
            request.mOnScanError?.invoke(e)
        }
    }
}
