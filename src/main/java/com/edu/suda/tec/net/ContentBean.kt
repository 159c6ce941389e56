package com.edu.suda.tec.net

import java.io.Serializable

/**
 * Item carried in ContentResponse.result from getContent; every field is nullable.
 */
data class ContentBean(
    var id: String? = null,
    var title: String? = null,
    var content: String? = null,
    // 发送时间
    var sendTime: String? = null,
) : Serializable
