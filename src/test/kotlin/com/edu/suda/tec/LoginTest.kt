/*
 * Checks sign-in paths against the local PortalServer under Robolectric: start-up login from a
 * stored account or one-click user, one-click login from the phone number, account login and its
 * refusals, the WeChat toggle, the login screen's web links, the login log, the expired-token
 * redirect and logout. setUp wipes storage, starts the portal and stores agreement = 1 in the
 * default SPUtils store before each test. The stored helper writes a previous user to storage and
 * clears the in-memory copy, so the app has to read it back as after a restart. Because portal
 * answers arrive asynchronously, screen changes are read through ScreenSteps.next, which waits for
 * the next started activity.
 */
package com.edu.suda.tec

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.Spanned
import android.webkit.CookieManager
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.edu.suda.tec.ScreenSteps.login
import com.edu.suda.tec.ScreenSteps.next
import com.edu.suda.tec.ScreenSteps.startMain
import com.edu.suda.tec.ScreenSteps.toast
import com.edu.suda.tec.activity.LoginActivity
import com.edu.suda.tec.activity.MainActivity
import com.edu.suda.tec.activity.SettingActivity
import com.edu.suda.tec.activity.SplashActivity
import com.edu.suda.tec.activity.WebActivity
import com.edu.suda.tec.net.ApiInterface
import com.edu.suda.tec.net.LoginResponse
import com.edu.suda.tec.net.ServiceGenerator
import com.edu.suda.tec.net.TokenManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import portal.PortalServer
import java.time.Duration

