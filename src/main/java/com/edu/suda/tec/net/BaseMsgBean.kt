package com.edu.suda.tec.net

import java.io.Serializable

/**
 * Message page holding tcnt and nullable MessageResponse items.
 */
data class BaseMsgBean(var tcnt: Int? = null, var data: List<MessageResponse>? = null) :
    Serializable
