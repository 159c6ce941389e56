/*
 * Runs a login screen with account and password sign-in, a one-click phone-number login and a
 * WeChat authorization button, and every login path except WeChat first requires the agreement
 * checkbox (isAgreement) to be ticked. The field loginType decides which controls setLoginType
 * shows and what login() does with the entered account. The one-click token that LoginUtil
 * delivers is kept in onePhoneToken, and binding mode reuses it. Account, one-click and binding
 * logins all end the same way on success: they start MainActivity, post "tag_login_success"
 * through BusUtils and finish this screen. WeChat authorization results from the share SDK go
 * through a Handler that toasts a summary text, and the agreement line is a spannable text whose
 * bracketed titles open a web page via TheRouter.
 */
package com.edu.suda.tec.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.AccessTokenInfo
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo
import cn.jiguang.share.wechat.Wechat

import com.blankj.base.BaseActivity
import com.blankj.common.dialog.DialogHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.repository.LoginRepository
import com.edu.suda.tec.utils.LoginUtil
import com.edu.suda.tec.utils.ShareUtils
import com.therouter.TheRouter

/**
 * Screen flow is driven by loginType and isAgreement; each click listener is attached once in
 * initView, so later changes to loginType only take effect through another call to setLoginType.
 */
class LoginActivity : BaseActivity() {

    /**
     * Filled only when the one-click callback returns code 6000; login() in mode 3 does nothing
     * while this is null.
     */
    var onePhoneToken: String? = null
    private var loginType = 1//1-"账号登录"  2-"一键登录" 3-"绑定账号"

    companion object {
        /**
         * Starts the screen as a plain activity with no extras.
         */
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages run on
     * that thread's looper; the auth callbacks post here so the toast is shown from it. A message
     * whose obj is null shows nothing.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val info = msg.obj as String? ?: return
            Toast.makeText(applicationContext, info, Toast.LENGTH_SHORT).show()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_login
    }

