package com.university.library.step.view

/**
 * Fields are ready-to-show strings; these defaults are what resetData displays.
 */
data class RunCardDataInfo(
    var distance: String = "0.00",//距离
    var duration: String = "00:00:00",//时长
    var carl: String = "--",//卡路里
    var speed: String = "--"//速度
)
