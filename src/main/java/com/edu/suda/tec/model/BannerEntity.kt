/*
 * Holds one banner's text, image and link; equality and hash use id alone, so BannerBean counts
 * two banner lists as equal when their ids match in order.
 */
package com.edu.suda.tec.model

import java.io.Serializable

data class BannerEntity(
    var id: String? = "",
    /** 标题 */
    var tile: String? = "",
    /** 图片 */
    var image: String? = "",
    /** 路径 */
    var url: String? = ""
) : Serializable {



    override fun equals(other: Any?): Boolean {

        return other is BannerEntity && (this === other || id == other.id)
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "BannerEntity(id=$id, tile=$tile, image=$image, url=$url)"
    }

}
