package com.edu.suda.tec.model

import java.io.Serializable

data class BannerBean(
    var bannerList: List<BannerEntity>? = null
) : Serializable {

    /**
     * A null list never equals another bean, only the same instance; an empty list matches any
     * other bean.
     */
    override fun equals(other: Any?): Boolean {
        if (other is BannerBean) {
            if (this === other) return true
            // equal when every banner matches the one at the same position in the other list
            if (bannerList?.mapIndexed { index, entity -> entity == other.bannerList?.getOrNull(index) }
                    ?.all { it } == true) {
                return true
            }
        }
        return false
    }

}
