package com.edu.suda.tec.net

import com.blankj.utilcode.util.Utils
import com.edu.suda.tec.R
import com.edu.suda.tec.net.interceptor.TokenInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the portal services. The base address is the string resource portal_base_url; every
 * request, Retrofit or plain OkHttp, goes through TokenInterceptor.
 */
object ServiceGenerator {

    private val mOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(TokenInterceptor())
            .build()
    }

    private val mRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(Utils.getApp().getString(R.string.portal_base_url))
            .client(mOkHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <S> createService(serviceClass: Class<S>): S = mRetrofit.create(serviceClass)

    /**
     * Runs one portal call. A thrown error (no connection, timeout, unreadable answer) comes back as
     * an ApiResponse with NET_API_NET_ERROR and the error's message.
     */
    suspend fun <T> makeApiRequest(call: suspend () -> ApiResponse<T>): ApiResponse<T> {
        return try {
            call()
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResponse(code = "${ApiResponse.NET_API_NET_ERROR}", msg = e.message ?: NET_ERROR_MSG)
        }
    }

    /**
     * The same as makeApiRequest for the content answers, which carry errcode/errmsg.
     */
    suspend fun <T> makeContentRequest(call: suspend () -> ContentResponse<T>): ContentResponse<T> {
        return try {
            call()
        } catch (e: Exception) {
            e.printStackTrace()
            ContentResponse(errcode = "${ApiResponse.NET_API_NET_ERROR}", errmsg = e.message ?: NET_ERROR_MSG)
        }
    }

    /**
     * Sends a hand-built request on the shared client; the answer comes to callback on OkHttp's thread.
     */
    fun executeOkHttpRequest(request: Request, callback: Callback) {
        mOkHttpClient.newCall(request).enqueue(callback)
    }

    private const val NET_ERROR_MSG = "网络开小差，请检查网络连接情况"
}
