/*
 * Carries one user's summed exercise figures for display, with the distance also offered as
 * formatted text.
 */
package com.university.library.step.model.entity

import com.blankj.utilcode.util.NumberUtils

/**
 * 运动汇总信息
 */
data class SportSummaryInfo(
    // 用户信息
    var userInfo: SportUserInfo? = null,
    // 今日运动时长，单位：分钟
    var todayDuration: Long? = null,
    // 本周运动时长，单位：分钟
    var weekDuration: Long? = null,
    // 班级排名，单位：名
    var classRanking: Int? = null,
    // 总运动时长，单位：分钟
    var totalDuration: Long? = null,
    // 总里程，单位：公里
    var totalDistance: Double? = null
) {
    /**
     * Rounds to two fractional digits via NumberUtils, e.g. 3.14159 becomes 3.14; a null distance
     * yields an empty string.
     */
    fun getTotalDistance_2(): String {
        return totalDistance?.let {
            NumberUtils.format(it, 2)
        }?:""
    }
}
