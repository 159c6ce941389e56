package com.edu.suda.tec.repository

import com.blankj.common.dialog.DialogHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.suda.tec.kt.CoroutineScopeWrapper
import com.edu.suda.tec.net.ApiInterface
import com.edu.suda.tec.net.LoginRequest
import com.edu.suda.tec.net.LoginResponse
import com.edu.suda.tec.net.OneClickLoginRequest
import com.edu.suda.tec.net.OneClickLoginResponse
import com.edu.suda.tec.net.ServiceGenerator
import com.edu.suda.tec.net.TokenManager
import com.edu.suda.tec.net.TokenRequest
import com.edu.suda.tec.utils.ONE_PX_WEB_ACTIVITY
import com.therouter.TheRouter
import kotlinx.coroutines.launch

/**
 * Sign-in against the portal. Every success stores the user through TokenManager (token, cookie,
 * push alias) and the login type SplashActivity reads on the next start. Callbacks run on the main
 * thread.
 */
class LoginRepository {

    private val mCoroutineScopeWrapper = CoroutineScopeWrapper()

    private val mApiService: ApiInterface by lazy {
        ServiceGenerator.createService(ApiInterface::class.java)
    }

    /**
     * Account login. The callback gets the user, or null when the portal refused the account or
     * could not be reached (its message is shown as a toast).
     */
    fun login(user: String, password: String, callback: (LoginResponse?) -> Unit) {
        mCoroutineScopeWrapper.launch {
            val response = ServiceGenerator.makeApiRequest {
                mApiService.login(LoginRequest(user, password))
            }
            val loginResponse = response.data
            if (response.isSuccess() && loginResponse != null) {
                TokenManager.setLoginUser(user, user, password, loginResponse)
                TokenManager.setLoginType(TokenManager.LOGIN_TYPE_ACCOUNT)
                callback(loginResponse)
            } else {
                LogUtils.e("login failed: code=${response.code}, msg=${response.msg}")
                response.msg?.let { ToastUtils.showShort(it) }
                callback(null)
            }
        }
    }

    /**
     * Fresh token for the account of a one-click login (the stored phone number). The stored name,
     * password and login type stay as they are.
     */
    fun getToken(phone: String, callback: (LoginResponse?) -> Unit) {
        mCoroutineScopeWrapper.launch {
            val response = ServiceGenerator.makeApiRequest {
                mApiService.getToken(TokenRequest(phone))
            }
            val loginResponse = response.data
            if (response.isSuccess() && loginResponse != null) {
                TokenManager.setLoginUser(
                    phone,
                    TokenManager.getLoginUserName(),
                    TokenManager.getLoginPwd(),
                    loginResponse
                )
                callback(loginResponse)
            } else {
                LogUtils.e("getToken failed: code=${response.code}, msg=${response.msg}")
                callback(null)
            }
        }
    }

    /**
     * One-click login with the carrier SDK's login token. The callback always gets the portal's
     * answer (code "0" with the user on success); the user is stored under the phone number the
     * portal resolved the token to.
     */
    fun oneClickLogin(loginToken: String, callback: (OneClickLoginResponse?) -> Unit) {
        mCoroutineScopeWrapper.launch {
            val response = ServiceGenerator.makeApiRequest {
                mApiService.oneClickLogin(OneClickLoginRequest(loginToken, "android"))
            }
            val loginResponse = response.data
            if (response.isSuccess() && loginResponse != null) {
                TokenManager.setLoginUser(
                    loginResponse.phone ?: loginResponse.name ?: "",
                    loginResponse.name ?: "",
                    "",
                    loginResponse
                )
                TokenManager.setLoginType(TokenManager.LOGIN_TYPE_ONE_CLICK)
            } else {
                LogUtils.e("oneClickLogin failed: code=${response.code}, msg=${response.msg}")
            }
            callback(OneClickLoginResponse(response.code, response.msg, loginResponse))
        }
    }

    companion object {
        /**
         * First step of opening a portal address: the loading dialog goes up on the top screen and
         * the hidden 1-pixel web screen loads url; when the page has finished it hides the dialog
         * and opens the visible web screen at the address it ended at.
         */
        fun webStep1(url: String) {
            val activity = ActivityUtils.getTopActivity()
            DialogHelper.showLoadingDialog(activity, "加载中")
            TheRouter.build(ONE_PX_WEB_ACTIVITY).withString("url", url).navigation(activity)
        }
    }
}
