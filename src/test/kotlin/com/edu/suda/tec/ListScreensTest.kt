/*
 * Drives list and form screens under Robolectric against the local PortalServer: the
 * forgot-password wizard, keyword search in the news and notice lists, the debounced service
 * search, paged messages with refresh and load-more, and the feedback form. setUp clears the
 * cached service categories and calls ScreenSteps.fresh, so each test starts with wiped storage, a
 * running portal and the default test account logged in. Asynchronous answers are awaited with
 * ScreenSteps.until, which moves the main looper's clock on in 50 ms steps. Opened screens are
 * checked through the intents Robolectric records rather than by running them.
 */
package com.edu.suda.tec

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.edu.suda.tec.ScreenSteps.fresh
import com.edu.suda.tec.ScreenSteps.layOut
import com.edu.suda.tec.ScreenSteps.started
import com.edu.suda.tec.ScreenSteps.toast
import com.edu.suda.tec.ScreenSteps.until
import com.edu.suda.tec.activity.*
import com.edu.suda.tec.net.AppDataManager
import com.edu.suda.tec.net.TokenManager
import com.edu.suda.tec.repository.ServiceRepository
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import portal.PortalServer
import java.time.Duration

/** The list screens and the forms. */
@RunWith(RobolectricTestRunner::class)
class ListScreensTest {

    @Before
    fun setUp() {
        AppDataManager.mServiceCategory = null // the services another test loaded
        fresh()
    }

    @Test
    fun forgotPasswordGoesThroughItsThreeSteps() {
        // step() gives the 1-based number of the first visible step with the submit button's text;
        // when no step is visible indexOfFirst gives -1, so the number is 0.
        val screen = buildActivity(ForgotPwdActivity::class.java).setup().get()
        val submit = screen.findViewById<Button>(R.id.btnSubmit)
        val back = screen.findViewById<View>(R.id.back_button)
        fun step() = listOf(R.id.llStep1, R.id.llStep2, R.id.llStep3)
            .indexOfFirst { screen.findViewById<View>(it).visibility == View.VISIBLE } + 1 to submit.text
        // The first two clicks move from step 1 to step 3 without any entered data.
        submit.performClick()
        assertEquals(2 to "下一步", step())
        submit.performClick()
        assertEquals(3 to "确定", step())
        val pwd = screen.findViewById<EditText>(R.id.etPwd)
        // The field rejects this mixed text as a whole, so it ends up empty rather than keeping
        // "ab".
        pwd.setText("ab中")
        assertEquals("", pwd.text.toString())
        // Each tap on the eye icon switches inputType to the other of two values, and a second tap
        // restores the first.
        screen.findViewById<View>(R.id.ivShow).performClick()
        assertEquals(145, pwd.inputType)
        screen.findViewById<View>(R.id.ivShow).performClick()
        assertEquals(129, pwd.inputType)
        // Submitting step 3 with the empty password keeps the wizard on step 3.
        submit.performClick()
        assertEquals(3 to "确定", step())
        // Back goes down one step per tap (3 to 2 to 1, where the button reads the first step's
        // text again); a back on step 1 finishes the screen.
        back.performClick()
        back.performClick()
        assertEquals(1 to "获取验证码", step())
        back.performClick()
        assertTrue(screen.isFinishing)
        // The close icon finishes the screen directly, here on a freshly opened one.
        buildActivity(ForgotPwdActivity::class.java).setup().get().run {
            findViewById<View>(R.id.ivClose).performClick()
            assertTrue(isFinishing)
        }
    }

    @Test
    fun newsListSearchesByKeywordAndOpensAnItem() {
        // The title extra becomes the toolbar title and the url extra is the list endpoint the
        // screen loads.
        val intent = Intent(getApplication(), HomeNewsActivity::class.java)
            .putExtra("title", "新闻资讯").putExtra("url", "ptlsrv/submit/news/list")
        val screen = buildActivity(HomeNewsActivity::class.java, intent).setup().get()
        assertEquals("新闻资讯", screen.findViewById<TextView>(R.id.toolbar_title).text)
        searchAndOpen(screen, "图书馆", "/ptlsrv/page/news/w02")
    }

    @Test
    fun noticeListSearchesByKeywordAndOpensAnItem() {
        val intent = Intent(getApplication(), HomeNotifyActivity::class.java).putExtra("url", "ptlsrv/submit/notice/list")
        searchAndOpen(buildActivity(HomeNotifyActivity::class.java, intent).setup().get(), "消防", "/ptlsrv/page/notice/n02")
    }

