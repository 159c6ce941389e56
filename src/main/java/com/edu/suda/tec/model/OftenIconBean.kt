package com.edu.suda.tec.model

import java.io.Serializable

data class OftenIconBean(
    var oftenIconList: List<OftenIconEntity>? = null
) : Serializable {

    // 列表逐项相同即视为相等
    override fun equals(other: Any?): Boolean {
        if (other is OftenIconBean) {
            if (this === other) {
                return true
            }
            // A null list never matches; otherwise both lists hold the same icons in the same order.
            if (oftenIconList != null && oftenIconList == other.oftenIconList) {
                return true
            }
        }
        return false
    }
}
