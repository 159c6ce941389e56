/*
 * Decides where the app goes at launch. onCreate first drops a repeated launcher start, then shows
 * the user agreement dialog unless the stored "agreement" flag is 1, in which case it goes
 * straight to goMain. goMain runs one-click authorization when no token is stored, or logs in
 * again with the saved data according to the login type. Success opens MainActivity and failure
 * opens LoginActivity, and each login outcome ends with finish().
 */
package com.edu.suda.tec.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.base.BaseActivity
import com.blankj.common.dialog.DialogHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.dialog.OnItemClickListener
import com.edu.suda.tec.dialog.UserAgreementDialog
import com.edu.suda.tec.net.TokenManager
import com.edu.suda.tec.repository.LoginRepository
import com.edu.suda.tec.utils.LoginUtil

class SplashActivity : BaseActivity() {



    override fun bindLayout(): Int {
        return R.layout.activity_splash
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun doBusiness() {
    }

    override fun onDebouncingClick(view: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This check must run before the agreement check, so a repeated start never shows the
        // dialog or logs in again.
        if (isLauncherStart()){
            return
        }
        // The flag defaults to 0, so the dialog is shown unless the value is exactly 1.
        if (SPUtils.getInstance().getInt("agreement", 0) == 1) {
            goMain()
        } else {
            goDialog()
        }
    }

    private fun isLauncherStart(): Boolean {
        // When the launcher icon is tapped while the app already has a task, this activity can be
        // placed on top of that task. It is then not the task root, so it finishes at once and the
        // task shows its previous screen.
        if (!isTaskRoot) {
            val mainIntent = intent
            if (null != mainIntent) {
                val action = mainIntent.action
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN == action
                ) {
                    finish()
                    return true
                }
            }
        }
        return false
    }



    private fun goDialog() {
        val dialog = UserAgreementDialog(this)
        dialog.setOnCloseListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // which 0 closes the splash and which 1 continues. Other values are ignored.
                if (which == 0) {
                    finish()
                } else if (which == 1) {
                    goMain()
                }
            }
        })
        dialog.show()
    }

    private fun goMain() {
        // An empty stored token means there is no remembered login, so one-click authorization is
        // tried. Otherwise the saved account logs in again.
        val token = TokenManager.getTokenByLoginUser()
        if (token.isEmpty()) {
            // The loading dialog is shown on the top activity and hidden in the callback before
            // the code is checked, so it closes on both success and failure.
            DialogHelper.showLoadingDialog(ActivityUtils.getTopActivity(),"加载中")
            LoginUtil.loginAuth(mActivity){code, msg ->
                LogUtils.i("kaka","回调的=code=${code};msg=${msg}")
                DialogHelper.hideLoadingDialog()
                // 6000: one-click login authorization succeeded, msg carries the login token
                if (code == 6000) {
                    oneClickLogin(msg)
                }else{
                    finish()
                }
            }
        }else{
            val loginRepository =  LoginRepository()
            // The stored login type picks the call: one-click logins refresh the token by account,
            // and other logins resend the saved user name and password. Both treat a non-null
            // result as success.
            if (TokenManager.LOGIN_TYPE_ONE_CLICK == TokenManager.getLoginType()) {
                loginRepository.getToken(TokenManager.getLoginAccount()){
                    it?.let {
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        finish()
                    } ?: run{
                        LoginActivity.newInstance(this@SplashActivity)
                        finish()
                    }
                }
            }else{
                loginRepository.login(
                    TokenManager.getLoginUserName(),
                    TokenManager.getLoginPwd()
                ) {
                    it?.let {
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        finish()
                    } ?: run{
                        LoginActivity.newInstance(this@SplashActivity)
                        finish()
                    }
                }
            }
        }



    }

    /**
     * Exchanges the authorization token for a login. Only a response code of "0" counts as
     * success; any other code or a null response opens LoginActivity.
     */
    private fun oneClickLogin(loginToken: String) {
        val loginRepository =  LoginRepository()
        loginRepository.oneClickLogin(
            loginToken
        ) {
            if (it?.code == "0") {
                ToastUtils.showShort("一键登录成功")
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                // The success event is posted after MainActivity is started and before the splash
                // finishes.
                BusUtils.post("tag_login_success")
                finish()
            } else {
                LoginActivity.newInstance(this@SplashActivity)
                finish()
            }
        }
    }

}
