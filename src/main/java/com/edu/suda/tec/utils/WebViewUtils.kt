/*
 * Writes cookies into the shared WebView CookieManager and persists them. setAppCookies builds two
 * cookie strings from one value and passes them to syncCookie, which sets each one under the given
 * domain and then saves the store.
 */
package com.edu.suda.tec.utils

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.edu.suda.tec.MainApp
import java.util.ArrayList

object WebViewUtils {

    private fun syncCookie(domain: String , cookieList: ArrayList<String>?) {

        // Creating the legacy instance first lets the pre-Lollipop branch below call getInstance
        // without failing.
        CookieSyncManager.createInstance(MainApp.getInstance())
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        if (cookieList != null && cookieList.size > 0) {
            cookieList.forEach {
                // Domain and Path are attributes of each cookie.
                cookieManager.setCookie(domain, "$it; Domain=$domain; Path=/")
            }
        }
        cookieManager.getCookie(domain)
        // On API 21 and later, flush writes cookies to storage; older versions use the legacy sync
        // manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush()
        } else {
            CookieSyncManager.getInstance().sync()
        }
    }

    fun setAppCookies(cookie: String) {
        val cookieList = ArrayList<String>()
        cookieList.add(cookie)
        // The same value is stored twice, once raw and once under the ssoLocalToken name.
        cookieList.add("ssoLocalToken=$cookie")
        syncCookie(".suda.edu.cn", cookieList)

    }

}
