/*
 * Wraps the app's backend calls: logging, feedback, version check, pack list and location logs
 * each launch a coroutine on one shared scope, send a request through
 * ServiceGenerator.makeApiRequest using a lazily created ApiInterface service, and pass
 * response.data to an optional callback only when the response reports success. reportDeviceList
 * runs synchronously and reduces BLE and Wi-Fi scan results to DeviceInfo entries. reportDevice
 * instead builds a raw OkHttp GET, hands it to ServiceGenerator.executeOkHttpRequest, and maps the
 * JSON reply or failure to a status code and message.
 */
package com.edu.suda.tec.repository

import android.net.wifi.ScanResult
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.edu.suda.tec.hardware.bluetooth.model.entity.BleDeviceInfo
import com.edu.suda.tec.kt.CoroutineScopeWrapper
import com.edu.suda.tec.model.PackItemEntity
import com.edu.suda.tec.net.ApiInterface
import com.edu.suda.tec.net.ApiResponse
import com.edu.suda.tec.net.DeviceInfo
import com.edu.suda.tec.net.FeedbackRequest
import com.edu.suda.tec.net.FeedbackResponse
import com.edu.suda.tec.net.LocLogRequest
import com.edu.suda.tec.net.LogRequest
import com.edu.suda.tec.net.ServiceGenerator
import com.edu.suda.tec.net.TokenManager
import com.edu.suda.tec.net.VersionBean
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset

class AppRepository {
    /**
     * One scope instance is shared by every coroutine this repository launches.
     */
    private val mCoroutineScopeWrapper = CoroutineScopeWrapper()
    /**
     * The service is created on first access, so building an AppRepository does no network setup.
     */
    private val mApiService: ApiInterface by lazy {
        ServiceGenerator.createService(ApiInterface::class.java)
    }

    fun logApi(callback: ((String) -> Unit)? = null) {
        mCoroutineScopeWrapper.launch {
            // The OS field joins model and SDK version name with a hyphen, and info is always sent
            // empty.
            val request = LogRequest(
                user = TokenManager.getLoginUserId(),
                ip = NetworkUtils.getIPAddress(true),
                eqid = DeviceUtils.getUniqueDeviceId(),
                eqos = "${DeviceUtils.getModel()}-${DeviceUtils.getSDKVersionName()}",
                eqbr = DeviceUtils.getManufacturer(),
                info = ""
            )
            ServiceGenerator.makeApiRequest { mApiService.logApi(request) }
        }
    }

    fun feedback(
        name: String = "", message: String = "",
        callback: ((FeedbackResponse?) -> Unit)? = null
    ) {
        mCoroutineScopeWrapper.launch {
            val response = ServiceGenerator.makeApiRequest {
                mApiService.feedback(FeedbackRequest(name, message))
            }
            // When the response is not a success the callback is never invoked, so callers get no
            // signal at all on failure.
            if (response.isSuccess()) {
                callback?.invoke(response.data)
            }
        }
    }

    fun getVersion(callback: ((VersionBean?) -> Unit)? = null) {
        mCoroutineScopeWrapper.launch {
            val response = ServiceGenerator.makeApiRequest {
                // Sends a fixed key together with the installed app's version name, so the server
                // can compare it against the current version.
                mApiService.getAppVersion("APP_ANDROID_VERSION", AppUtils.getAppVersionName())
            }
            if (response.isSuccess()) {
                callback?.invoke(response.data)
            }
        }
    }

