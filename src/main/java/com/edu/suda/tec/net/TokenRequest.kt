/*
 * Request body holding only a phone number, empty by default.
 */
package com.edu.suda.tec.net

data class TokenRequest(
    var phone: String = ""
)
