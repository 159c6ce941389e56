/*
 * Keeps the logged-in user in memory and mirrors it to a SharedPreferences file so the session
 * survives restarts. setLoginUser caches the response, sets WebView cookies and the push alias,
 * and stores the user JSON under its phone together with the last phone, user name and password.
 * getLoginUser returns the cached user or rebuilds it from those stored values, and the token and
 * id getters rely on it.
 */
package com.edu.suda.tec.net

import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.edu.suda.tec.MainApp
import com.edu.suda.tec.utils.WebViewUtils

object TokenManager {

    const val APP_KEY = "YOUR_APP_KEY"

    const val LOGIN_TYPE_ACCOUNT = "1"
    const val LOGIN_TYPE_ONE_CLICK = "3"


    private const val SP_USER_KEY = "sp_edu_user"

    /**
     * Null until setLoginUser runs or getLoginUser first loads the stored user.
     */
    var mCurrentLoginUser: LoginResponse? = null
    private val mUserMap = HashMap<String, LoginResponse>()

    fun setLoginUser(phone: String, userName: String, pwd: String, loginResponse: LoginResponse) {
        mCurrentLoginUser = loginResponse
        mUserMap[phone] = loginResponse
        loginResponse.token?.let { WebViewUtils.setAppCookies(it) }
        // Alias sequence 1 matches the one passed to deleteAlias in clearUserInfo.
        JPushInterface.setAlias(MainApp.getInstance(), 1, loginResponse.name)
        SPUtils.getInstance(SP_USER_KEY)
            .put("phone_$phone", GsonUtils.toJson(loginResponse))
        SPUtils.getInstance(SP_USER_KEY).put("lastLoginUser", phone)
        SPUtils.getInstance(SP_USER_KEY).put("lastLoginPwd", pwd)
        SPUtils.getInstance(SP_USER_KEY).put("lastLoginUserName", userName)
    }

    /**
     * With no stored type, account login is assumed.
     */
    fun getLoginType(): String = SPUtils.getInstance(SP_USER_KEY).getString("lastLoginType", LOGIN_TYPE_ACCOUNT)

    fun setLoginType(type: String) {
        SPUtils.getInstance(SP_USER_KEY).put("lastLoginType", type)
    }

    fun getLoginAccount(): String {
        return SPUtils.getInstance(SP_USER_KEY).getString("lastLoginUser", "")
    }

    fun getLoginUserName(): String {
        return SPUtils.getInstance(SP_USER_KEY).getString("lastLoginUserName", "")
    }

    fun getLoginPwd(): String {
        return SPUtils.getInstance(SP_USER_KEY).getString("lastLoginPwd", "")
    }

    fun getTokenByLoginUser(): String {
        return getLoginUser()?.token ?: ""
    }

    fun getLoginUserId(): String {
        return getLoginUser()?.id ?: ""
    }

    fun getLoginUser(): LoginResponse? {
        if (mCurrentLoginUser != null) {
            return mCurrentLoginUser
        }
        // The last phone is the key to the stored JSON, e.g. phone 138… reads "phone_138…".
        val lastLoginUser = SPUtils.getInstance(SP_USER_KEY).getString("lastLoginUser", "")
        if (lastLoginUser.isBlank()) {
            return null
        }

        val json = SPUtils.getInstance(SP_USER_KEY).getString("phone_$lastLoginUser", "")
        // After clearUserInfo the JSON is "", so this yields null even though lastLoginUser is
        // still set.
        return if (json.isNotEmpty()) {
            val userBean = GsonUtils.fromJson(json, LoginResponse::class.java)
            mUserMap[lastLoginUser] = userBean
            mCurrentLoginUser = userBean
            userBean
        } else {
            null
        }
    }

    fun clearUserInfo() {
        mCurrentLoginUser = null
        JPushInterface.deleteAlias(MainApp.getInstance(), 1)
        // lastLoginUser and lastLoginUserName are left in place, so getLoginAccount still returns
        // the phone after logout.
        val lastLoginUser = SPUtils.getInstance(SP_USER_KEY).getString("lastLoginUser", "")
        SPUtils.getInstance(SP_USER_KEY).put("phone_$lastLoginUser", "")
        SPUtils.getInstance(SP_USER_KEY).remove("lastLoginPwd")
    }
}
