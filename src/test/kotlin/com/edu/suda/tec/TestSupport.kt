package com.edu.suda.tec

import android.net.Uri
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.edu.suda.tec.net.TokenManager
import com.therouter.setContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import portal.PortalServer

/**
 * What the tests share: waiting for work that crosses threads (coroutines on Dispatchers.IO, OkHttp
 * calls to the portal stand-in) while the main looper keeps running its messages.
 */
object TestSupport {

    /** The portal stand-in (stubs/portal) on the port the app's portal_base_url names; started once. */
    fun startPortal() {
        val address = RuntimeEnvironment.getApplication().getString(R.string.portal_base_url)
        if (!PortalServer.isRunning()) PortalServer.start(Uri.parse(address).port)
    }

    /**
     * Statics outlive the application Robolectric makes for each test: utilcode's SPUtils keeps each
     * SharedPreferences it opened, TokenManager the signed-in user, the router the application of its
     * first init. Reset them, so each test starts with empty storage, signed out, on its own application.
     */
    fun freshStorage() {
        val spMapField = SPUtils::class.java.getDeclaredField("SP_UTILS_MAP")
        spMapField.isAccessible = true
        (spMapField.get(null) as MutableMap<*, *>).clear()
        TokenManager.mCurrentLoginUser = null
        setContext(RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper until [done] holds; fails after [timeoutMs]. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
