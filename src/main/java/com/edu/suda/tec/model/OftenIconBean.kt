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
            // A null list never matches. An empty list matches any OftenIconBean, and extra
            // entries in other go unchecked.
            if (oftenIconList?.mapIndexed { index, entity -> entity == other.oftenIconList?.getOrNull(index) }
                    ?.all { it } == true) {
                return true
            }
        }
        return false
    }
}
