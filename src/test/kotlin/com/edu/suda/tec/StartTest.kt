/*
 * Drives the app's first start through Robolectric the way a user would: each test resets storage
 * and starts the portal server in setUp, then launches whatever activity the manifest's launcher
 * intent names. The tests cover the user agreement dialog on that screen. Agreeing stores
 * "agreement" as 1 in the default SPUtils preferences and leads to the login screen. Exiting
 * finishes the screen and stores nothing. A flag stored beforehand keeps the dialog from
 * appearing. The first test also writes a PNG of the screen with the dialog over it.
 */
package com.edu.suda.tec

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.edu.suda.tec.activity.LoginActivity
import com.edu.suda.tec.activity.SplashActivity
import com.edu.suda.tec.dialog.UserAgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The first start, and the README's start: the launcher intent under Robolectric, as a person starts the app,
 * with the portal stand-in running on this machine.
 * The first test leaves target/start.png, the screen it shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    /**
     * freshStorage must run before the launch, so that no "agreement" value from an earlier test
     * is still seen.
     */
    @Before
    fun setUp() {
        TestSupport.freshStorage()
        TestSupport.startPortal()
    }

    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // The activity is taken from the manifest's launcher entry rather than named, so the first
        // test fails if that entry stops pointing at SplashActivity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, resume and visible, so a dialog shown
        // during those steps is already up when this returns.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Returns null when the latest dialog is of another type or no longer showing, which lets
     * laterStartsSkipTheAgreement assert absence with assertNull.
     */
    private fun agreementDialog(): Dialog? =
        (ShadowDialog.getLatestDialog() as? UserAgreementDialog)?.takeIf { it.isShowing }

    @Test
    fun firstStartShowsTheAgreementAndAgreeStoresIt() {
        val splash = launch()
        assertTrue(splash is SplashActivity)
        val dialog = agreementDialog()!!
        // The screenshot is taken before the click, while the dialog still shows; the relative
        // path resolves against the test's working directory.
        screenshot(splash, dialog, File("target/start.png"))

        dialog.findViewById<View>(R.id.tv_agree).performClick()

        // With 0 as the default, an unset key and a declined agreement read the same, which
        // exitClosesTheApp relies on.
        assertEquals(1, SPUtils.getInstance().getInt("agreement", 0))
        assertFalse(dialog.isShowing)
        // No stored login and no phone number for one-click login: the login screen opens.
        TestSupport.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent from the shadow's queue, unlike the peek used
        // while waiting.
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun exitClosesTheApp() {
        val splash = launch()
        agreementDialog()!!.findViewById<View>(R.id.tv_exit).performClick()

        assertTrue(splash.isFinishing)
        assertEquals(0, SPUtils.getInstance().getInt("agreement", 0))
    }

    @Test
    fun laterStartsSkipTheAgreement() {
        // Storing 1 before the launch imitates a user who agreed on an earlier start.
        SPUtils.getInstance().put("agreement", 1)
        launch()
        assertNull(agreementDialog())
    }

    /** The activity's window with the dialog's window over it, dimmed as on a device. */
    private fun screenshot(activity: Activity, dialog: Dialog, file: File) {
        val screen = activity.window.decorView
        // The bitmap takes the decor view's laid-out size; a window with zero width or height
        // would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        // Alpha 128 of 255 lays a half-transparent black over the whole activity, imitating the
        // dim behind a dialog.
        canvas.drawColor(Color.argb(128, 0, 0, 0))
        val dialogView = dialog.window!!.decorView
        // The dialog's window is not in the activity's view tree, so it is measured and laid out
        // by hand: exactly the screen width, at most the screen height.
        dialogView.measure(
            View.MeasureSpec.makeMeasureSpec(screen.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screen.height, View.MeasureSpec.AT_MOST)
        )
        dialogView.layout(0, 0, dialogView.measuredWidth, dialogView.measuredHeight)
        // Centres the dialog vertically: a screen 1920 high with a dialog 600 high shifts it down
        // by 660 pixels.
        canvas.translate(0f, (screen.height - dialogView.measuredHeight) / 2f)
        dialogView.draw(canvas)
        // use closes the stream even if compress throws; PNG is lossless, so the quality of 100
        // has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
