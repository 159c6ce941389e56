/*
 * Bridges page JavaScript to native code for a WebView run by AgentWeb. When the page calls
 * getLocation, a coroutine on the main dispatcher first waits for a hardware device scan, then for
 * the latest stored location or a one-shot location fix. It puts both into a PositionEntity, turns
 * that into JSON and calls the page function msgFromApp with it. Two suspend helpers wrap callback
 * APIs with suspendCancellableCoroutine so these steps run in order.
 */
package com.edu.suda.tec.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.edu.suda.tec.ext.resumeWithSuccessAlive
import com.edu.suda.tec.hardware.HardwareScanManager
import com.edu.suda.tec.model.LocationInfo
import com.edu.suda.tec.model.PositionEntity
import com.edu.suda.tec.model.PositionInfo
import com.edu.suda.tec.net.DeviceInfo
import com.edu.suda.tec.repository.AppRepository
import com.just.agentweb.AgentWeb
import com.library.location.repository.LocationRepository
import com.library.location.service.model.entity.LocationRecord
import com.library.location.utils.LocationManagerHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class JsInterface(private val agent: AgentWeb, val context: Context) {

    /**
     * JavascriptInterface methods run on a WebView background thread, so work that must reach the
     * main thread is posted through this handler.
     */
    private val deliver = Handler(Looper.getMainLooper())

    private val mLocationRepository: LocationRepository by lazy { LocationRepository() }

    @JavascriptInterface
    fun callAndroid(msg: String) {
        deliver.post {
            LogUtils.i("kaka", "===1212212121=kaka=${msg}")
        }
    }

    /**
     * 前端app获取坐标信息
     */
    @JavascriptInterface
    fun getLocation() {
        Log.i("kaka", "调用了getLocation")
        val exceptionHandler = CoroutineExceptionHandler { _, throwable -> Log.i("kaka", "throwable:${throwable.message}") }
        // Each call creates its own scope that no lifecycle owns, and exceptions are only logged
        // by the handler above.
        CoroutineScope(Dispatchers.Main).launch(exceptionHandler) {
            val devices = scanDevice()
            val entity = PositionEntity()
            Log.i("kaka", "====>room:${devices}")
            if (devices.isNotEmpty()) {
                // Devices are numbered from 1 in scan order, so three devices get indices 1, 2 and
                // 3.
                var i = 0
                entity.position = devices
                    .map { deviceInfo -> //返回新列表集合
                        PositionInfo(deviceInfo.device, ++i)
                    }
                    .toMutableList() //返回新列表集合
            }else{
                // An empty scan still sets an empty list, so position is never left unset.
                entity.position = arrayListOf<PositionInfo>()
            }
            val locationRecord = getLatestLocationRecord()
            // Without a record, location stays unset in the JSON.
            if(locationRecord!=null){
                entity.location = LocationInfo(locationRecord.longitude.toString(), locationRecord.latitude.toString())
            }

            val jsonString = GsonUtils.toJson(entity)

            Log.i("kaka", "====>jsonString:$jsonString")

            // If jsAccessEntrace is null, the safe call skips sending.
            agent.jsAccessEntrace?.quickCallJs("msgFromApp", UnicodeUtils.decode(jsonString))
        }
    }

    /**
     * 前端app获取字典
     */
    private fun getPackList() {
        AppRepository().getPackList { list -> }
    }

    /**
     * Takes the stored record first and asks for a single location fix only when none is stored.
     */
    private suspend fun getLatestLocationRecord() = suspendCancellableCoroutine<LocationRecord?> { continuation ->
        val locationRecord: LocationRecord? = mLocationRepository.queryLatestLocationRecord()
        Log.i("kaka", "====>locationRecord:${locationRecord == null}")
        if (locationRecord == null) {//没有查询到位置信息
            LocationManagerHelper.startOnceLocation {
                continuation.resumeWithSuccessAlive(it)
            }
        } else {
            continuation.resumeWithSuccessAlive(locationRecord)
        }
    }

    /**
     * Any code other than SUCCESS_CODE resumes with an empty list, so getLocation goes on without
     * devices.
     */
    private suspend fun scanDevice(): List<DeviceInfo> = suspendCancellableCoroutine<List<DeviceInfo>> { continuation ->
        HardwareScanManager.getInstance().scanDevice { code, result ->
            if (code == HardwareScanManager.SUCCESS_CODE) {
                continuation.resumeWithSuccessAlive(result)
            } else {
                LogUtils.i("kaka", "code:$code;result:$result")
                continuation.resumeWithSuccessAlive(arrayListOf<DeviceInfo>())
            }
        }
    }

    //发送msg 到web
    private fun sendWebMsg(longitude: Double, latitude: Double) {
        agent.let {
            // Builds the same JSON shape by hand; longitude 120.5 and latitude 31.3 give
            // {"position":[],"location":{"longitude":120.5,"latitude":31.3}}.
            val msg =
                "{\"position\":[],\"location\":{\"longitude\":${longitude},\"latitude\":${latitude}}}"
            it.jsAccessEntrace?.quickCallJs("msgFromApp", UnicodeUtils.decode(msg))
        }
    }
}
