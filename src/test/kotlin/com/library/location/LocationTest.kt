package com.library.location

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.amap.api.location.AMapLocation
import com.edu.suda.tec.R
import com.edu.suda.tec.TestSupport
import com.edu.suda.tec.activity.LocationActivity
import com.edu.suda.tec.activity.MainActivity
import com.edu.suda.tec.net.LoginResponse
import com.edu.suda.tec.repository.LoginRepository
import com.library.location.repository.LocationRepository
import com.library.location.service.LocationRecordService
import com.library.location.service.model.entity.LocationDatabase
import com.library.location.service.model.entity.LocationRecord
import com.library.location.utils.CoordinateConvert
import com.library.location.utils.LocationManagerHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import portal.PortalServer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.concurrent.Executors

/**
 * Background location from the main screen to the database and the portal, the
 * GCJ-02 to WGS-84 conversion and the fix filter, and the location records screen.
 */
@RunWith(RobolectricTestRunner::class)
class LocationTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.freshStorage()
        // The database instance is process-wide: start each test with no rows.
        LocationDatabase.getInstance(app).clearAllTables()
    }

    /** Statics that outlive this test's application: the work manager, AMap's and the helper's last fix. */
    @After
    fun tearDown() {
        WorkManagerImpl.setDelegate(null)
        // AMap 6.5.1 keeps its last fixes in statics (com.loc.h.j the GPS fix, com.loc.j.b the
        // last-location cache) and hands them to clients started soon after by SystemClock, which
        // Robolectric restarts for every test: forget them, so this test's fix reaches no later test.
        for ((type, field) in listOf("com.loc.h" to "j", "com.loc.j" to "b")) {
            Class.forName(type).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        LocationManagerHelper.mLastLocationRecord = null
        LocationManagerHelper.locationCallback(null)
    }

    private fun records() = LocationDatabase.getInstance(app).getLocationDao().queryLocationRecordsByUploadStatus(false)

    @Test
    fun fixFromTheMainScreenIsStoredAndSentToThePortal() {
        TestSupport.startPortal()
        val logged = PortalServer.locationLogs().size
        var user: LoginResponse? = null
        LoginRepository().login("zhangsan", "Zs123456") { user = it }
        TestSupport.idleUntil { user != null }
        // WorkManager keeps one instance per process (a second initialisation is refused): bind
        // a fresh one to this test's application, as the startup provider would on a device.
        WorkManagerImpl.setDelegate(
            WorkManagerImpl(app, Configuration.Builder().build(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()))
        )
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The one-time work starts the location service; Robolectric records the start, the test runs it.
        var started: android.content.Intent? = null
        TestSupport.idleUntil {
            generateSequence { shadowOf(app).nextStartedService }
                .firstOrNull { it.component?.className == LocationRecordService::class.java.name }
                ?.let { started = it }
            started != null
        }
        Robolectric.buildService(LocationRecordService::class.java, started).create().startCommand(0, 1)

        // GPS fixes at a WGS-84 point (a real fix carries its satellite count); AMap reports
        // them in GCJ-02, the app stores them in WGS-84. AMap's timers run on the clock.
        TestSupport.idleUntil(20_000) {
            shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 31.30; longitude = 120.60; altitude = 12.0; accuracy = 5f
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                extras = Bundle().apply { putInt("satellites", 8) }
            })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            records().isNotEmpty() && PortalServer.locationLogs().size > logged
        }

        val record = records().first()
        assertEquals(31.30, record.latitude, 1e-4)
        assertEquals(120.60, record.longitude, 1e-4)
        val log = PortalServer.locationLogs()[logged]
        assertEquals("zhangsan", log.get("uid").asString)
        assertEquals(record.latitude.toString(), log.get("latitude").asString)
        assertEquals(record.longitude.toString(), log.get("longitude").asString)
    }

    @Test
    fun gcjToWgsMatchesReferencePairsAndLeavesPointsOutsideChina() {
        // WGS-84 points and their GCJ-02 values, computed once by a separate script of the public
        // forward formula.
        val suzhou = CoordinateConvert.gcj2WGSExactly(31.2978124829, 120.6041698159)
        assertEquals(31.30, suzhou[0], 1e-6)
        assertEquals(120.60, suzhou[1], 1e-6)
        val beijing = CoordinateConvert.gcj2WGSExactly(39.9101034993, 116.4037435727)
        assertEquals(39.9087, beijing[0], 1e-6)
        assertEquals(116.3975, beijing[1], 1e-6)
        val paris = CoordinateConvert.gcj2WGSExactly(48.8584, 2.2945)
        assertEquals(48.8584, paris[0], 0.0)
        assertEquals(2.2945, paris[1], 0.0)
    }

    @Test
    fun zeroAndOutOfAreaFixesAreDropped() {
        val service = Robolectric.buildService(LocationRecordService::class.java).get()
        fun fix(lat: Double, lng: Double) = AMapLocation("gps").apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis()
        }
        service.onLocationChanged(fix(0.0, 120.6))
        service.onLocationChanged(fix(31.3, 0.0))
        service.onLocationChanged(fix(48.8584, 2.2945))
        assertTrue(records().isEmpty())
        service.onLocationChanged(fix(31.2978124829, 120.6041698159))
        assertEquals(31.30, records().single().latitude, 1e-6)
    }

    @Test
    fun recordsScreenListsRecordsAndClearEmptiesIt() {
        val none = Robolectric.buildActivity(LocationActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, none.findViewById<View>(R.id.mTextEmpty).visibility)

        val now = System.currentTimeMillis()
        val repository = LocationRepository()
        repository.insertLocationRecord(LocationRecord().apply { latitude = 31.3; longitude = 120.6; timestamp = now })
        repository.insertLocationRecord(LocationRecord().apply { latitude = 31.4; longitude = 120.7; timestamp = now - 2 * 86_400_000L })

        val activity = Robolectric.buildActivity(LocationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        val empty = activity.findViewById<TextView>(R.id.mTextEmpty)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("120.6,31.3", row.findViewById<TextView>(R.id.mTextValue).text.toString())
        assertEquals(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(now)),
            row.findViewById<TextView>(R.id.mTextTime).text.toString()
        )
        assertEquals(View.GONE, empty.visibility)

        activity.findViewById<View>(R.id.mClearTextView).performClick()

        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.GONE, list.visibility)
        // Clearing deletes the rows older than one day.
        assertEquals(listOf(now), records().map { it.timestamp })
    }
}
