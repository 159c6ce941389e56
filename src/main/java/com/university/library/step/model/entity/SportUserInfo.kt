package com.university.library.step.model.entity

/**
 * 运动用户信息
 */
data class SportUserInfo(

    var userGuid: String = "",
    // 姓名
    var name: String = "",
    // 头像
    var avatar: String = "",
    // 班级名称
    var className: String = ""
)
