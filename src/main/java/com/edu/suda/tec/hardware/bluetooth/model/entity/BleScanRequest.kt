/*
 * Holds the settings, filters and callbacks for one BLE scan and starts a one-shot timeout as soon
 * as it is built. After mTimeOut milliseconds the timer passes the request to the timeout callback
 * and then cancels itself. Calling stopTimer before then stops that callback from running.
 * getScanSetting returns the caller's settings, or a low-latency default.
 */
package com.edu.suda.tec.hardware.bluetooth.model.entity

import java.util.Timer
import java.util.TimerTask
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanSettings

/**
 * 扫描请求
 */
class BleScanRequest(
    // 超时时间
    var mTimeOut: Long = 10000,
    // 扫描次数
    var scanCount: Int = 0,
    // 请求创建时间
    var createTimeMills: Long = System.currentTimeMillis(),
    // 超时回调函数
    var mTimeOutCallback: ((BleScanRequest) -> Unit)? = null,
    // 扫描到的设备回调函数
    var mOnDeviceFindCallback: ((BleDeviceInfo) -> Boolean)? = null,
    // 扫描错误回调函数
    var mOnScanError: ((Throwable) -> Unit)? = null
) {
    // 扫描配置
    var mScanSettings: ScanSettings? = null
    // 扫描过滤器
    var filters: List<ScanFilter>? = null
    // 定时器
    var timer: Timer? = null

    /**
     * The deadline is fixed from the constructor's mTimeOut, so changing mTimeOut later has no
     * effect; the default 10000 fires after 10 s.
     */
    init {
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                mTimeOutCallback?.invoke(this@BleScanRequest)
                stopTimer()
            }
        }, mTimeOut)
    }

    /**
     * 获取默认的扫描配置
     */
    private fun getDefaultScanSetting(): ScanSettings {
        return ScanSettings.Builder()
            // 扫描结果是否延迟报告，默认不延迟
            .setReportDelay(0L)
            // 是否启用了硬件批处理，默认不启用
            .setUseHardwareBatchingIfSupported(false)
            // 扫描模式，详见 ScanSettings 中的常量，此处为低延迟模式
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            // 是否返回传统广播信息，默认不返回
            .setLegacy(false)
            .build()
    }

    /**
     * When mScanSettings is null, a new default is built on every call rather than cached.
     */
    fun getScanSetting(): ScanSettings {
        return mScanSettings ?: getDefaultScanSetting()
    }

    /**
     * Once timer is null, later calls do nothing.
     */
    fun stopTimer() {
        try {
            timer?.cancel()
            timer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
