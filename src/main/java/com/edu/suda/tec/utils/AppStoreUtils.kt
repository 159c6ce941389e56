package com.edu.suda.tec.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import java.util.Locale

/**
 * 应用市场工具类
 */
object AppStoreUtils {


    /**
     * 获取应用商店市场包名
     */
    fun getMarketPackageName() = when (DeviceUtils.getManufacturer().uppercase(Locale.getDefault())) {
        "XIAOMI" -> "com.xiaomi.market"
        "HUAWEI", "HONOR" -> "com.huawei.appmarket"
        "OPPO" -> "com.oppo.market"
        "VIVO" -> "com.bbk.appstore"
        else -> "com.tencent.android.qqdownloader" //应用宝
    }

    /**
     * 获取应用商店市场URL
     */
    fun getStorePath(packageName: String) = when (DeviceUtils.getManufacturer().uppercase(Locale.getDefault())) {
        "XIAOMI" -> "http://www.xiaomi.com/app/detail?id=$packageName"
        "HUAWEI" -> "https://www.huawei.com/en/store/app/detail?id=$packageName"
        "HONOR" -> "https://www.honor.com/en/store/app/detail?id=$packageName"
        "OPPO" -> "https://www.coloros.com/app/detail?id=$packageName"
        "VIVO" -> "https://www.vivo.com/en/store/app/detail?id=$packageName"
        else -> "http://www.coolapk.com/apk/name/$packageName"
    }

    /**
     * 跳转应用商店
     */
    fun openStore(context: Context) {
        try {
            // 直接跳转应用商店
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=${AppUtils.getAppPackageName()}")
            // Pins the intent to the chosen store package; if that store is not installed,
            // startActivity throws and the catch below only prints it.
            intent.setPackage(getMarketPackageName())
            // The new-task flag lets a non-Activity context such as the application start the
            // store.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 跳转应用市场URL
     */
    fun openAppStore(context: Context) {
        try {
            // No store package is set here, so any app that handles the URL may open it; unlike
            // openStore, no new-task flag is added.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(getStorePath(AppUtils.getAppPackageName()))
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
