/*
 * Holds one packaged module record. Its identity rests on id alone, and getTime turns updateTime
 * into a shorter display string.
 */
package com.edu.suda.tec.model

import com.blankj.utilcode.util.TimeUtils

import java.io.Serializable

/**
 * 封装之后的模块对象
 */
data class PackItemEntity(
    var pack_name: String = "",        //封装后的名称
    var creator: String = "",        //创建者
    var createTime: String = "",        //创建时间
    var isValid: String = "",        //是否有效
    var name: String = "",        //模块的路由地址
    var memo: String = "",        //模块的名称
    var updateTime: String = "",        //更新时间
    var id: String = "",        //模块ID
    var updater: String = ""        //更新者
) : Serializable {
    fun getTime(): String {
        return if (updateTime.isNotEmpty()) {
            // Parses updateTime with a pattern that includes a fractional-second field, then
            // reformats it to minute precision, dropping seconds and fraction. An empty updateTime
            // gives an empty string.
            val date = TimeUtils.string2Date(updateTime, "yyyy-MM-dd HH:mm:ss.S")
            TimeUtils.date2String(date, "yyyy-MM-dd HH:mm")
        } else
            ""
    }

    /**
     * Only id is compared, which keeps equality consistent with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        return other is PackItemEntity && (this === other || this.id == other.id)
    }

    override fun hashCode(): Int = id.hashCode()
}
