package com.edu.suda.tec

import android.app.Application
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.utilcode.util.Utils
import com.edu.suda.tec.utils.registerBusSubscribers
import com.therouter.TheRouter

/**
 * The application. getInstance() gives it to code that has no context of its own (LoginUtil,
 * TokenManager, WebViewUtils).
 */
class MainApp : Application() {

    companion object {
        private lateinit var sInstance: MainApp

        @JvmStatic
        fun getInstance(): MainApp = sInstance
    }

    override fun onCreate() {
        super.onCreate()
        sInstance = this
        // utilcode's helpers (SPUtils, ToastUtils, ActivityUtils, BusUtils, PermissionUtils) all
        // work through the application given here.
        Utils.init(this)
        // Loads the route table through a/TheRouterServiceProvideInjecter (/app/web, /app/message,
        // /app/one_px_web); a second call, e.g. from the router's own provider, does nothing.
        TheRouter.init(this)
        // One-click login: MainActivity and MessageFragment ask isInitSuccess() before
        // checkVerifyEnable().
        JVerificationInterface.init(this)
        // BusUtils' subscribers: "tag_logout" -> MainActivity.logoutFun, "tag_login_success" -> loginFun.
        registerBusSubscribers()
    }
}