    /**
     * Wires every control once; getSpannableStr runs here and again at the end of setLoginType, so
     * the agreement text ends up matching the current mode.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { finish() }
        getSpannableStr()
        if (AppUtils.isAppDebug()) {
            findViewById<EditText>(R.id.etNumber).setText("demo_user")
            findViewById<EditText>(R.id.etPwd).setText("<password>")
        }
        findViewById<ImageView>(R.id.ivAgreement).setOnClickListener {
            isAgreement = !isAgreement
            setSrc()
        }
        setLoginType()
        findViewById<LinearLayout>(R.id.llAccount).setOnClickListener {
            if (!isAgreement) {
                ToastUtils.showShort("请先同意服务协议和隐私政策")
                return@setOnClickListener
            }
            // The loading dialog is hidden in the callback whatever code comes back, so a failed
            // auth still clears it.
            DialogHelper.showLoadingDialog(ActivityUtils.getTopActivity(), "加载中")
            LoginUtil.loginAuth(mActivity) { code, msg ->
                // 6000 means msg carries the login token, so it is not logged then
                LogUtils.i("kaka", "回调的=code=" + code + ";msg=" + if (code == 6000) "***" else msg)
                DialogHelper.hideLoadingDialog()
                // Any code other than 6000 only hides the dialog; no message is shown.
                if (code == 6000) {
                    onePhoneToken = msg
                    onePhoneToken?.let { token ->
                        oneClickLogin(token)
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.ivClean).setOnClickListener {
            findViewById<EditText>(R.id.etNumber).setText(null)
        }
        findViewById<ImageView>(R.id.ivShow).setOnClickListener {
            // The visibility state is read from the exact inputType value, so the first tap on a
            // field in any other type switches it to visible.
            if (findViewById<EditText>(R.id.etPwd).inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                findViewById<EditText>(R.id.etPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                findViewById<ImageView>(R.id.ivShow).setImageResource(R.drawable.ic_pwd_unshow)
            } else {
                findViewById<EditText>(R.id.etPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                findViewById<ImageView>(R.id.ivShow).setImageResource(R.drawable.ic_pwd_show)
            }
            // Puts the cursor at the end of the password after the input type changes; an empty
            // field gives 0.
            findViewById<EditText>(R.id.etPwd).setSelection(findViewById<EditText>(R.id.etPwd).text?.length ?: 0)
        }
        // Returning "" drops the whole inserted chunk if any character in it is in the CJK Unified
        // Ideographs block, so pasting "ab中" inserts nothing; returning null keeps the input
        // unchanged. Ideographs from other Unicode blocks are not rejected.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            for (i in source.indices) {
                if (Character.UnicodeBlock.of(source[i]) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                    return@InputFilter ""
                }
            }
            null
        }
        findViewById<EditText>(R.id.etPwd).filters = arrayOf(filter)
        findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
            WebActivity.newInstance(this, "https://sso.campus.example/springmvc/stage/user/account/index4GetBackPassword")
        }
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            login()
        }
        findViewById<LinearLayout>(R.id.llWx).setOnClickListener {
            // If the app is already authorized, a tap removes the authorization instead, so the
            // button toggles between the two SDK actions.
            if (ShareUtils.isSupportAuthorize()) {
                if (!ShareUtils.isAuthorize()) {
                    ShareUtils.authorize(Wechat.Name, mAuthListener)
                } else {
                    ShareUtils.removeAuthorize(Wechat.Name, mAuthListener)
                }
            } else {
                ToastUtils.showShort("不支持微信登录，或未安装微信")
            }
        }
        findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            WebActivity.newInstance(this, "https://sso.campus.example/springmvc/stage/user/self/indexView")
        }
    }

    //授权回调方法
    private val mAuthListener: AuthListener = object : AuthListener {
        // Builds a short result text per action and hands it to the handler; an action outside the
        // three handled ones leaves result null, so no toast appears.
        override fun onComplete(platform: Platform, action: Int, data: BaseResponseInfo) {
            LogUtils.d("onComplete:$platform,action:$action,data:$data")
            var result: String? = null
            when (action) {
                // 授权
                Platform.ACTION_AUTHORIZING -> {
                    if (data is AccessTokenInfo) {
                        val expireDate = data.expiresIn //过期时间
                        val id = data.openid //用户id
                        result = "授权成功:$data"
                        LogUtils.d("openid:$id,expiration:$expireDate")

                    }
                }
                // 获取个人信息
                Platform.ACTION_USER_INFO -> {
                    if (data is UserInfo) {
                        val openid = data.openid
                        val name = data.name
                        val iconUrl = data.imageUrl
                        val gender = data.gender
                        val originData = data.originData
                        result = "获取个人信息成功:$data"
                        LogUtils.d("openid:$openid,name:$name,gender:$gender,imageUrl:$iconUrl")
                        LogUtils.d("originData:$originData")
                    }
                }
                // 删除授权
                Platform.ACTION_REMOVE_AUTHORIZING -> {
                    result = "删除授权成功"
                }
            }
            if (null != handler) {
                val msg = handler.obtainMessage(1)
                msg.obj = result
                msg.sendToTarget()
            }
        }

        // The toast text joins the action label, the throwable's message and the error code,
        // separated by "---".
        override fun onError(platform: Platform, action: Int, errorCode: Int, error: Throwable) {
            var result: String? = null
            LogUtils.d("onError:$platform,action:$action,error:$error")
            when (action) {
                Platform.ACTION_AUTHORIZING -> {
                    result = "授权失败"
                }
                Platform.ACTION_USER_INFO -> {
                    result = "获取个人信息失败"
                }
                Platform.ACTION_REMOVE_AUTHORIZING -> {
                    result = "删除授权失败"
                }
            }
            if (null != handler) {
                val msg = handler.obtainMessage(1)
                msg.obj = result + error.message + "---" + errorCode
                msg.sendToTarget()
            }
        }

        // A cancelled removal of authorization falls outside the when, so result stays null and
        // the handler shows nothing.
        override fun onCancel(platform: Platform, action: Int) {
            var result: String? = null
            LogUtils.d("onCancel:$platform,action:$action")
            when (action) {
                Platform.ACTION_AUTHORIZING -> {
                    result = "取消授权"
                }
                Platform.ACTION_USER_INFO -> {
                    result = "取消获取个人信息"
                }
            }
            if (null != handler) {
                val msg = handler.obtainMessage(1)
                msg.obj = result
                msg.sendToTarget()
            }
        }
    }

    /**
     * Starts unticked; the account login button and the one-click row both check it before doing
     * anything.
     */
    private var isAgreement = false
    private fun setSrc() {
        findViewById<ImageView>(R.id.ivAgreement).setImageResource(if (isAgreement) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked)
    }

    /**
     * Success is only a non-null response whose code is "0"; any other outcome leaves the screen
     * open with no message.
     */
    private fun oneClickLogin(loginToken: String, user: String? = null, pwd: String? = null) {
        LoginRepository().oneClickLogin(loginToken) {
            if (it != null && it.code == "0") {
                ToastUtils.showShort("一键登录成功")
                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                BusUtils.post("tag_login_success")
                finish()
            }
        }
    }

