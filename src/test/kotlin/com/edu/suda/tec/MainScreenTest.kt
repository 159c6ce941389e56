/*
 * Tests the main screen under Robolectric: home content and its per-user cache, refetching when
 * home is shown again, the news card following new data, recreation, the services tab, the login
 * gate of the my tab, settings rows, the update dialog and the mock-location warning. ScreenSteps
 * below holds the steps these and the other screen tests share. fresh wipes storage, starts the
 * portal and logs in through LoginRepository. startMain initialises WorkManager before building
 * MainActivity. until moves the main looper's clock on 50 ms per check, so delayed posts come due.
 * started and startedAll consume the recorded intent queue, so each check sees only screens
 * started since the previous one.
 */
package com.edu.suda.tec

import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.blankj.utilcode.util.SPUtils
import com.edu.suda.tec.ScreenSteps.fresh
import com.edu.suda.tec.ScreenSteps.layOut
import com.edu.suda.tec.ScreenSteps.login
import com.edu.suda.tec.ScreenSteps.mainScreen
import com.edu.suda.tec.ScreenSteps.startMain
import com.edu.suda.tec.ScreenSteps.started
import com.edu.suda.tec.ScreenSteps.startedAll
import com.edu.suda.tec.ScreenSteps.toast
import com.edu.suda.tec.ScreenSteps.until
import com.edu.suda.tec.activity.*
import com.edu.suda.tec.fragment.HomeFragment.HomeRecycleViewAdapter.Companion.VIEW_TYPE_TODO
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.model.NewsBean
import com.edu.suda.tec.net.ApiResponse
import com.edu.suda.tec.net.TokenManager
import com.edu.suda.tec.repository.HomeRepository
import com.edu.suda.tec.repository.LoginRepository
import com.edu.suda.tec.viewmodel.MainViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.university.library.step.StepModeActivity
import com.university.library.step.utils.StepUserHelper
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import portal.PortalServer
import java.io.File
import java.time.Duration

