/*
 * Loads a page in an activity whose window is shrunk to one pixel, then moves on to the routed web
 * screen once loading ends. It keeps WebActivity's setup and layout and changes only the window
 * size and the page-finished step.
 */
package com.edu.suda.tec.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.blankj.common.dialog.DialogHelper
import com.blankj.utilcode.util.LogUtils
import com.edu.suda.tec.R
import com.therouter.TheRouter

/**
 * 1像素的webview 不显示 但是 加载网页获取参数
 */
class OnePxWebActivity : WebActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pins the window to the top-left corner so the 1×1 size leaves nothing visible.
        window.setGravity(Gravity.TOP or Gravity.LEFT)
        val wlp = window.attributes
        wlp.x = 0
        wlp.y = 0
        wlp.height = 1
        wlp.width = 1
        window.attributes = wlp
    }
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
    }
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        super.initView(savedInstanceState, contentView)
    }

    override fun onWebPageFinished() {
        super.onWebPageFinished()
        LogUtils.i("kaka===onWebPageFinished==${getStepUrl2()}")
        DialogHelper.hideLoadingDialog()
        // Opens the "/app/web" route with getStepUrl2() as its url, then finish() removes this
        // invisible screen.
        TheRouter.build("/app/web").withString("url", getStepUrl2()).navigation()
        finish()
    }

    override fun bindLayout(): Int = R.layout.activity_webview
}
