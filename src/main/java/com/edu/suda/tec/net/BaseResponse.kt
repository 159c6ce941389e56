/*
 * Reply wrapper with code and msg but no data. It keeps its own copy of the same constants as
 * ApiResponse.
 */
package com.edu.suda.tec.net

import java.io.Serializable

/**
 * Api code接口
 */
data class BaseResponse<T>(
    var code: String? = "${BaseResponse.NET_API_SUCCESS_CODE}",
    // 错误信息
    var msg: String? = null,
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
     * This is a string comparison against "0", which is also the default code. A missing code
     * therefore reads as success.
     */
    fun isSuccess() = code == "${BaseResponse.NET_API_SUCCESS_CODE}"
}