    /**
     * Waits for the portal's six items, searches so that exactly one remains, then opens it and
     * checks that WebActivity got the item's page path.
     */
    private fun searchAndOpen(screen: Activity, keyword: String, page: String) {
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        until { list.adapter!!.itemCount == 6 }
        screen.findViewById<EditText>(R.id.mEditSearch).setText(keyword)
        screen.findViewById<View>(R.id.ivSearch).performClick()
        until { list.adapter!!.itemCount == 1 }
        // Without a layout pass the list binds no view holders and
        // findViewHolderForAdapterPosition returns null.
        layOut(screen)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(started(WebActivity::class.java).getStringExtra("url")!!.endsWith(page))
    }

    @Test
    fun serviceSearchIsDebouncedAndShowsTheNoMatchMessage() {
        var saved = false
        // Loads the service data before SearchActivity opens, so the search has services to look
        // through.
        ServiceRepository().fetchDataSource(1, 10) { saved = it.isSuccess() }
        TestSupport.idleUntil { saved }
        val screen = buildActivity(SearchActivity::class.java).setup().get()
        val edit = screen.findViewById<EditText>(R.id.mEditSearch)
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        val empty = screen.findViewById<TextView>(R.id.mTextEmpty)
        // The clock is stepped by hand: 60 ms after the last edit the list is still empty and
        // after 120 ms it holds results, so the search waits for a pause in typing longer than 60
        // ms.
        val looper = shadowOf(Looper.getMainLooper())
        edit.setText("课")
        looper.idleFor(Duration.ofMillis(60))
        edit.setText("室")
        looper.idleFor(Duration.ofMillis(60))
        assertEquals(0, list.adapter!!.itemCount)
        looper.idleFor(Duration.ofMillis(60))
        assertEquals(2, list.adapter!!.itemCount) // 医务室 and 会议室预约, in two categories
        edit.setText("校") // the services the last search left out are still searched
        looper.idleFor(Duration.ofMillis(150))
        assertEquals(1, list.adapter!!.itemCount) // 校园卡 and 校车, beside 医务室 in one category
        edit.setText("游泳")
        looper.idleFor(Duration.ofMillis(150))
        // No match hides the list and shows the empty text naming the keyword.
        assertEquals(View.VISIBLE to View.GONE, empty.visibility to list.visibility)
        assertEquals("未检索到关键字“游泳”相关的数据", empty.text)
    }

    @Test
    fun messagesComeInPagesOfTwentyLoadMoreAppendsRefreshReplaces() {
        val screen = buildActivity(MessageActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The first page brings 20 messages, load-more appends 6 more for 26, and a refresh
        // replaces them with the first 20 again.
        until { list.adapter!!.itemCount == 20 }
        refresh.autoLoadMore()
        until { list.adapter!!.itemCount == 26 }
        // Waits for the load-more indicator to close so the refresh starts from the idle state.
        until { refresh.state == RefreshState.None }
        refresh.autoRefresh()
        until { list.adapter!!.itemCount == 20 }
        // A load-more the portal refuses (the token expired) closes its indicator.
        until { refresh.state == RefreshState.None }
        // Changes the token on the in-memory user, so the next request goes out with a token the
        // portal refuses.
        TokenManager.getLoginUser()!!.token = "expired"
        refresh.autoLoadMore()
        // Waiting for the load to start first keeps the next wait from passing on the state that
        // was still idle.
        until { refresh.state != RefreshState.None }
        until { refresh.state == RefreshState.None }
        assertEquals(20, list.adapter!!.itemCount)
        layOut(screen)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(started(WebActivity::class.java).getStringExtra("url")!!.contains("/ptlsrv/page/message/"))
    }

    @Test
    fun feedbackRefusesBlankTextAndSendsTheRest() {
        val screen = buildActivity(FeedbackActivity::class.java).setup().get()
        val input = screen.findViewById<EditText>(R.id.mEditInput)
        val submit = screen.findViewById<View>(R.id.mTextSubmit)
        // Counted first, as the portal keeps feedback from earlier tests.
        val before = PortalServer.feedbacks().size
        // Whitespace only counts as blank and is refused with a toast, leaving the screen open.
        input.setText("  ")
        submit.performClick()
        until { toast() == "问题内容不能为空" }
        assertFalse(screen.isFinishing)
        input.setText("食堂希望延长开放时间")
        submit.performClick()
        until { screen.isFinishing }
        assertEquals("意见反馈成功", toast())
        val sent = PortalServer.feedbacks()
        assertEquals(before + 1, sent.size)
        // The portal received the typed text as message and the logged-in account as name.
        assertEquals("食堂希望延长开放时间 zhangsan", sent.last().run { get("message").asString + " " + get("name").asString })
    }
}
