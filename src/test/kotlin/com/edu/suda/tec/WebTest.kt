/*
 * Checks the web screens and the JavaScript bridge. Route navigations are read back through next()
 * and opened with the intent it returns, so each screen sees the url extra as a real start would
 * give it. webStep1 is followed from its loading dialog to the one-pixel OnePxWebActivity loading
 * the start address, and from there to a visible WebActivity at the address the hidden page
 * finished on. getLocation is called on the interface registered as "android", with the radios set
 * through shadows. The page's answer is read back from the last script evaluated in the WebView.
 */
package com.edu.suda.tec

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.webkit.WebView
import android.widget.TextView
import com.blankj.common.dialog.LoadingDialog
import com.edu.suda.tec.ScreenSteps.next
import com.edu.suda.tec.activity.MessageActivity
import com.edu.suda.tec.activity.OnePxWebActivity
import com.edu.suda.tec.activity.WebActivity
import com.edu.suda.tec.repository.LoginRepository
import com.edu.suda.tec.utils.JsInterface
import com.library.location.repository.LocationRepository
import com.library.location.service.model.entity.LocationRecord
import com.therouter.TheRouter
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.bluetooth.le.ScanResult as BleResult
import android.net.wifi.ScanResult as WifiResult

/** The routes, webStep1's hidden and visible web screens, the JS bridge's getLocation. */
@RunWith(RobolectricTestRunner::class)
class WebTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.freshStorage()
    }

    /**
     * The activity class comes from the intent's component, so a route that resolves to the wrong
     * screen is opened as that screen and fails on later asserts.
     */
    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * WebActivity and OnePxWebActivity both keep their WebView under m_web, so one helper serves
     * both.
     */
    private fun webView(activity: Activity): WebView = activity.findViewById(R.id.m_web)

    /**
     * Opens a visible page directly with a url extra; webStep1's hidden screen is found as a start
     * recorded by this page, and getLocation uses its WebView's bridge.
     */
    private fun page(url: String): WebActivity =
        open(Intent(app, WebActivity::class.java).putExtra("url", url))

    @Test
    fun eachRouteOpensItsScreenWithItsUrl() {
        val url = "https://portal.campus.example/purus/mobile_privacy"
        for ((path, type) in listOf(
            "/app/web" to WebActivity::class.java,
            "/app/one_px_web" to OnePxWebActivity::class.java,
            "/app/message" to MessageActivity::class.java
        )) {
            TheRouter.build(path).withString("url", url).navigation()
            val intent = next()
            // The route path is the failure message, so a failure names the route that resolved to
            // the wrong screen.
            assertEquals(path, type.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("url"))
        }
        // A route start carries only the url: the screen loads exactly that address.
        TheRouter.build("/app/web").withString("url", url).navigation()
        // The recorded intent is opened as a real screen, and its WebView must have loaded exactly
        // the routed url, with nothing added.
        assertEquals(url, shadowOf(webView(open(next()))).lastLoadedUrl)
    }

    @Test
    fun webStep1EndsOnTheVisibleScreenAtTheAddressTheHiddenOneEndedAt() {
        val host = page("https://portal.campus.example/home")
        val start = "https://portal.campus.example/service/open?id=7"
        val ended = "https://app.campus.example/service/7?ticket=ST-1"

        // Called with only the start address; its effects are then looked for on the page opened
        // above.
        LoginRepository.webStep1(start)

        val loading = ShadowDialog.getLatestDialog()
        // The loading dialog must already show when webStep1 returns, before any looper work.
        assertTrue(loading is LoadingDialog && loading.isShowing)
        // The hidden screen's start is recorded only after looper work, so the test idles until
        // the host shows it.
        TestSupport.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val hidden = open<OnePxWebActivity>(shadowOf(host).nextStartedActivity)
        val view = webView(hidden)
        assertEquals(start, shadowOf(view).lastLoadedUrl)
        // A window width of 1 pixel is what keeps this screen out of sight.
        assertEquals(1, hidden.window.attributes.width)

        // The page redirects; the hidden screen reports the address it ended at.
        shadowOf(view).webViewClient.onPageFinished(view, ended)

        // Finishing and dismissing the dialog must both follow from that single onPageFinished
        // call.
        assertTrue(hidden.isFinishing)
        assertFalse(loading.isShowing)
        val visible = next()
        assertEquals(WebActivity::class.java.name, visible.component!!.className)
        // The visible screen loads the ended address, ticket included, not the start address.
        assertEquals(ended, shadowOf(webView(open(visible))).lastLoadedUrl)
    }

    private fun radios(bluetoothOn: Boolean) {
        // Location and the Bluetooth scan and connect permissions are granted, and GPS is enabled,
        // in both tests, so the adapter state is the only difference between them.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
        )
        shadowOf(app.getSystemService(LocationManager::class.java))
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // Both the state and the enabled flag are set, so a check reading either one sees the same
        // value.
        shadowOf(adapter).setState(if (bluetoothOn) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF)
        shadowOf(adapter).setEnabled(bluetoothOn)
    }

    private fun getLocation(): WebView {
        val view = webView(page("https://app.campus.example/room"))
        (shadowOf(view).getJavascriptInterface("android") as JsInterface).getLocation()
        return view
    }

    @Test
    fun getLocationAnswersThePageWithTheBeaconsAndTheStoredFix() {
        radios(bluetoothOn = true)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // Three BLE results: PUFAN01 at -80, PUFAN02 at -55 and LAMP at -40 dBm; the index gives
        // them addresses ending 00, 01 and 02.
        for ((i, beacon) in listOf("PUFAN01" to -80, "PUFAN02" to -55, "LAMP" to -40).withIndex()) {
            val device = adapter.getRemoteDevice("00:11:22:33:44:0$i")
            shadowOf(device).setName(beacon.first)
            scanner.addScanResult(BleResult(device, null, beacon.second, 0L))
        }
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION")
        wifi.isWifiEnabled = true
        // Three Wi-Fi networks: PUFAN11 at -70, HOME at -30 and PUFAN12 at -50.
        shadowOf(wifi).setScanResults(listOf("PUFAN11" to -70, "HOME" to -30, "PUFAN12" to -50).map {
            @Suppress("DEPRECATION")
            WifiResult().apply { SSID = it.first; level = it.second }
        })
        // A fix stored now at 120.62, 31.3, which must come back in the answer's location object.
        LocationRepository().insertLocationRecord(LocationRecord().apply {
            longitude = 120.62
            latitude = 31.3
            timestamp = System.currentTimeMillis()
        })

        val view = getLocation()

        // The BLE scan ends on its 10-second timer.
        TestSupport.idleUntil(20_000) { shadowOf(view).lastEvaluatedJavascript != null }
        val js = shadowOf(view).lastEvaluatedJavascript
        // The answer must be a msgFromApp call with one single-quoted argument.
        assertTrue(js, js.startsWith("msgFromApp('") && js.endsWith("')"))
        val json = JSONObject(Regex("\\\\u([0-9a-f]{4})").replace(js.substring(12, js.length - 2)) {
            it.groupValues[1].toInt(16).toChar().toString()
        })
        // BLE matches by RSSI, then Wi-Fi matches by level, each without the PUFAN prefix, numbered.
        val position = json.getJSONArray("position")
        val found = (0 until position.length()).map { position.getJSONObject(it) }
        // Traced: PUFAN02 at -55 comes before PUFAN01 at -80 and LAMP is left out; PUFAN12 at -50
        // comes before PUFAN11 at -70 and HOME is left out.
        assertEquals(listOf("02", "01", "12", "11"), found.map { it.getString("poi") })
        assertEquals(listOf(1, 2, 3, 4), found.map { it.getInt("seq") })
        val location = json.getJSONObject("location")
        // The values are compared as strings, so 120.62 must be written exactly as stored.
        assertEquals("120.62", location.getString("longitude"))
        assertEquals("31.3", location.getString("latitude"))
    }

    @Test
    fun bluetoothOffGivesItsErrorAndNoAnswer() {
        radios(bluetoothOn = false)

        val view = getLocation()

        TestSupport.idleUntil { ShadowToast.getLatestToast() != null }
        // utilcode's toast writes its text into the toast's own view.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)!!
        // The expected text is matched exactly, character for character.
        assertEquals("蓝牙未打开,请打开蓝牙", toast.text.toString())
        // The dialog stays up and no script is evaluated, so the page gets no answer on this path.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(view).lastEvaluatedJavascript)
    }
}
