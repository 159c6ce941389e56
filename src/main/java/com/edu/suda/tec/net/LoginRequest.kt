package com.edu.suda.tec.net

import com.blankj.utilcode.util.DeviceUtils

// 密码登录参数
data class LoginRequest(
    var user: String = "",
    var password: String = "",
    var device: String = DeviceUtils.getUniqueDeviceId()
)
