/*
 * Keeps one slot per kind of popup: loading, location permission, GPS off, Bluetooth off, and a
 * shared version or general slot. Each show call first dismisses the dialog still visible in its
 * slot, then builds a new one, stores it there and shows it. This way each slot tracks only the
 * latest dialog. hideLoadingDialog and onDestroy only drop the stored references.
 */
package com.blankj.common.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import com.blankj.utilcode.util.ActivityUtils

/**
 * @describe 弹窗帮助类，通用
 */
object DialogHelper {
    /**
     * Each slot holds the last dialog created by the matching show call; null means none is
     * tracked.
     */
    private var mLoadingDialog: Dialog? = null      //加载中弹窗
    private var mLocationDialog: Dialog? = null     //定位权限弹窗
    private var mGPSNotOpenDialog: Dialog? = null   //GPS未打开弹窗
    private var mBleNotOpenDialog: Dialog? = null   //蓝牙未打开弹窗
    private var mVersionDialog: Dialog? = null      //新版本弹窗

    /**
     * 显示加载中弹窗
     */
    fun showLoadingDialog(context: Context, loadingText: String = ""): Boolean {
        // Returns false and shows nothing in this case, so the caller can tell whether a loading
        // dialog is up.
        if (!ActivityUtils.isActivityAlive(context))  //如果当前context对应的activity已被回收或销毁或所在任务已被销毁，则不显示弹窗
            return false
        // A previous dialog that is no longer showing is simply replaced below, with no dismiss
        // call.
        if (null != mLoadingDialog && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.dismiss()
            mLoadingDialog = null
        }
        // An empty loadingText keeps the layout's own text, because LoadingDialog only sets
        // non-blank messages.
        mLoadingDialog = LoadingDialog(context, loadingText)
        mLoadingDialog!!.show()
        return true
    }

    /**
     * 隐藏加载中弹窗
     */
    fun hideLoadingDialog() {
        // When no loading dialog exists, only the slot is cleared; clearing it lets the next show
        // call start fresh.
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }

    /**
     * 显示缺少定位权限弹窗
     */
    fun showLocationPermissionDialog(context: Context, sureCallback: (() -> Unit)? = null) {
        if (null != mLocationDialog && mLocationDialog!!.isShowing) {
            mLocationDialog!!.dismiss()
            mLocationDialog = null
        }
        val builder = AlertDialog.Builder(context)
        builder.setTitle("没有定位权限")
        builder.setMessage("请开启定位权限后使用")
        // The callback runs before the dialog is dismissed; a null callback just closes it.
        builder.setPositiveButton("确定") { d, _ ->
            sureCallback?.invoke()
            d.dismiss()
        }
        // Cancel only closes the dialog and never calls sureCallback.
        builder.setNegativeButton("取消") { d, _ -> d.dismiss() }
        mLocationDialog = builder.create()
        mLocationDialog!!.show()
    }

    /**
     * 显示GPS未开启弹窗
     */
    fun showGPSNotOpenDialog(context: Context, sureCallback: (() -> Unit)? = null) {
        if (null != mGPSNotOpenDialog && mGPSNotOpenDialog!!.isShowing) {
            mGPSNotOpenDialog!!.dismiss()
            mGPSNotOpenDialog = null
        }
        val builder = AlertDialog.Builder(context)
        builder.setTitle("定位未开启")
        builder.setMessage("请开启定位后使用")
        builder.setPositiveButton("确定") { d, _ ->
            sureCallback?.invoke()
            d.dismiss()
        }
        builder.setNegativeButton("取消") { d, _ -> d.dismiss() }
        mGPSNotOpenDialog = builder.create()
        mGPSNotOpenDialog!!.show()
    }

    /**
     * 显示蓝牙未打开弹窗
     */
    fun showBleNotOpenDialog(context: Context, sureCallback: (() -> Unit)? = null) {
        if (null != mBleNotOpenDialog && mBleNotOpenDialog!!.isShowing) {
            mBleNotOpenDialog!!.dismiss()
            mBleNotOpenDialog = null
        }
        val builder = AlertDialog.Builder(context)
        builder.setTitle("打开蓝牙")
        builder.setMessage("请开启蓝牙后使用")
        builder.setPositiveButton("确定") { d, _ ->
            sureCallback?.invoke()
            d.dismiss()
        }
        builder.setNegativeButton("取消") { d, _ -> d.dismiss() }
        mBleNotOpenDialog = builder.create()
        mBleNotOpenDialog!!.show()
    }

    /**
     * 显示新版本弹窗
     */
    fun showVersionDialog(context: Context, mes: String, sureCallback: (() -> Unit)? = null) {
        if (null != mVersionDialog && mVersionDialog!!.isShowing) {
            mVersionDialog!!.dismiss()
            mVersionDialog = null
        }
        val builder = AlertDialog.Builder(context)
        builder.setTitle("更新提示")
        builder.setMessage(mes)
        builder.setCancelable(false)    //不能用对话框外的区域以及返回键取消
        builder.setPositiveButton("确定") { d, _ ->
            sureCallback?.invoke()
            d.dismiss()
        }
        builder.setNegativeButton("取消") { d, _ -> d.dismiss() }
        mVersionDialog = builder.create()
        mVersionDialog!!.show()
    }

    /**
     * 显示普通弹窗
     */
    fun showDialog(
        context: Context,
        title: String,
        mes: String,
        isShowCancelBtn: Boolean = false,
        pBtnTxt: String = "确定",
        nBtnTxt: String = "取消",
        isCancel: Boolean = false,
        sureCallback: (() -> Unit)? = null
    ) {
        // This method uses the version slot, so it dismisses a version dialog that is still
        // showing, and showVersionDialog likewise dismisses this one.
        if (null != mVersionDialog && mVersionDialog!!.isShowing) {
            mVersionDialog!!.dismiss()
            mVersionDialog = null
        }
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(mes)
        // With the default isCancel = false, the back key and taps outside do not close the
        // dialog; only the buttons do.
        builder.setCancelable(isCancel)
        builder.setPositiveButton(pBtnTxt) { d, _ ->
            sureCallback?.invoke()
            d.dismiss()
        }
        // With the default false, only the positive button is added.
        if (isShowCancelBtn) {
            builder.setNegativeButton(nBtnTxt) { d, _ -> d.dismiss() }
        }
        mVersionDialog = builder.create()
        mVersionDialog!!.show()
    }

    /**
     * Only clears references without dismissing them; the loading slot is kept.
     */
    fun onDestroy() {
        // Dialogs still on screen stay visible; the next show call finds null here and builds a
        // new dialog without dismissing them.
        mVersionDialog = null
        mLocationDialog = null
        mGPSNotOpenDialog = null
        mBleNotOpenDialog = null
    }
}
