package com.edu.suda.tec.hardware.wifi

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils

/**
 * Wi-Fi scans. startScan asks the system for a scan and hands the scan results to callback once,
 * on the main thread: when the system broadcasts SCAN_RESULTS_AVAILABLE_ACTION, at once when the
 * system refuses the scan (e.g. throttled; the last results are then handed), or after timeOut ms
 * when no broadcast came (the results known then).
 */
object WifiScanManager {

    fun startScan(timeOut: Long = 10000, callback: (List<ScanResult>) -> Unit) {
        val context = Utils.getApp().applicationContext
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        WifiScanReceiver(context, wifiManager, callback).start(timeOut)
    }

    private class WifiScanReceiver(
        private val context: Context,
        private val wifiManager: WifiManager,
        private val callback: (List<ScanResult>) -> Unit
    ) : BroadcastReceiver(), Runnable {

        private val handler = Handler(Looper.getMainLooper())
        private var delivered = false

        @Suppress("DEPRECATION")
        fun start(timeOut: Long) {
            context.registerReceiver(this, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            handler.postDelayed(this, timeOut)
            if (!wifiManager.startScan()) {
                handler.post(this)
            }
        }

        override fun onReceive(context: Context?, intent: Intent?) = deliver()

        override fun run() = deliver()

        @SuppressLint("MissingPermission")
        private fun deliver() {
            if (delivered) return
            delivered = true
            handler.removeCallbacks(this)
            context.unregisterReceiver(this)
            callback(wifiManager.scanResults ?: emptyList())
        }
    }
}
