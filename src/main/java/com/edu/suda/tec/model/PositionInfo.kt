package com.edu.suda.tec.model

import androidx.annotation.Keep

/**
 * @description: 位置Pojo
 **/
@Keep
data class PositionInfo constructor(
    var poi: String = "",
    var seq: Int = 0
)
