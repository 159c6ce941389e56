/*
 * Request with a single text field, which defaults to an empty string.
 */
package com.edu.suda.tec.net

data class TextRequest(
    var text: String = ""
)
