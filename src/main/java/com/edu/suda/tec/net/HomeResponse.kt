/*
 * Serializable container for home service data: ad, top and bdata lists, each nullable and null by
 * default.
 */
package com.edu.suda.tec.net

import com.edu.suda.tec.model.BannerEntity
import com.edu.suda.tec.model.OftenIconEntity
import java.io.Serializable

//首页服务接口返回的数据封装
data class HomeResponse(
    var ad: List<BannerEntity>? = null,
    var top: List<OftenIconEntity>? = null,
    var bdata: List<HomeBDataBean>? = null
): Serializable {
    /**
     * Prints bdata first, not in declaration order.
     */
    override fun toString(): String {
        return "HomeResponse(bdata=$bdata, ad=$ad, top=$top)"
    }
}
