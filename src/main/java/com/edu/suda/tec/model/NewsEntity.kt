/*
 * Holds one news item; equality and hash use only id, so NewsEntity(id="7", title="a") equals
 * NewsEntity(id="7", title="b"), and two items left with the default empty id also count as equal.
 */
package com.edu.suda.tec.model

import java.io.Serializable

data class NewsEntity(
    var id: String = "",

        /** 标题 */
    var title: String = "",
        /** 图片 */
    var icon: String = "",
        /** 发布时间 */
    var sendTime: String = "",
        /** 通道地址 */
    var url: String = "",
    var surl: String = ""
):Serializable {

    val time :String
    get() = if (sendTime.length>0) sendTime else ""

    override fun equals(other: Any?): Boolean {
        return other is NewsEntity && (this === other || id == other.id)
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "NewsEntity(id=$id, title=$title, icon=$icon, sendTime=$sendTime, url=$url, surl=$surl)"
    }


}
