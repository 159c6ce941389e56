/*
 * Request whose op defaults to "LOGIN" and whose other fields default to empty strings.
 */
package com.edu.suda.tec.net

data class LogRequest(

    var op: String = "LOGIN",

    var user: String = "",

    var ip: String = "",
    var eqid: String = "",
    var eqos: String = "",
    var eqbr: String = "",
    var info: String = ""
)
