package com.edu.suda.tec.net

import java.io.Serializable

/**
 * 版本bean
 */
data class VersionBean(
    val cate: String = "",
    val creator: String = "",
    val flag: String = "",
    val isValid: Int = -1,
    val icon: String = "",
    val memo: String = "",
    val updateTime: String = "",
    val label: String = "",
    val updater: String = "",
    val createTime: String = "",
    val name: String = "",
    val json: String = "",
    val id: String = "",
    val seq: Int = 0,
) : Serializable
