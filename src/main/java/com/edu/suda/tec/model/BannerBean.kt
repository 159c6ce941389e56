package com.edu.suda.tec.model

import java.io.Serializable

data class BannerBean(
    var bannerList: List<BannerEntity>? = null
) : Serializable {

    /**
     * A null list never equals another bean, only the same instance.
     */
    override fun equals(other: Any?): Boolean {
        if (other is BannerBean) {
            if (this === other) return true
            // equal when both lists hold the same banners in the same order
            if (bannerList != null && bannerList == other.bannerList) {
                return true
            }
        }
        return false
    }

}
