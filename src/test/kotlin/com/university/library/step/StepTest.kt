/*
 * Robolectric tests that drive the step screens end to end: StepModeActivity is started through
 * its card buttons and timed by stepping the main looper clock. Location fixes are fed straight
 * into StepModeFragment.onLocationChanged, and the shown time, distance, speed and the saved Room
 * records are checked against the same distances computed with AMapUtils. The run helper must come
 * before stopAndFinish, because a stop only has something to save once fixes have arrived. setUp
 * empties the records table, ends any run left in PathRecordManager and grants location
 * permissions before a test builds an activity, so every test starts with no records and no run.
 */
package com.university.library.step

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.Utils
import com.edu.suda.tec.TestSupport
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.university.library.step.fragment.StepModeFragment
import com.university.library.step.manager.PathRecordManager
import com.university.library.step.model.entity.SportMotionRecord
import com.university.library.step.model.entity.StepDatabase
import com.university.library.step.repository.StepRepository
import com.university.library.step.utils.StepUserHelper
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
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
import java.time.Duration

/**
 * The run screens: the run screen driven by its card buttons, the main looper's clock and location
 * fixes handed to the fragment's AMapLocationListener as the AMap client hands them; the records
 * land in the real Room step_db.
 */
@RunWith(RobolectricTestRunner::class)
class StepTest {

