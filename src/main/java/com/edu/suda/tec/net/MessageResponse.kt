package com.edu.suda.tec.net

import com.blankj.utilcode.util.TimeUtils
import java.io.Serializable

/**
 * One row of the portal's message list. type "0" is an ordinary message, anything else comes from
 * an outside application; url is the page an item opens, null when it has none.
 */
data class MessageResponse(
    var id: String? = null,
    var type: String? = null,
    var message: String? = null,
    var url: String? = null,
    var updateTime: String? = null
) : Serializable {

    /**
     * The update time shown in the list: "yyyy-MM-dd HH:mm:ss.S" cut to minutes. A time in any
     * other form is shown as it came, and a missing one as "".
     */
    fun formatUpdateTime(): String {
        val time = updateTime ?: return ""
        val date = TimeUtils.string2Date(time, "yyyy-MM-dd HH:mm:ss.S") ?: return time
        return TimeUtils.date2String(date, "yyyy-MM-dd HH:mm")
    }
}
