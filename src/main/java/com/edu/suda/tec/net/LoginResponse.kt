package com.edu.suda.tec.net

import java.io.Serializable

/**
 * The user the portal returns on login, token refresh and one-click login. It is stored as JSON by
 * TokenManager; phone is the number the portal knows for the user (the key of a one-click login).
 */
data class LoginResponse(
    var token: String? = null,
    var id: String? = null,
    var name: String? = null,
    var realname: String? = null,
    var image: String? = null,
    var phone: String? = null
) : Serializable
