/*
 * Runs one-tap phone-number login through the JVerification SDK and falls back to LoginActivity
 * when that path is not available or fails. loginAuth first checks that the SDK can verify on this
 * network. It then clears the pre-login cache, installs the full-screen portrait auth page built
 * by getFullScreenPortraitConfig, and starts the login. The result comes back on a callback that
 * switches to the UI thread. There, code 6000, code 6002 and all other codes take separate
 * branches, and the others go through toFailedActivity to a toast and the native login screen.
 * Custom views on the auth page can also close it or open the native screen on their own.
 */
package com.edu.suda.tec.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.suda.tec.MainApp
import com.edu.suda.tec.R
import com.edu.suda.tec.activity.LoginActivity

/**
 * All members live in the companion object, so callers use LoginUtil.loginAuth without creating an
 * instance.
 */
class LoginUtil {

    companion object {
        /**
         * The optional callback gets every result code and message before this class acts on them.
         * The result lambda casts context to Activity to reach runOnUiThread, so context must be
         * an Activity.
         */
        fun loginAuth(context: Context, callback: ((Int, String) -> Unit)? = null) {
            // 调用sdk之前检查验证功能是否可用
            if (!JVerificationInterface.checkVerifyEnable(context)) {
                ToastUtils.showShort("当前网络环境不支持认证")
                // When the check fails, the user sees a toast and goes straight to LoginActivity;
                // setUIConfig and the SDK login call are skipped.
                toNativeVerifyActivity(context)
                return
            }

            // This runs before setUIConfig and loginAuth, so every call of this method clears the
            // pre-login cache first.
            JVerificationInterface.clearPreLoginCache()

            // 设置授权页的ui
            setUIConfig(context)

            // 调用登录接口
            JVerificationInterface.loginAuth(
                context,
                true,
                { code, msg, operator ->
                    // 成功时 msg 为登录 token，不写入日志
                    val logMsg = if (code == 6000) "***" else msg
                    LogUtils.d("kaka", "[$code]message=$logMsg, operator=$operator")
                    (context as Activity).runOnUiThread {
                        // The caller's callback runs first for every code, including 6002, which
                        // gets no toast or redirect here.
                        callback?.invoke(code, msg)
                        // 6000 is the only code treated as success; msg then holds the token,
                        // which is passed on with action 5.
                        if (code == 6000) {
                            toSuccessActivity(5, msg)
                            LogUtils.i("kaka", "onResult: loginSuccess")
                        } else if (code == 6002) {
                            // 只回调给用户 不提示
                        } else {
                            LogUtils.e("kaka", "onResult: loginError")
                            // Every code other than 6000 and 6002 ends here, for example 2005: a
                            // toast, then LoginActivity.
                            toFailedActivity(context, code, msg)
                        }
                    }
                },
                // 设置授权页各种事件回调监听。
                object : AuthPageEventListener() {
                    // Auth-page events are only logged; they don't change the flow.
                    override fun onEvent(cmd: Int, msg: String) {
                        LogUtils.d("kaka", "[onEvent]. [$cmd]message=$msg")
                    }
                })
        }

        private fun toSuccessActivity(action: Int, token: String) {
        }

        /**
         * Maps the listed SDK codes to a readable hint and uses errorMsg for any other code. For
         * code 2005 the toast reads code=2005,msg=请求超时;errorMsg= followed by the raw message, and
         * then the native login screen opens.
         */
        private fun toFailedActivity(context: Context, code: Int, errorMsg: String) {
            val hint = when (code) {
                2003 -> "网络连接不通"
                2005 -> "请求超时"
                2016 -> "当前网络环境不支持认证"
                2010 -> "未开启读取手机状态权限"
                6001 -> "获取loginToken失败"
                6006 -> "预取号结果超时，需要重新预取号"
                else -> errorMsg
            }
            ToastUtils.showShort("code=$code,msg=$hint;errorMsg=$errorMsg")
            toNativeVerifyActivity(context)
        }

        private fun setUIConfig(context: Context) {
            // Must run before JVerificationInterface.loginAuth, because the auth page is drawn
            // from the config set here.
            JVerificationInterface.setCustomUIWithConfig(getFullScreenPortraitConfig(context))
        }

        /**
         * 构建竖屏全屏模式的授权页配置
         *
         * @return config
         */
        private fun getFullScreenPortraitConfig(context: Context): JVerifyUIConfig {
            // 竖屏 全屏模式
            val builder = JVerifyUIConfig.Builder()

            //slogan字体颜色
            builder.setSloganTextColor(-0x2f2f27)

            builder.setLogoOffsetY(103)//相对授权页上边缘，logo组件的上边缘距离授权页上边缘的y偏移
            //相对授权页上边缘，号码栏组件的上边缘距离授权页上边缘的y偏移
            builder.setNumFieldOffsetY(190)
            //隐私条款默认勾选
            builder.setPrivacyState(true)

            //更换logo图片
            builder.setLogoImgPath("jverification_demo_ic_icon")

            //设置导航背景是否透明
            builder.setNavTransparent(true)

            //导航返回按钮
            builder.setNavReturnImgPath("jverification_demo_btn_back").setCheckedImgPath(null)

            //设置号码颜色
            builder.setNumberColor(-0xdddcd8)

            // 设置登录按钮图片
            builder.setLogBtnImgPath("jverification_demo_selector_btn_main")

            //设置登录按钮文字颜色
            builder.setLogBtnTextColor(Color.WHITE)

            //设置登录按钮文字
            builder.setLogBtnText("一键登录")

            //相对授权页上边缘，登录按钮的上边缘距离授权页上边缘的y偏移
            builder.setLogBtnOffsetY(255)

            // Offsets and button sizes on the builder are plain numbers, while the custom views
            // below convert dp with ConvertUtils.dp2px.
            builder.setLogBtnWidth(300)//设置登录按钮的宽度
            builder.setLogBtnHeight(45)

            //隐私条款
            builder.setAppPrivacyColor(-0x44433b, -0x766701)
            // Text shown before and after the privacy terms on the auth page.
            builder.setPrivacyText("登录即同意", "并授权我们获取本机号码")
            builder.setPrivacyWithBookTitleMark(true)

            builder.setPrivacyCheckboxHidden(true) //隐藏协议勾选框

            //隐私协议字段居中
            builder.setPrivacyTextCenterGravity(true)

            //隐私条款文字大小
            builder.setPrivacyTextSize(12)

            val titleLayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // The title sits 360dp below the top of the page and is centred horizontally; dp2px
            // keeps that gap the same on any screen density.
            titleLayoutParams.setMargins(0, ConvertUtils.dp2px(360F), 0, 0)
            titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            val titleView = TextView(context).apply {
                text = "手机号码登录"
                layoutParams = titleLayoutParams
            }
            // Tapping the title closes the auth page.
            builder.addCustomView(titleView, false) { context, view ->
                JVerificationInterface.dismissLoginAuthActivity()
            }

            //移动布局到号码下方，并且该布局水平方向居中
            val layoutLoginGroup = LinearLayout(context)
            val loginGroupLayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // The icon row sits 450dp from the top, which is 90dp below the title.
            loginGroupLayoutParams.setMargins(0, ConvertUtils.dp2px(450F), 0, 0)
            loginGroupLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            loginGroupLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // layoutDirection exists only from API 17, hence the version check; LTR keeps the
                // row order fixed in right-to-left locales.
                loginGroupLayoutParams.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            layoutLoginGroup.layoutParams = loginGroupLayoutParams
            // 账号登录按钮
            val btnAccount = ImageView(context)
            btnAccount.setOnClickListener {
                LogUtils.e("kaka", "click btnAccount")
                // The account icon is the manual way out: it closes the auth page and opens
                // LoginActivity.
                toNativeVerifyActivity(context)
            }
            btnAccount.setImageResource(R.drawable.ic_login_account)
            val layoutParamsAccount = LinearLayout.LayoutParams(
                ConvertUtils.dp2px(40F),
                ConvertUtils.dp2px(40F)
            )
            // These margins are raw pixels, not dp, while the icon itself is 40dp square.
            layoutParamsAccount.setMargins(25, 0, 25, 0)
            layoutLoginGroup.addView(btnAccount, layoutParamsAccount)

            // Clicks on the row as a whole are only logged; the icon's own listener does the
            // navigation.
            builder.addCustomView(
                layoutLoginGroup,
                false
            ) { context, view -> LogUtils.i("kaka", "lala===layoutLoginGroup=view=" + view.id) }

            // 导航栏中的自定义标题布局
            val dialogViewTitle = LayoutInflater.from(MainApp.getInstance()).inflate(
                R.layout.jverification_demo_dialog_login_title,
                null,
                false
            )
            // Both dialog layouts are inflated from MainApp's instance with no parent, so the SDK
            // decides where they are placed.
            builder.addNavControlView(
                dialogViewTitle
            ) { context, view -> LogUtils.i("kaka", "lala===dialogViewTitle=view=" + view.id) }

            // This overlay asks the user to accept the agreement. Tapping no closes the auth page;
            // tapping yes hides the overlay.
            val dialogView = LayoutInflater.from(MainApp.getInstance()).inflate(
                R.layout.jverification_demo_dialog_login_agreement,
                null,
                false
            )
            dialogView.findViewById<View>(R.id.dialog_login_no).setOnClickListener {
                JVerificationInterface.dismissLoginAuthActivity()
            }
            dialogView.findViewById<View>(R.id.dialog_login_yes).setOnClickListener {
                // The overlay and the nav title are hidden together, so the title shows only while
                // the dialog is up.
                dialogView.visibility = View.GONE
                dialogViewTitle.visibility = View.GONE
            }

            builder.addCustomView(dialogView, false) { context, view ->
                LogUtils.i("kaka", "lala==dialogView=view=" + view.id)
            }

            return builder.build()
        }

        private fun toNativeVerifyActivity(
            context: Context
        ) {
            // The auth page is dismissed before LoginActivity starts, whichever path calls this.
            JVerificationInterface.dismissLoginAuthActivity()
            val intent = Intent(context, LoginActivity::class.java)

            // The intent carries no FLAG_ACTIVITY_NEW_TASK, so context must be an Activity for
            // startActivity to succeed.
            context.startActivity(intent)
        }
    }

}
