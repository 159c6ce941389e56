/*
 * Login payload with a token and a client string; username and password stay null unless they are
 * set.
 */
package com.edu.suda.tec.net

data class OneClickLoginRequest(
    var loginToken: String = "",
    var client: String = "",

    var username: String? = null,
    var password: String? = null
)