/** The main screen, its tabs, settings, the JS bridge page and the checks it runs on open. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun setUp() = fresh()

    @Test
    fun homeTabShowsThePortalsHomeData() {
        val main = startMain()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Five sections arrive, with view types 0 to 4 in that order.
        until { list.adapter!!.itemCount == 5 }
        // banner, shortcuts, to-dos, notices with the meetings on their second tab, news
        assertEquals(listOf(0, 1, 2, 3, 4), (0..4).map { list.adapter!!.getItemViewType(it) })
        layOut(main)
        val notice = list.findViewHolderForAdapterPosition(3)!!.itemView
        val rows = notice.findViewById<RecyclerView>(R.id.mNotifyRecyclerView).adapter!!
        // The notice card shows 6 rows on its first tab and 4 after switching to the second.
        assertEquals(6, rows.itemCount)
        notice.findViewById<View>(R.id.mLayoutTwo).performClick()
        assertEquals(4, rows.itemCount)
        notice.findViewById<View>(R.id.mTextTitleMore).performClick()
        assertEquals("ptlsrv/submit/notice/list", started(HomeNotifyActivity::class.java).getStringExtra("url"))
        list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.mTextTitleMore).performClick()
        assertEquals("ptlsrv/submit/news/list", started(HomeNewsActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun homeTabsJsButtonOpensTheBridgePageFromTheAssets() {
        // The WebActivity is then built from the started intent, so its loaded URL and the asset
        // page can be checked.
        startMain().findViewById<View>(R.id.btnTest).performClick()
        val web = Robolectric.buildActivity(WebActivity::class.java, started(WebActivity::class.java)).setup().get()
        val url = shadowOf(web.findViewById<WebView>(R.id.m_web)).lastLoadedUrl
        assertTrue(url, url.startsWith("file:///android_asset/js_interaction/hello.html"))
        val page = web.assets.open("js_interaction/hello.html").reader().readText()
        assertTrue(page.contains("android.getLocation()") && page.contains("function msgFromApp("))
    }

    @Test
    fun homeCacheIsKeptPerUser() {
        // fetch returns as soon as the first answer arrives; any later answers keep landing in the
        // same list.
        fun fetch() = mutableListOf<ApiResponse<ArrayList<AdapterPair>>>().also { got ->
            HomeRepository().fetchDataSource(1, 10) { got += it }
            TestSupport.idleUntil { got.isNotEmpty() }
        }
        // The first fetch fills the default account's home cache.
        fetch()
        login("lisi", "Ls123456")
        // lisi has no to-dos: zhangsan's cached home, with his to-do card, must not come first
        assertFalse(fetch()[0].data!!.any { it.key == VIEW_TYPE_TODO })
        login()
        val again = fetch()
        // Back on the default account the first answer carries the cached to-do card; a second
        // answer follows, which the wait lets arrive.
        TestSupport.idleUntil { again.size == 2 }
        assertTrue(again[0].data!!.any { it.key == VIEW_TYPE_TODO })
    }

    @Test
    fun homeIsFetchedAgainWhenShownAgain() {
        val main = startMain()
        val home = main.supportFragmentManager.findFragmentByTag(MainActivity.TAG_FRAGMENT_HOME)!!
        var answers = 0
        // Counts every home data emission, so a fetch caused by showing home again can be seen.
        MainViewModel.MainViewModelFactory().getViewModel(home).mHomeDataLiveData.observeForever { answers++ }
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        nav.selectedItemId = R.id.menu_service
        // quiet waits for the count to settle, so a late answer from the first showing is not
        // taken as the refetch.
        val last = quiet { answers }
        nav.selectedItemId = R.id.menu_home
        until { answers > last }
    }

    @Test
    fun homeNewsCardShowsItsListShrinking() {
        val main = startMain()
        val home = main.supportFragmentManager.findFragmentByTag(MainActivity.TAG_FRAGMENT_HOME)!!
        val live = MainViewModel.MainViewModelFactory().getViewModel(home).mHomeDataLiveData
        var answers = 0
        live.observeForever { answers++ }
        quiet { answers }
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        fun newsRows(): Int {
            layOut(main)
            return list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount
        }
        val before = newsRows()
        // the portal's next answer: the last news item is gone
        live.value = ApiResponse(data = ArrayList(live.value!!.data!!.map {
            (it.value as? NewsBean)?.let { bean -> it.copy(value = bean.copy(newsList = bean.newsList!!.dropLast(1).toMutableList())) } ?: it
        }))
        // The answer with one news item fewer must rebind the card with one row fewer; newsRows
        // lays the screen out again to read it.
        assertEquals(before - 1, newsRows())
    }

    @Test
    fun aRecreatedMainScreenTakesBackItsTabsAndShowsHomeAlone() {
        val screen = mainScreen()
        screen.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_service
        // After recreation the container holds both tab fragments it had, and only home is
        // visible.
        val tabs = screen.recreate().get().supportFragmentManager.fragments.filter { it.id == R.id.fragment_container }
        assertEquals(listOf(MainActivity.TAG_FRAGMENT_HOME, MainActivity.TAG_FRAGMENT_SERVICE), tabs.map { it.tag })
        assertEquals(listOf(MainActivity.TAG_FRAGMENT_HOME), tabs.filter { it.isVisible }.map { it.tag })
    }

    /** Waits until [answers] stayed the same for half a second (the fetches of a show are over); gives it. */
    private fun quiet(answers: () -> Int): Int {
        // last starts at -1 so the first read counts as a change; since is reset on every change,
        // and the wait ends after 500 ms of real time without one.
        var last = -1
        var since = 0L
        TestSupport.idleUntil {
            if (answers() != last) { last = answers(); since = System.currentTimeMillis() }
            System.currentTimeMillis() - since > 500
        }
        return last
    }

    @Test
    fun servicesTabShowsCategoriesAndSavesThemPerUser() {
        val main = startMain()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_service
        val tab = main.supportFragmentManager.findFragmentByTag(MainActivity.TAG_FRAGMENT_SERVICE)!!.requireView()
        val list = tab.findViewById<RecyclerView>(R.id.mRecyclerView)
        until { list.adapter!!.itemCount == 4 } // banner and three categories
        layOut(main)
        val first = list.findViewHolderForAdapterPosition(1)!!.itemView
        // The first category holds 5 services, and the categories are stored under the user id
        // 10002 in the sp_edu_service store.
        assertEquals(5, first.findViewById<RecyclerView>(R.id.mGridRecyclerView).adapter!!.itemCount)
        assertTrue(SPUtils.getInstance("sp_edu_service").getString("service_data_10002").contains("校园卡"))
        tab.findViewById<View>(R.id.mRelativeSearch).performClick()
        started(SearchActivity::class.java)
    }

    @Test
    fun myTabNeedsALogin() {
        TokenManager.clearUserInfo()
        val main = startMain()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Drains the screens started so far, so the login start below is the one the tab refused.
        startedAll()
        nav.selectedItemId = R.id.menu_setting
        // Without a login the tab switch is refused: the selection stays on home and the login
        // screen opens; after login the same switch is kept.
        assertEquals(R.id.menu_home, nav.selectedItemId)
        started(LoginActivity::class.java)

        login()
        nav.selectedItemId = R.id.menu_setting
        assertEquals(R.id.menu_setting, nav.selectedItemId)
        val my = main.supportFragmentManager.findFragmentByTag(MainActivity.TAG_FRAGMENT_SETTING)!!.requireView()
        assertEquals("张三 zhangsan", listOf(R.id.mTextName, R.id.mTextJobNumber).joinToString(" ") {
            my.findViewById<TextView>(it).text })
        layOut(main)
        val entries = my.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The first three rows open messages, feedback and settings in that order.
        listOf(MessageActivity::class.java, FeedbackActivity::class.java, SettingActivity::class.java).forEachIndexed { i, screen ->
            entries.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            started(screen)
        }
    }

    @Test
    fun settingsShowTheVersionCheckItAndOpenLocationRecords() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        layOut(settings)
        // The version row shows 1.0.0, the update check toasts that the version is current, and
        // the location row opens LocationActivity.
        assertEquals("1.0.0", row(settings, "当前版本").findViewById<TextView>(R.id.mTextMsg).text)
        row(settings, "版本更新").performClick()
        until { toast() == "当前是最新版本" }
        row(settings, "点位信息").performClick()
        started(LocationActivity::class.java)
    }

    @Test
    fun settingsRunTrackerEntryHandsTheSignedInUserToTheStepModule() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        layOut(settings)
        // Opening the run tracker stores the signed-in user's id and name for the step module.
        row(settings, "跑步计算器").performClick()
        started(StepModeActivity::class.java)
        val user = StepUserHelper.getUserInfo()
        assertEquals(listOf("10002", "张三"), listOf(user.userGuid, user.name))
    }

    @Test
    fun aNewerVersionShowsTheUpdateDialogOnOpenAndInSettings() {
        val data = JsonParser.parseString(File("stubs/portal/portal-data.json").readText()).asJsonObject
        // Copies the portal data with the first version given label "2" and name "1.1.0", then
        // restarts the portal on the app's configured port with that file.
        data.getAsJsonArray("versions")[0].asJsonObject.run { addProperty("label", "2"); addProperty("name", "1.1.0") }
        val file = File.createTempFile("portal", ".json").apply { writeText(data.toString()); deleteOnExit() }
        PortalServer.stop()
        PortalServer.start(Uri.parse(getApplication().getString(R.string.portal_base_url)).port, file.toPath())
        try {
            login()
            startMain()
            until { dialogMessage() == "1.1.0" }
            // The dialog's positive button opens the store page of the app.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            until { startedAll().any { it.dataString == "market://details?id=com.edu.suda.tec" } }
            val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            layOut(settings)
            row(settings, "版本更新").performClick()
            until { dialogMessage() == "1.1.0" }
        } finally {
            PortalServer.stop()
            TestSupport.startPortal()
        }
    }

    @Test
    fun aRunningMockLocationAppShowsTheDialogNamingIt() {
        // used "now" as the check sees it: it counts from the boot time, wall clock minus uptime
        val now = System.currentTimeMillis() + 600_000
        // Records recent use of a known mock-location package, which the check on opening the main
        // screen names in brackets in its dialog.
        shadowOf(getApplication().getSystemService(UsageStatsManager::class.java)).addUsageStats(
            UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.lerist.fakelocation").setLastTimeStamp(now).setLastTimeUsed(now).build()
        )
        startMain()
        until { dialogMessage()?.contains("[Fake Location]") == true }
    }

    /**
     * Only rows that have views are searched, so the settings screen must be laid out first; first
     * throws when no row has the title.
     */
    private fun row(settings: Activity, title: String): View = settings.findViewById<RecyclerView>(R.id.mRecycler)
        .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        .first { it.findViewById<TextView>(R.id.mTextTitle).text == title }

    /**
     * Null when no dialog was shown or the latest one is no longer showing.
     */
    private fun dialogMessage() = ShadowAlertDialog.getLatestAlertDialog()
        ?.takeIf { it.isShowing }?.let { shadowOf(it).message?.toString() }
}

