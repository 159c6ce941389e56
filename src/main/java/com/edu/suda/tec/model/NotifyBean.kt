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

    // 任一列表逐项相同即视为相等
    override fun equals(other: Any?): Boolean {
        if (other is NotifyBean) {
            if (this === other) {
                return true
            }
            // Compares entries by position. An empty notifyList equals any NotifyBean, extra
            // entries in other are ignored, and a null list falls through to meetingList.
            if (notifyList?.mapIndexed { index, entity -> entity == other.notifyList?.getOrNull(index) }
                    ?.all { it } == true) {
                return true
            }
            // groupBean never takes part in equality.
            if (meetingList?.mapIndexed { index, entity -> entity == other.meetingList?.getOrNull(index) }
                    ?.all { it } == true) {
                return true
            }
        }
        return false
    }
}
