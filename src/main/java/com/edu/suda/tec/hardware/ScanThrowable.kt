/*
 * Throwable carrying an integer code, defaulting to 0, with errorMessage as its message.
 */
package com.edu.suda.tec.hardware

data class ScanThrowable(
        var code: Int = 0,
        var errorMessage: String
):Throwable(errorMessage)