    @Before
    fun setUp() {
        TestSupport.freshStorage()
        // The database and the run in progress are statics that outlive the application of a test
        // (PathRecordManager keeps the first database it opened).
        StepDatabase.getInstance(Utils.getApp()).sportMotionRecordDao.clearData()
        PathRecordManager.pauseSportRecord()
        PathRecordManager.finishSportRecord()
        // Granted on the application before any activity is built, since every test builds its
        // activities only after setUp.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** Second by second: idleFor moves the clock first, so a longer step would delay chained posts. */
    private fun idle(seconds: Long) = repeat(seconds.toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    /** A fix [i] steps of 0.001° north of the start. */
    private fun point(i: Int) = LatLng(31.300 + i * 0.001, 120.600)

    /**
     * Builds an AMapLocation carrying only the latitude and longitude of point(i) and calls the
     * listener directly, so no location client is involved.
     */
    private fun fix(fragment: StepModeFragment, i: Int) =
        fragment.onLocationChanged(AMapLocation("gps").apply { latitude = point(i).latitude; longitude = point(i).longitude })

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Only records stored under the current user guid count, which is why the summary test inserts
     * its records with that same guid.
     */
    private fun records() = StepDatabase.getInstance(Utils.getApp()).sportMotionRecordDao
        .querySportMotionRecordsByUserGuid(StepUserHelper.getUserGuid())

    /**
     * single() throws unless exactly one StepModeFragment is attached, so a missing or doubled
     * fragment fails here.
     */
    private fun modeFragment(activity: StepModeActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<StepModeFragment>().single()

    /** Start, count down, fixes 0..[last] every [every] seconds; returns its fragment, not yet stopped. */
    private fun run(activity: StepModeActivity, last: Int, every: Long): StepModeFragment {
        val fragment = modeFragment(activity)
        click(activity, R.id.iv_run_start)
        // idle() runs the work posted by the start click, which puts the countdown on screen;
        // idle(3) then steps through its three seconds.
        shadowOf(Looper.getMainLooper()).idle()
        idle(3)
        for (i in 0..last) {
            // Fix 0 lands right after the countdown at clock 0, and each later fix waits `every`
            // seconds, so the clock reads last × every. For example, last = 2 and every = 5 gives
            // 00:00:10.
            if (i > 0) idle(every)
            fix(fragment, i)
        }
        return fragment
    }

    /** Stop, open the finish screen it starts, press "finish"; returns the finish screen. */
    private fun stopAndFinish(mode: StepModeActivity): StepFinishActivity {
        click(mode, R.id.iv_run_stop)
        // nextStartedActivity takes the intent off the shadow's queue, so a second read gives the
        // next started activity or null.
        val next = shadowOf(mode).nextStartedActivity
        assertEquals(StepFinishActivity::class.java.name, next.component!!.className)
        // The finish screen is built from the very intent the stop click sent, so it receives the
        // extras the run screen put there.
        val finish = Robolectric.buildActivity(StepFinishActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return finish
    }

    @Test
    fun runFromStartToTheFinishScreenSavesTheRecord() {
        val mode = Robolectric.buildActivity(StepModeActivity::class.java).setup().get()
        click(mode, R.id.iv_run_start)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, mode.findViewById<View>(R.id.fl_count_timer).visibility)
        assertEquals("3", text(mode, R.id.tv_number_anim))
        idle(2)
        assertEquals("1", text(mode, R.id.tv_number_anim))
        idle(1)
        assertEquals(View.GONE, mode.findViewById<View>(R.id.fl_count_timer).visibility)

        // Fixes 0..4, 40 s apart: the first is the start point, the distance runs over the later ones.
        val fragment = modeFragment(mode)
        // Four intervals of 40 s give 160 s between fix 0 and fix 4.
        for (i in 0..4) {
            if (i > 0) idle(40)
            fix(fragment, i)
        }
        // Only the segments 1→2, 2→3 and 3→4 are summed, because fix 0 only marks the start. Each
        // segment is 0.001° of latitude, about 111 m, so the total is about 333 m.
        val metres = (1..3).sumOf { AMapUtils.calculateLineDistance(point(it), point(it + 1)).toDouble() }
        // Kilometres over hours: about 0.333 km / (160 / 3600 h) ≈ 7.5 km/h.
        val kmh = metres / 1000 / (160 / 3600.0)
        assertEquals("00:02:40", text(mode, R.id.tv_time))
        // The run screen shows the distance in kilometres with two decimals.
        assertEquals(String.format("%.2f", metres / 1000), text(mode, R.id.tv_distance))
        assertEquals(kmh, text(mode, R.id.tv_speed).toDouble(), 0.01)

        val finish = stopAndFinish(mode)
        // After the stop, the run screen's clock reads zero again.
        assertEquals("00:00:00", text(mode, R.id.tv_time))
        val saved = records().single()
        assertEquals(160L, saved.duration)
        assertEquals(metres, saved.distance!!, 0.01)
        // The finish screen shows this distance in metres with one decimal, next to the 米 unit.
        assertEquals(String.format("%.1f", metres), text(finish, R.id.tvDistance))
        assertEquals("米", text(finish, R.id.tvDistanceUnit))
        assertEquals("00:02:40", text(finish, R.id.cm_pass_time))
        assertEquals(saved.speed, text(finish, R.id.tv_sport_speed))
        assertEquals(saved.cadence, text(finish, R.id.tv_sport_cadence))
        // Steps of 0.75 m per minute: metres / 0.75 / (160 / 60).
        assertEquals(metres / 0.75 / (160 / 60.0), saved.cadence!!.toDouble(), 0.01)

        click(finish, R.id.mButtonFinish)
        shadowOf(Looper.getMainLooper()).idle()
        // Pressing finish closes both the finish screen and the run screen under it.
        assertTrue(finish.isFinishing)
        assertTrue(mode.isFinishing)
    }

    @Test
    fun pauseStopsTheClockAndContinueResumesIt() {
        val mode = Robolectric.buildActivity(StepModeActivity::class.java).setup().get()
        // Fixes 0..2, 5 s apart, make 10 s of running.
        run(mode, last = 2, every = 5)
        assertEquals("00:00:10", text(mode, R.id.tv_time))
        val distance = text(mode, R.id.tv_distance)

        click(mode, R.id.iv_run_pause)
        idle(30)
        // A fix that arrives while paused must change neither the clock nor the distance.
        fix(modeFragment(mode), 3)
        assertEquals("00:00:10", text(mode, R.id.tv_time))
        assertEquals(distance, text(mode, R.id.tv_distance))

        // A second click on the same button continues the run, so only the 5 s after it are added,
        // giving 15 s.
        click(mode, R.id.iv_run_pause)
        idle(5)
        assertEquals("00:00:15", text(mode, R.id.tv_time))

        // A run with a start point only is not saved and opens no finish screen.
        click(mode, R.id.iv_run_stop)
        // A new run that gets only its start point before being stopped.
        run(mode, last = 0, every = 0)
        click(mode, R.id.iv_run_stop)
        // The first queued start is the finish screen from the stop above. The record was saved by
        // that stop click itself, since no finish screen is built in this test.
        assertEquals(StepFinishActivity::class.java.name, shadowOf(mode).nextStartedActivity.component!!.className)
        assertNull(shadowOf(mode).nextStartedActivity)
        assertEquals(1, records().size)
    }

    @Test
    fun summarySumsTodayWeekAndTotalOverTwoRuns() {
        val now = DateTime.now()
        // Joda weeks start on Monday, so this is the first instant of the current week.
        val monday = now.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay()
        // Earlier runs: one at this week's first instant (5 min, 500 m), one eight days ago (10 min, 1 km).
        for ((time, seconds, metres) in listOf(Triple(monday, 300L, 500.0), Triple(now.minusDays(8), 600L, 1000.0))) {
            StepRepository().insert(SportMotionRecord().apply {
                userGuid = StepUserHelper.getUserGuid(); createTime = time.millis; duration = seconds; distance = metres
            })
        }

        val summary = Robolectric.buildActivity(StepMainActivity::class.java).setup()
        // Starts from the 500 m and 1000 m of the two inserted records.
        var metres = 1500.0
        for (minutes in listOf(2L, 1L)) {
            click(summary.get(), R.id.btnRun)
            val intent: Intent = shadowOf(summary.get()).nextStartedActivity
            // The summary is paused while the run screen is in front and resumed afterwards, as
            // happens when one screen covers another.
            summary.pause()
            val mode = Robolectric.buildActivity(StepModeActivity::class.java, intent).setup().get()
            // Two intervals of minutes × 30 s give runs of 2 and 1 minutes.
            run(mode, last = 2, every = minutes * 30)
            // Only segment 1→2 adds distance, since fix 0 is the start point.
            metres += AMapUtils.calculateLineDistance(point(1), point(2))
            click(stopAndFinish(mode), R.id.mButtonFinish)
            summary.resume()
            shadowOf(Looper.getMainLooper()).idle()
        }

        val main = summary.get()
        // The two runs add 2 + 1 = 3 minutes today, and the Monday record's 5 minutes count too
        // only when today is Monday. The week is then 5 + 3 = 8 minutes and the total 5 + 10 + 3 =
        // 18 minutes.
        val today = 3 + if (monday.millis == now.withTimeAtStartOfDay().millis) 5 else 0
        assertEquals(4, records().size)
        assertEquals("${today}分钟", text(main, R.id.mTextTodayDuration))
        assertEquals("本周时长：8分钟", text(main, R.id.mTextWeekDuration))
        assertEquals("18分钟", text(main, R.id.mTextTotalDuration))
        assertEquals(String.format("%.2f公里", metres / 1000), text(main, R.id.mTextTotalDistance))
        assertEquals("姓名：${StepUserHelper.getUserInfo().name}", text(main, R.id.mTextName))
    }

    @Test
    fun tabsSwitchAndTheDataListOpensTheRecordDetail() {
        val screen = Robolectric.buildActivity(StepNewMainActivity::class.java).setup()
        val tabs = screen.get()
        val fragments = tabs.supportFragmentManager
        val home = fragments.findFragmentByTag(StepNewMainActivity.TAG_FRAGMENT_HOME)!!
        assertTrue(home.isVisible)

        // The home card switches to the run tab and marks it in the bar.
        home.requireView().findViewById<View>(R.id.mRunCardView).performClick()
        val nav = tabs.findViewById<BottomNavigationView>(R.id.step_bottom_navigation)
        assertEquals(R.id.step_menu_run, nav.selectedItemId)
        assertTrue(fragments.findFragmentByTag(StepNewMainActivity.TAG_FRAGMENT_RUN)!!.isVisible)
        assertTrue(home.isHidden)

        // Clicks the data item's view inside the bottom bar, as a touch would.
        nav.findViewById<View>(R.id.step_menu_data).performClick()
        val data = fragments.findFragmentByTag(StepNewMainActivity.TAG_FRAGMENT_DATA)!!
        assertTrue(data.isVisible)
        assertTrue(fragments.findFragmentByTag(StepNewMainActivity.TAG_FRAGMENT_RUN)!!.isHidden)

        val list = data.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Gives the main looper 100 ms before item 0 is looked up; the !! below fails if no holder
        // is bound at position 0 by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(tabs).nextStartedActivity
        assertEquals(StepRecordDetailActivity::class.java.name, next.component!!.className)
        val detail = Robolectric.buildActivity(StepRecordDetailActivity::class.java, next).setup().get()
        assertFalse(detail.isFinishing)
        click(detail, R.id.back_button)
        assertTrue(detail.isFinishing)

        // A recreated screen takes back its three restored tabs and shows home alone.
        val again = screen.recreate().get().supportFragmentManager.fragments.filter { it.id == R.id.step_fragment_container }
        assertEquals(3, again.size)
        // Home is the only visible tab, although the data tab was selected before the recreate.
        assertEquals(listOf(StepNewMainActivity.TAG_FRAGMENT_HOME), again.filter { it.isVisible }.map { it.tag })
    }
}
