package com.edu.suda.tec.net

import java.io.Serializable

/**
 * Api errcode接口
 */
data class ContentResponse<T>(
    var errcode: String? = "${ApiResponse.NET_API_SUCCESS_CODE}",
    // 错误信息
    var errmsg: String? = null,
    // 获取的数据
    var result: T? = null,
) : Serializable {

    /**
     * This checks errcode, not code. Success means errcode is exactly "0", using the same constant
     * as ApiResponse.
     */
    fun isSuccess() = errcode == "${ApiResponse.NET_API_SUCCESS_CODE}"

}
