/*
 * Generic code/msg/data reply wrapper. code is a String, so success means matching the text form
 * of 0.
 */
package com.edu.suda.tec.net

import java.io.Serializable

/**
 * Api code接口
 */
data class ApiResponse<T>(
    var code: String? = "${NET_API_SUCCESS_CODE}",
    // 错误信息
    var msg: String? = null,
    // 获取的数据
    var data: T? = null,
) : Serializable {

    companion object {
        // 网络错误
        const val NET_API_NET_ERROR = -10000

        // 成功code
        const val NET_API_SUCCESS_CODE = 0

        // 错误code
        const val NET_API_ERROR_CODE = -9999
    }

    /**
     * code defaults to "0", so a wrapper built without a code counts as successful.
     */
    fun isSuccess() = code == "${NET_API_SUCCESS_CODE}"
}
