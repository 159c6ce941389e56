/*
 * Entry of HomeResponse.bdata; its data stays a raw Gson JsonArray, null by default.
 */
package com.edu.suda.tec.net

import com.google.gson.JsonArray
import java.io.Serializable

data class HomeBDataBean(
    val data: JsonArray? = null,
    val name: String = "",
    val type: String = "",
    val url: String = "",
    val seq: String = ""
) : Serializable
