/*
 * Serializable menu entry with an id, name and icon resource, plus companion factories that build
 * fixed entry lists. The settings list depends on whether the app is a debug build, and the
 * personal list is the only one that sets icons.
 */
package com.edu.suda.tec.model

import com.blankj.utilcode.util.AppUtils
import com.edu.suda.tec.R

import java.io.Serializable

data class SettingEntity(
    var id: Int = 0,
    var name: String = "",
    var icon: Int = 0
) : Serializable {

    companion object {

        const val LAST_INDEX = 5

        /**
         * Debug builds get ids 1 through 5; release builds leave out id 4, so their ids run 1, 2,
         * 3, 5.
         */
        fun createSettingList(): List<SettingEntity> = if (AppUtils.isAppDebug()) {
            listOf(
                SettingEntity(1, "版本更新"),
                SettingEntity(2, "意见反馈"),
                SettingEntity(3, "当前版本"),
                SettingEntity(4, "跑步计算器"),
                SettingEntity(5, "点位信息")
            )
        } else {
            listOf(
                SettingEntity(1, "版本更新"),
                SettingEntity(2, "意见反馈"),
                SettingEntity(3, "当前版本"),
                SettingEntity(5, "点位信息")
            )
        }

        /**
         * Ids here start at 0, and every entry carries a mipmap icon, while settings entries keep
         * icon at 0.
         */
        fun createMyList(): List<SettingEntity> = listOf(
            SettingEntity(0, "我的消息", R.mipmap.icon_my_message),
            SettingEntity(1, "建议", R.mipmap.icon_my_suggest),
            SettingEntity(2, "设置", R.mipmap.icon_my_setting)
        )
    }
}