    /**
     * Checks run in order (agreement, account, password), and the first failing one shows its
     * toast and returns; both fields are trimmed first, so spaces alone count as empty.
     */
    private fun login() {
        if (!isAgreement) {
            ToastUtils.showShort("请先同意服务协议和隐私政策")
            return
        }
        val userNum = findViewById<EditText>(R.id.etNumber).text.toString().trim()
        val userPwd = findViewById<EditText>(R.id.etPwd).text.toString().trim()

        if (userNum.isEmpty() || userNum.isBlank()) {
            ToastUtils.showShort("请先填写账号！")
            return
        }
        if (userPwd.isEmpty() || userPwd.isBlank()) {
            ToastUtils.showShort("请填写密码！")
            return
        }

        // Mode 1 logs in with the account and password; mode 3 binds through the stored one-click
        // token; any other mode does nothing here.
        when (loginType) {
            1 -> {
                LoginRepository().login(userNum, userPwd) {
                    // Any non-null result counts as success, with no check of a response code,
                    // unlike oneClickLogin.
                    if (it != null) {
                        ToastUtils.showShort("登录成功")
                        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                        BusUtils.post("tag_login_success")
                        finish()
                    }
                }
            }
            3 -> {
                onePhoneToken?.let { token ->
                    oneClickLogin(token, userNum, userPwd)
                }
            }
        }
    }

    /**
     * The hard-coded lengths match the titles: "《服务协议》" and "《隐私政策》" are 6 characters and the
     * third title is 13. In the short message the first title starts at 7 and ends at 13, and the
     * second runs from 14 to 20. A title that is missing gives indexOf -1, and it is skipped.
     */
    private fun getSpannableStr() {
        val message = if (loginType == 2) "我已阅读并同意《服务协议》、《隐私政策》和《天翼账号认证 服务条款》" else "我已阅读并同意《服务协议》、《隐私政策》"
        val spannableString = SpannableString(message)
        //获取高亮文字的开始位置
        var start = message.indexOf("《服务协议》", 0, false)
        //获取高亮文字的结束位置
        var end = start + 6
        //只要start>=0就说明该文字存在
        if (start >= 0) {
            val span = CustomClickableSpan(1)
            //设置Span
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        start = message.indexOf("《隐私政策》", 0, false)
        end = start + 6
        //只要start>=0就说明该文字存在
        if (start >= 0) {
            val span = CustomClickableSpan(2)
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        start = message.indexOf("《天翼账号认证 服务条款》", 0, false)
        end = start + 13
        //只要start>=0就说明该文字存在
        if (start >= 0) {
            val span = CustomClickableSpan(2)
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // LinkMovementMethod is what passes touches to the ClickableSpans; the transparent
        // highlight color removes the tinted background on a tapped span.
        findViewById<TextView>(R.id.tvAgreement).text = spannableString
        findViewById<TextView>(R.id.tvAgreement).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvAgreement).highlightColor = Color.TRANSPARENT
    }

    /**
     * Mode 3 keeps the title image and type label from the layout, hides the WeChat and one-click
     * rows, and relabels the button as binding. The agreement text is rebuilt at the end because
     * mode 2 adds a third title.
     */
    private fun setLoginType() {
        when (loginType) {
            1 -> {
                findViewById<TextView>(R.id.tvPageTitle).text = "账号登录"
                findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.ic_login_one_key)
                findViewById<TextView>(R.id.tvTypeMsg).text = "一键登录"
                findViewById<Button>(R.id.btnLogin).text = "登录"
                findViewById<TextView>(R.id.tvSwitch).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.llOneKey).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llPhone).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tvPageTitle).text = "一键登录"
                findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.ic_login_account)
                findViewById<TextView>(R.id.tvTypeMsg).text = "账号登录"
                findViewById<Button>(R.id.btnLogin).text = "本机号码一键登录"
                findViewById<TextView>(R.id.tvSwitch).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llOneKey).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llPhone).visibility = View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.tvSwitch).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.llOneKey).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llPhone).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llWx).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llAccount).visibility = View.GONE
                findViewById<TextView>(R.id.tvPageTitle).text = "绑定账号"
                findViewById<Button>(R.id.btnLogin).text = "绑定"
            }
        }
        getSpannableStr()
    }

    /**
     * Each span, whatever type it is given, routes to "/app/web" with the same "url" string extra.
     */
    class CustomClickableSpan(private val type: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            TheRouter.build("/app/web")
                    .withString("url", "https://portal.campus.example/purus/mobile_privacy")
                    .navigation()
        }

        /**
         * The super call applies the default link styling first, then the color is replaced and
         * the underline is removed, so the titles show as blue text without an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#3A86F4")
            ds.isUnderlineText = false
        }
    }

    /**
     * Left empty because all setup happens in initView and every click is wired there with
     * setOnClickListener.
     */
    override fun initData(bundle: Bundle?) {
    }

    override fun onDebouncingClick(view: View) {
    }

    override fun doBusiness() {
    }

}
