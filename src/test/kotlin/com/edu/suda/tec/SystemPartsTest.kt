/*
 * Checks the components that only the system starts. Each is first resolved through the package
 * manager, which proves its manifest entry, and is then run through a Robolectric controller. The
 * WeChat entry activity must be finishing right after setup, and the push service must stop itself
 * after one start command. The media service is started through its own static helper. It must
 * post a foreground notification, and once stopped it must leave isCheck false.
 */
package com.edu.suda.tec

import android.content.Intent
import com.blankj.common.service.MediaPlayerBgService
import com.edu.suda.tec.push.UserService
import com.edu.suda.tec.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The parts only the system starts are registered in the manifest and run when started. */
@RunWith(RobolectricTestRunner::class)
class SystemPartsTest {

    /**
     * JUnit makes a new instance for each test, so this reads each test's own application.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.freshStorage()

    @Test
    fun registeredPartsRunWhenTheSystemStartsThem() {
        val weChat = Intent().setClassName(app, WXEntryActivity::class.java.name)
        assertNotNull(app.packageManager.resolveActivity(weChat, 0))
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, weChat).setup().get().isFinishing)

        val push = Intent().setClassName(app, UserService::class.java.name)
        assertNotNull(app.packageManager.resolveService(push, 0))
        // startCommand(0, 1) passes flags 0 and start id 1, as for the first start after create.
        val pushService = Robolectric.buildService(UserService::class.java, push).create().startCommand(0, 1).get()
        assertTrue(shadowOf(pushService).isStoppedBySelf)

        MediaPlayerBgService.startService()
        // The helper's start is only recorded by the shadow application; the test builds the
        // service from that recorded intent itself.
        val started = shadowOf(app).nextStartedService
        assertEquals(MediaPlayerBgService::class.java.name, started.component!!.className)
        assertNotNull(app.packageManager.resolveService(started, 0))
        val media = Robolectric.buildService(MediaPlayerBgService::class.java, started).create().startCommand(0, 1).get()
        TestSupport.idleUntil { shadowOf(media).lastForegroundNotification != null }
        MediaPlayerBgService.stopService()
        assertFalse(MediaPlayerBgService.isCheck)
    }
}
