package com.blankj.common.helper

import android.content.Context
import com.blankj.utilcode.util.PermissionUtils

/**
 * 权限申请帮助类
 */
object PermissionHelper {

    /**
     * Requests the given permission groups of PermissionConstants ("CAMERA", "STORAGE", ...) or
     * single permissions through utilcode's PermissionUtils, which asks from its own transparent
     * activity, so context is not needed for the request itself. Only the permissions the manifest
     * declares are asked for; callback gets onGranted when all are granted, else onDenied.
     */
    fun request(
        context: Context,
        callback: PermissionUtils.SimpleCallback,
        vararg permissions: String
    ) {
        PermissionUtils.permission(*permissions).callback(callback).request()
    }
}
