/*
 * Base request whose defaults are the login user's token, current millis, and an MD5 sign of that
 * timestamp plus a fixed salt.
 */
package com.edu.suda.tec.net

import com.blankj.utilcode.util.EncryptUtils

open class ApiBaseRequest(
    var token: String = TokenManager.getTokenByLoginUser(),
    var timestamp: Long = System.currentTimeMillis(),
    var sign: String? = EncryptUtils.encryptMD5ToString("${timestamp}SIGN_SALT_PLACEHOLDER")
)
