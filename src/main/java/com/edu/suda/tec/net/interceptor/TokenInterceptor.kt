/*
 * Adds appVersion, platform and, if a login token exists, token headers to every outgoing request,
 * then checks successful responses that parse as JSON. A code of 1 schedules mLoginRunnable on the
 * main-thread handler, which shows a toast and opens the login screen 1.5 seconds later. Any other
 * code besides the success code has its data field nulled, and the body is rebuilt from the
 * resulting text.
 */
package com.edu.suda.tec.net.interceptor

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.suda.tec.activity.LoginActivity
import com.edu.suda.tec.net.ApiResponse
import com.edu.suda.tec.net.TokenManager
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

/**自己添加的token头
 */
class TokenInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        var tokenByLoginUser = TokenManager.getTokenByLoginUser()
        requestBuilder.header("appVersion", AppUtils.getAppVersionName())
        requestBuilder.header("platform", "android")
        val response: Response
        // A null or empty token sends the request without any token header.
        response = if (tokenByLoginUser.isNullOrEmpty()) {
            chain.proceed(requestBuilder.build())
        } else {
            requestBuilder.header("token", tokenByLoginUser)
            chain.proceed(requestBuilder.build())
        }
        val body = response.body()
        if (response.isSuccessful && body != null) {
            try {
                // The body is read through a peek, so it stays readable when it is not JSON; a JSON
                // answer gets a new body built from content.
                var content = body.source().peek().readString(Charset.forName("UTF-8"))
                val jsonObject = JSONObject(content)
                val code = jsonObject.optInt("code", 0)
                if (code == 1) { // token 失效
                    // Removing any pending run before posting means several code-1 responses
                    // within 1.5 s trigger only one prompt.
                    mHandler.removeCallbacks(mLoginRunnable)
                    mHandler.postDelayed(mLoginRunnable, 1500)
                } else if (code != ApiResponse.NET_API_SUCCESS_CODE) { // 其他错误
                    jsonObject.put("data", null)
                    content = jsonObject.toString()
                }

                // The original body was only peeked, so it is replaced with one built from
                // content; for code 1 and success codes the content is unchanged.
                return response.newBuilder()
                    .body(ResponseBody.create(body.contentType(), content))
                    .build()
            } catch (e: Exception) {
                // A body that is not JSON lands here and the original response is returned.
                e.printStackTrace()
            }

        }
        return response
    }

    /**
     * Bound to the main looper, so the toast and activity launch run on the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mLoginRunnable = Runnable {
        ToastUtils.showLong("token失效，请重新登录")
        val topActivity = ActivityUtils.getTopActivity()
        // The login screen opens only if a live top activity exists.
        if (ActivityUtils.isActivityAlive(topActivity)) {
            LoginActivity.newInstance(topActivity)
        }
    }
}
