/*
 * Serializable response holding a code, a message and a LoginResponse, all nullable and null by
 * default.
 */
package com.edu.suda.tec.net

import java.io.Serializable

data class OneClickLoginResponse(
    var code: String? = null,
    var msg: String? = null,
    var data: LoginResponse? = null
) : Serializable