/** Sign-in, the login log, an expired token and logout against the portal stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The next screen started, waiting for the portal's answer. */
    private fun nextScreen(): String = next().component!!.className

    @Before
    fun setUp() {
        TestSupport.freshStorage()
        TestSupport.startPortal()
        SPUtils.getInstance().put("agreement", 1)
    }

    /** What a previous run of the app left: the user of its last login and how it logged in. */
    private fun stored(account: String, name: String, pwd: String, type: String) {
        // The stored token is "from-last-run", so a test can tell a fresh token from the stored
        // one.
        TokenManager.setLoginUser(account, name, pwd, LoginResponse(token = "from-last-run", id = "10002", name = name))
        TokenManager.setLoginType(type)
        // With the in-memory user cleared, the app must load the user from storage.
        TokenManager.mCurrentLoginUser = null
    }

    private fun phoneNumber(number: String) {
        // The phone permissions are granted before the number is set, so the app may read the line
        // number for one-click login.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setLine1Number(number)
    }

    @Test
    fun startWithStoredAccountLoginLogsInAgain() {
        // The stored password is accepted, so the splash logs in again, opens the main screen,
        // finishes, and replaces the stored token.
        stored("zhangsan", "zhangsan", "Zs123456", TokenManager.LOGIN_TYPE_ACCOUNT)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextScreen())
        assertTrue(splash.isFinishing)
        assertNotEquals("from-last-run", TokenManager.getTokenByLoginUser())
    }

    @Test
    fun startWithStoredOneClickLoginRefreshesTheToken() {
        // A one-click user is stored without a password and still gets a new token at start-up.
        stored("13900000002", "zhangsan", "", TokenManager.LOGIN_TYPE_ONE_CLICK)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, nextScreen())
        assertNotEquals("from-last-run", TokenManager.getTokenByLoginUser())
    }

    @Test
    fun startWithAStoredLoginThePortalRefusesOpensTheLoginScreen() {
        // The portal refuses this stored password, so the splash opens the login screen instead.
        stored("zhangsan", "zhangsan", "changed-since", TokenManager.LOGIN_TYPE_ACCOUNT)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun oneClickLoginFromTheSplashAndTheLoginScreen() {
        // No user is stored; the phone number alone lets the splash log in with one click and
        // store that number as the account.
        phoneNumber("13900000002")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, nextScreen())
        assertEquals(TokenManager.LOGIN_TYPE_ONE_CLICK, TokenManager.getLoginType())
        assertEquals("13900000002", TokenManager.getLoginAccount())

        TokenManager.clearUserInfo()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Before the agreement is ticked the same tap only shows the toast; after ivAgreement it
        // logs in with the phone number.
        login.findViewById<View>(R.id.llAccount).performClick()
        assertEquals("请先同意服务协议和隐私政策", toast())
        login.findViewById<View>(R.id.ivAgreement).performClick()
        login.findViewById<View>(R.id.llAccount).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen())
        assertEquals("10002", TokenManager.getLoginUserId())
        assertTrue(login.isFinishing)
    }

    @Test
    fun accountLoginStoresTheUserAndOpensTheMainScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.ivAgreement).performClick()
        login.findViewById<EditText>(R.id.etNumber).setText("zhangsan")
        login.findViewById<EditText>(R.id.etPwd).setText("Zs123456")
        login.findViewById<View>(R.id.btnLogin).performClick()

        assertEquals(MainActivity::class.java.name, nextScreen())
        assertEquals("登录成功", toast())
        assertTrue(login.isFinishing)
        assertEquals("10002", TokenManager.getLoginUserId())
        assertEquals("zhangsan", JPushInterface.getAlias(app))
        // Clearing the in-memory user makes the token read come from storage, proving it was
        // saved; it is 32 characters long.
        TokenManager.mCurrentLoginUser = null
        assertEquals(32, TokenManager.getTokenByLoginUser().length)
        assertEquals(TokenManager.LOGIN_TYPE_ACCOUNT, TokenManager.getLoginType())
        val token = TokenManager.getTokenByLoginUser()
        // The cookie for .suda.edu.cn carries the token twice, first on its own and then as
        // ssoLocalToken.
        assertEquals("$token; ssoLocalToken=$token", CookieManager.getInstance().getCookie(".suda.edu.cn"))
    }

    @Test
    fun accountLoginRefusals() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val number = login.findViewById<EditText>(R.id.etNumber)
        val pwd = login.findViewById<EditText>(R.id.etPwd)
        val button = login.findViewById<View>(R.id.btnLogin)
        number.setText("zhangsan")
        pwd.setText("Zs123456")
        // Checks run in this order: agreement first even with valid entries, then a blank account
        // (spaces count as blank), then an empty password, and only then the portal, whose refusal
        // starts no screen and leaves the token empty.
        button.performClick()
        assertEquals("请先同意服务协议和隐私政策", toast())

        login.findViewById<View>(R.id.ivAgreement).performClick()
        number.setText("  ")
        button.performClick()
        assertEquals("请先填写账号！", toast())

        number.setText("zhangsan")
        pwd.setText("")
        button.performClick()
        assertEquals("请填写密码！", toast())

        pwd.setText("wrong-one")
        button.performClick()
        // The portal's refusal comes back asynchronously, so its toast is awaited.
        TestSupport.idleUntil { toast() == "账号或密码错误" }
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(login.isFinishing)
        assertEquals("", TokenManager.getTokenByLoginUser())
    }

    @Test
    fun weChatToggleAuthorisesAndRemoves() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val wx = login.findViewById<View>(R.id.llWx)
        // Without the WeChat package installed the tap is refused; once the package is installed
        // through the package manager shadow, one tap authorises and the next removes the
        // authorisation.
        wx.performClick()
        assertEquals("不支持微信登录，或未安装微信", toast())

        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        wx.performClick()
        // The toast is posted to the main looper, so it is run before reading it.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(toast()!!.startsWith("授权成功"))
        wx.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("删除授权成功", toast())
    }

    @Test
    fun loginScreenLinksOpenWebPages() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Waits for the next started screen, consumes it and checks it is WebActivity.
        fun opened(): Intent {
            TestSupport.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            return intent
        }
        login.findViewById<View>(R.id.tvRegister).performClick()
        val register = opened().getStringExtra(WebActivity.KEY_URL)!!
        assertTrue(register, register.startsWith("https://") && register.endsWith("/user/self/indexView"))
        login.findViewById<View>(R.id.tvForgetPwd).performClick()
        val forgotten = opened().getStringExtra(WebActivity.KEY_URL)!!
        assertTrue(forgotten, forgotten.startsWith("https://") && forgotten.endsWith("index4GetBackPassword"))
        val agreement = login.findViewById<TextView>(R.id.tvAgreement)
        // The agreement text holds two clickable spans; the second opens the privacy page.
        val spans = (agreement.text as Spanned).getSpans(0, agreement.text.length, ClickableSpan::class.java)
        assertEquals(2, spans.size)
        spans[1].onClick(agreement)
        assertTrue(opened().getStringExtra(WebActivity.KEY_URL)!!.endsWith("/mobile_privacy"))
    }

    @Test
    fun mainScreenSendsTheLoginLog() {
        login()
        // Logs accumulate on the portal, so only a log added after the main screen opens counts.
        val before = PortalServer.logs().size
        startMain()
        TestSupport.idleUntil { PortalServer.logs().size > before }
        val log = PortalServer.logs().last()
        assertEquals("10002", log.get("userId").asString)
        assertEquals("10002", log.get("user").asString)
    }

    @Test
    fun expiredTokenOpensTheLoginScreenOnce() {
        stored("zhangsan", "zhangsan", "Zs123456", TokenManager.LOGIN_TYPE_ACCOUNT)
        // Two concurrent requests both come back refused with code "1" and no data, and no login
        // screen opens at once; after two seconds of looper time there is one toast and exactly
        // one LoginActivity start, which the final assertNull confirms.
        Robolectric.buildActivity(SettingActivity::class.java).setup()
        val api = ServiceGenerator.createService(ApiInterface::class.java)
        val answers = runBlocking {
            listOf(
                ServiceGenerator.makeApiRequest { api.getAppVersion("APP_ANDROID_VERSION", "1.0.0") },
                ServiceGenerator.makeApiRequest { api.getAppVersion("APP_ANDROID_VERSION", "1.0.0") }
            )
        }
        assertEquals(listOf("1", "1"), answers.map { it.code })
        assertTrue(answers.all { it.data == null })
        assertNull(shadowOf(app).peekNextStartedActivity())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("token失效，请重新登录", toast())
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun logoutReturnsToTheLoginScreen() {
        login()
        val main = startMain()
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Drains the intents already started, so the next one read is the one the logout starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Logout finishes both the settings and main screens, opens the login screen, and clears
        // the token, password and push alias.
        setting.findViewById<View>(R.id.mTextLogout).performClick()

        assertTrue(setting.isFinishing)
        assertTrue(main.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("", TokenManager.getTokenByLoginUser())
        assertEquals("", TokenManager.getLoginPwd())
        assertNull(JPushInterface.getAlias(app))
    }
}
