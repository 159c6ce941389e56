package com.edu.suda.tec.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.blankj.base.BaseActivity
import com.blankj.utilcode.util.LogUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.utils.H5UrlUtils
import com.edu.suda.tec.utils.JsInterface
import com.edu.suda.tec.widget.WebLayout
import com.just.agentweb.AgentWeb

/**
 * Web screen (route "/app/web", extra "url"): the page runs in AgentWeb over WebLayout, with
 * JsInterface added to it as window.android.
 */
open class WebActivity : BaseActivity() {

    companion object {
        const val KEY_URL = "url"
        const val KEY_NEED_UID = "needUid"

        /**
         * needUid appends the login user's uid to the url (H5UrlUtils.buildUrlWithUid); the news and
         * notice pages pass false.
         */
        fun newInstance(context: Context, url: String, needUid: Boolean = true) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_NEED_UID, needUid)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    protected var mAgentWeb: AgentWeb? = null
    private var mUrl = ""
    // The address the page ended at, after any redirects.
    private var mStepUrl2 = ""

    override fun bindLayout(): Int = R.layout.activity_webview

    override fun initData(bundle: Bundle?) {
        val url = bundle?.getString(KEY_URL) ?: ""
        mUrl = if (bundle?.getBoolean(KEY_NEED_UID) == true) H5UrlUtils.buildUrlWithUid(url) else url
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val agentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<FrameLayout>(R.id.mWebContainer),
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            .setWebLayout(WebLayout(this))
            .setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    url?.let { mStepUrl2 = it }
                    if (!isFinishing) {
                        onWebPageFinished()
                    }
                }
            })
            .createAgentWeb()
        agentWeb.addJavaObject("android", JsInterface(agentWeb, this))
        mAgentWeb = agentWeb
    }

    override fun doBusiness() {
        LogUtils.i("kaka", "web url=$mUrl")
        mAgentWeb?.go(mUrl)
    }

    override fun onDebouncingClick(view: View) {
    }

    /**
     * Called each time the page has finished loading, while the screen is not finishing.
     */
    open fun onWebPageFinished() {
        LogUtils.i("kaka", "web page finished=${getStepUrl2()}")
    }

    /**
     * The address the page ended at; the requested address until a page has finished.
     */
    fun getStepUrl2(): String = mStepUrl2.ifEmpty { mUrl }

    override fun onBackPressed() {
        if (mAgentWeb?.back() != true) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        mAgentWeb?.destroy()
        mAgentWeb = null
        super.onDestroy()
    }
}
