package com.edu.suda.tec.utils

import com.blankj.utilcode.util.BusUtils
import com.edu.suda.tec.activity.MainActivity

//登录信息更新
public const val TAG_LOGIN_SUCCESS = "tag_login_success"
//退出登录
public const val TAG_LOGOUT = "tag_logout"

private var busSubscribersRegistered = false

/**
 * The BusUtils subscriber table. utilcode leaves it to its Gradle plugin, which writes these calls
 * into BusUtils' private init; this build has no such plugin, so MainApp calls this once at start,
 * before any subscriber registers. Each entry: tag, subscriber class, function, parameter type and
 * name ("" for none), sticky, thread mode, priority. BusUtils lives as long as this class, so a
 * second call (a new Application in the same process) does not register the entries twice.
 */
fun registerBusSubscribers() {
    if (busSubscribersRegistered) return
    busSubscribersRegistered = true
    val busUtils = BusUtils::class.java
    val instance = busUtils.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
    val registerBus = busUtils.getDeclaredMethod(
        "registerBus",
        String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType
    ).apply { isAccessible = true }
    registerBus.invoke(instance, TAG_LOGOUT, MainActivity::class.java.name, "logoutFun", "", "", false, "MAIN", 0)
    registerBus.invoke(instance, TAG_LOGIN_SUCCESS, MainActivity::class.java.name, "loginFun", "", "", false, "MAIN", 0)
}