    /**
     * 从扫描到的设备中筛选出以PUFAN开头的设备，去掉前缀后回调设备列表
     * @param bleDevices 扫描到的Ble设备
     * @param wifiScanResults 扫描到的Wifi设备
     * */
    fun reportDeviceList(
        bleDevices: List<BleDeviceInfo>? = null,
        wifiScanResults: List<ScanResult>? = null,
        callback: ((Int, List<DeviceInfo>) -> Unit)? = null
    ) {
        // Matches from both scan sources are collected in this single list, BLE entries first and
        // Wi-Fi entries after them.
        val deviceInfoList = ArrayList<DeviceInfo>()
        if (bleDevices == null
            || bleDevices.isEmpty()
        ) {
        } else {
            bleDevices.forEach {
                // The prefix check is case-sensitive, and "PUFAN" is five characters long, so
                // substring(5) strips exactly that prefix; for example "PUFAN123" with rssi -60
                // becomes DeviceInfo("123", -60).
                if (it.deviceName.startsWith("PUFAN")) {
                    deviceInfoList.add(
                        DeviceInfo(
                            it.deviceName.substring(
                                5,
                                it.deviceName.length
                            ), it.rssi
                        )
                    )
                }
            }
        }

        if (wifiScanResults == null
            || wifiScanResults.isEmpty()
        ) {

        } else {
            wifiScanResults.forEach {
                // For Wi-Fi results the SSID is matched with the same rule, and the scan's level
                // is used as the signal value, e.g. "PUFANab" at level -70 gives DeviceInfo("ab",
                // -70).
                if (it.SSID.startsWith("PUFAN")) {
                    deviceInfoList.add(
                        DeviceInfo(
                            it.SSID.substring(
                                5,
                                it.SSID.length
                            ), it.level
                        )
                    )
                }
            }
        }
        // Both branches report code 0; when nothing matched, the callback gets a fresh empty list.
        // The callback runs on the calling thread before this method returns.
        if (deviceInfoList.isNotEmpty()) {
            callback?.invoke(0, deviceInfoList)
        } else callback?.invoke(0, ArrayList<DeviceInfo>())
    }

    private fun reportDevice(
        deviceList: List<DeviceInfo>,
        callback: ((Int, String) -> Unit)? = null
    ) {
        // The device list is serialized to JSON and placed directly in the query string of a GET
        // request.
        val request = Request.Builder()
            .url(
                "http://app.campus.example/suda/get_name_by_device_list?device_type=ble&device_list=${
                    GsonUtils.toJson(deviceList)
                }"
            )
            .header("Content-Type", "application/x-www-form-urlencoded")
            .header("Access-Control-Allow-Origin", "*")
            .get()
            .build()
        ServiceGenerator.executeOkHttpRequest(request, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // onFailure covers transport-level errors, and the caller receives the
                // network-error code with a fixed message.
                Log.e("mark", "suda/get_name_by_device_list提交报错，错误原因:${e.message}")
                callback?.invoke(
                    ApiResponse.NET_API_NET_ERROR,
                    "网络开小差，请检查网络连接情况"
                )
            }

            override fun onResponse(call: Call, response: Response) {
                // Any non-successful HTTP status is reported with the same network-error code as a
                // transport failure.
                if (response.isSuccessful) {
                    // A missing body becomes an empty string, which JSONObject rejects. That
                    // throws, so it lands in the catch below.
                    val result = response.body()?.source()?.readString(Charset.forName("UTF-8")) ?: ""
                    Log.e("mark", "result =====:$result")
                    try {
                        val jsonObject = JSONObject(result)
                        // getString throws when the "result" or "room" key is missing, so a
                        // malformed reply also ends in the catch and never reaches the success
                        // callback.
                        if (jsonObject.getString("result") == "success") {
                            val room = jsonObject.getString("room")
                            callback?.invoke(
                                ApiResponse.NET_API_SUCCESS_CODE,
                                room
                            )
                        } else {
                            callback?.invoke(
                                ApiResponse.NET_API_ERROR_CODE,
                                "未知错误,错误原因:$result"
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The error message includes both the raw body and the exception message.
                        callback?.invoke(
                            ApiResponse.NET_API_ERROR_CODE,
                            "未知错误,错误原因:$result;e:${e.message}"
                        )
                    }
                } else {
                    callback?.invoke(
                        ApiResponse.NET_API_NET_ERROR,
                        "网络开小差，请检查网络连接情况"
                    )
                }
            }

        })
    }

    fun getPackList(callback: ((List<PackItemEntity>?) -> Unit)? = null) {
        mCoroutineScopeWrapper.launch {
            val response = ServiceGenerator.makeApiRequest {
                mApiService.getPackList()
            }
            if (response.isSuccess()) {
                callback?.invoke(response.data)
            }
        }
    }

    // 上传位置日志，未登录时不上传
    fun postLocLog(latitude: String, longitude: String, loceq: String, rssi: String, callback: ((String) -> Unit)? = null) {
        // An empty login account means no user is signed in, and in that case the method returns
        // before any coroutine is launched.
        if (TokenManager.getLoginAccount().isEmpty()){
            return
        }
        mCoroutineScopeWrapper.launch {
            ServiceGenerator.makeApiRequest {
                // The request is built inside the lambda, so its fields are set only when
                // makeApiRequest runs that lambda.
                val request = LocLogRequest()
                request.latitude = latitude
                request.longitude = longitude
                request.loceq = loceq
                request.rssi = rssi
                mApiService.postLocLog(request)
            }
        }
    }
}
