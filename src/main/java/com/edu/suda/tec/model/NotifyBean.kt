package com.edu.suda.tec.model

import com.edu.suda.tec.net.HomeBDataBean

import java.io.Serializable

/**
 * 通知信息
 */
data class NotifyBean(
    var notifyList: List<NotifyEntity>? = null, //通知公告
    var meetingList: List<NotifyEntity>? = null,//会议报销
    var groupBean: HomeBDataBean? = null,        //团队建设
) : Serializable {

    // 两个列表都逐项相同才视为相等
    override fun equals(other: Any?): Boolean {
        if (other is NotifyBean) {
            if (this === other) {
                return true
            }
            // Compares both lists entry by entry, in order; beans with no list at all never match.
            // groupBean never takes part in equality.
            if ((notifyList != null || meetingList != null)
                && notifyList == other.notifyList && meetingList == other.meetingList) {
                return true
            }
        }
        return false
    }
}
