package com.edu.suda.tec.utils

import android.Manifest
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.os.SystemClock
import android.provider.Settings

/**
 * 应用工具类：正在后台运行的应用、使用情况访问权限
 */
object MyAppUtils {

    /**
     * Package names of the other apps used since the device last booted, from the usage stats
     * (only those can still be running in the background). Empty without usage access.
     */
    fun getRunningBackgroundApps(context: Context): List<String> {
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val endTime = System.currentTimeMillis()
        val bootTime = endTime - SystemClock.elapsedRealtime()
        val usageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, bootTime, endTime)
            ?: return emptyList()
        return usageStats
            .filter { it.packageName != context.packageName && it.lastTimeUsed >= bootTime }
            .map { it.packageName }
            .distinct()
    }

    /**
     * 是否已获得使用情况访问权限
     */
    fun isUsagePermissionGranted(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        // MODE_DEFAULT leaves the decision to the PACKAGE_USAGE_STATS permission itself.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) ==
                    PackageManager.PERMISSION_GRANTED
        }
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /**
     * Opens the system's usage access settings, where the user grants the permission.
     */
    fun requestUsagePermission(context: Context) {
        context.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }
}
