/*
 * Serializable feedback record with creator and updater fields; every property defaults, so it can
 * be built without arguments.
 */
package com.edu.suda.tec.net

import java.io.Serializable

data class FeedbackResponse(
    val id: String = "",
    val creator: String = "",
    val createTime: String = "",
    val updater: String = "",
    val updateTime: String = "",
    val isValid: Boolean = false,
    val name: String = "",
    val message: String = ""
) :
    Serializable
