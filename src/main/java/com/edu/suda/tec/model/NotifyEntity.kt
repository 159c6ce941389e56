/*
 * Holds one notice entry. Equality and hash use only id, so two entries with the same id but
 * different titles count as equal.
 */
package com.edu.suda.tec.model

import java.io.Serializable

/**
 * 通知公告
 */
data class NotifyEntity(
    var id: String? = "",
    var title: String = "",
    var time: String = "",
    var sendTime: String = "",
    var url: String = "",
    var surl: String = ""
) : Serializable {

    /**
     * Returns sendTime when it is set, otherwise time, otherwise an empty string.
     */
    fun formatTime(): String {
        return if (sendTime.isNotEmpty()) {
            sendTime
        } else if (time.isNotEmpty()) {
            time
        } else
            ""
    }

    override fun equals(other: Any?): Boolean {
        return other is NotifyEntity && (this === other || this.id == other.id)
    }

    override fun hashCode(): Int = id?.hashCode() ?: 0
}