/** What the test classes of the app's screens share. */
internal object ScreenSteps {
    /** Fresh storage, the portal, and zhangsan logged in through the app's own login. */
    fun fresh() {
        // Storage is wiped before the portal starts and the login runs.
        TestSupport.freshStorage()
        TestSupport.startPortal()
        login()
    }

    fun login(user: String = "zhangsan", password: String = "Zs123456") {
        var done = false
        // done turns true only for a non-null login result.
        LoginRepository().login(user, password) { done = it != null }
        TestSupport.idleUntil { done }
    }

    /** The main screen, with the WorkManager its start schedules work on. */
    fun startMain(): MainActivity = mainScreen().get()

    fun mainScreen(): ActivityController<MainActivity> {
        // initializeComponent only initialises WorkManager the first time and returns the existing
        // instance afterwards.
        AppInitializer.getInstance(getApplication()).initializeComponent(WorkManagerInitializer::class.java)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** The next screen started, waiting for it (e.g. for the portal's answer). */
    fun next(): Intent {
        // Peeks until a start is recorded, then consumes it.
        TestSupport.idleUntil { shadowOf(getApplication()).peekNextStartedActivity() != null }
        return shadowOf(getApplication()).nextStartedActivity
    }

    /** Runs the main looper, its clock moving on, until [done] holds. */
    fun until(done: () -> Boolean) = TestSupport.idleUntil {
        // Each check moves the looper clock on 50 ms, so debounces and delayed posts fire as the
        // wait goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    /** Lays the screen out on a tall window, so every row of its lists has a view. */
    fun layOut(activity: Activity) = activity.window.decorView.run {
        // An exact 1080 x 6000 window is tall enough for the lists to bind views for all their
        // rows.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
    }

    /**
     * Consumes every recorded start in order, leaving the queue empty; started takes the last
     * match of these and throws when none matches.
     */
    fun startedAll() = generateSequence { shadowOf(getApplication()).nextStartedActivity }.toList()

    /** The last screen of this type started since the last look. */
    fun started(screen: Class<out Activity>) = startedAll().last { it.component?.className == screen.name }

    /**
     * Gives the latest toast's text, or, when that is empty, the text of the message view inside
     * the toast's custom view; null when no toast was shown.
     */
    fun toast(): String? = ShadowToast.getLatestToast()?.let {
        ShadowToast.getTextOfLatestToast()?.takeIf { t -> t.isNotEmpty() }
            ?: it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }
}
