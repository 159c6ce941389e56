/*
 * Holds one frequently used link. Equality and hash rest only on id, so lists of links compare by
 * id.
 */
package com.edu.suda.tec.model

import java.io.Serializable

/**
 * 常用链接
 */
data class OftenIconEntity(
    var id: String? = "",        //id
    var icon: String? = "",        //图标
    var name: String? = "",        //名称
    var url: String? = ""        //路由地址
) : Serializable {
    override fun equals(other: Any?): Boolean {
        return other is OftenIconEntity && (this === other || id == other.id)
    }

    /**
     * A null id hashes to 0.
     */
    override fun hashCode(): Int = id?.hashCode() ?: 0
}
