/*
 * Mutable feedback payload holding a name and message, both defaulting empty.
 */
package com.edu.suda.tec.net

data class FeedbackRequest(
    var name: String = "",
    var message: String = "",
)
