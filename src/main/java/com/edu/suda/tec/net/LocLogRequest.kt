/*
 * Location log payload; uid defaults to the login user's name, or null.
 */
package com.edu.suda.tec.net

data class LocLogRequest(
    var uid: String? = TokenManager.getLoginUser()?.name,
    var longitude: String = "",
    var latitude: String = "",
    var loceq: String = "",
    var rssi: String = "",
)
