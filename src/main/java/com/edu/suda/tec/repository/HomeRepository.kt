/*
 * Builds the home screen's list of adapter rows from the home API and shows a saved copy first.
 * fetchDataSource launches a coroutine that replays the last stored response for the logged-in
 * user, then requests fresh data, saves its JSON and converts it with operateHomeResponse. Because
 * of this, the callback can run twice. fetchHomeCached reads the same preference key that
 * fetchDataSource writes, so the two must keep the key format in step. getNoticeList and
 * getNewList fetch the "more" lists for a given URL on the same coroutine wrapper.
 */
package com.edu.suda.tec.repository

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.edu.suda.tec.fragment.HomeFragment.HomeRecycleViewAdapter.Companion.VIEW_TYPE_BANNER
import com.edu.suda.tec.fragment.HomeFragment.HomeRecycleViewAdapter.Companion.VIEW_TYPE_GRID
import com.edu.suda.tec.fragment.HomeFragment.HomeRecycleViewAdapter.Companion.VIEW_TYPE_NEWS
import com.edu.suda.tec.fragment.HomeFragment.HomeRecycleViewAdapter.Companion.VIEW_TYPE_NOTIFY
import com.edu.suda.tec.fragment.HomeFragment.HomeRecycleViewAdapter.Companion.VIEW_TYPE_TODO
import com.edu.suda.tec.kt.CoroutineScopeWrapper
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.model.BannerBean
import com.edu.suda.tec.model.NewsBean
import com.edu.suda.tec.model.NewsEntity
import com.edu.suda.tec.model.NotifyBean
import com.edu.suda.tec.model.NotifyEntity
import com.edu.suda.tec.model.OftenIconBean
import com.edu.suda.tec.model.TodoBean
import com.edu.suda.tec.model.TodoEntity
import com.edu.suda.tec.net.ApiInterface
import com.edu.suda.tec.net.ApiResponse
import com.edu.suda.tec.net.HomeResponse
import com.edu.suda.tec.net.ServiceGenerator
import com.edu.suda.tec.net.TokenManager
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

class HomeRepository {

    /**
     * Every request in this class is launched on this one wrapper instead of a scope owned by a
     * caller.
     */
    private val mCoroutineScopeWrapper: CoroutineScopeWrapper = CoroutineScopeWrapper()

    /**
     * The service is created on the first request and then reused by every later call.
     */
    private val mApiService: ApiInterface by lazy {
        ServiceGenerator.createService(ApiInterface::class.java)
    }

    fun fetchDataSource(
        pageNo: Int? = 1,
        pageSize: Int? = 10,
        callback: (ApiResponse<ArrayList<AdapterPair>>) -> Unit
    ) {
        mCoroutineScopeWrapper.launch {
            // A stored copy is delivered before the network call. The callback then receives the
            // fresh result, or a failure that has no data.
            fetchHomeCached()?.let { cached ->
                callback(cached)
            }
            val response = ServiceGenerator.makeApiRequest {
                mApiService.fetchHome(
                    pageNo,
                    pageSize
                )
            }
            // The code and msg are copied even when the request fails, so the caller can tell what
            // went wrong. The data is set only on success.
            val result = ApiResponse<ArrayList<AdapterPair>>()
            result.code = response.code
            result.msg = response.msg
            if (response.isSuccess()) {
                //成功
                val homeResponse = response.data
                // The key includes the user id, so each logged-in user has a separate cache entry.
                // The raw response is saved, not the built rows, and fetchHomeCached parses it
                // again.
                SPUtils.getInstance(SP_NAME_HOME)
                    .put("home_data_cached_" + TokenManager.getLoginUserId(), GsonUtils.toJson(response.data))
                result.data = operateHomeResponse(homeResponse)
            }
            callback(result)
        }
    }

    /**
     * The list order is the display order: the banner, then the grid, then one card per usable
     * bdata group in server order. A null response gives an empty list.
     */
    fun operateHomeResponse(homeResponse: HomeResponse?): ArrayList<AdapterPair> {
        val homeData: ArrayList<AdapterPair> = arrayListOf()
        Log.e("mark", "=====homeData==>add ad")
        if (!homeResponse?.ad.isNullOrEmpty()) {
            homeData.add(AdapterPair(VIEW_TYPE_BANNER, BannerBean(homeResponse?.ad)))
        }
        Log.e("mark", "=====homeData==>add top")
        if (!homeResponse?.top.isNullOrEmpty()) {
            homeData.add(AdapterPair(VIEW_TYPE_GRID, OftenIconBean(homeResponse?.top)))
        }
        val mdata = homeResponse?.bdata
        //  根据bdata  添加待办  新闻  通知
        if (!mdata.isNullOrEmpty()) {
            for (group in mdata) {
                if (group.type == "todo") {
                    Log.e("mark", "=====homeData==>add todo")
                    // The untyped group data is turned back into JSON text and parsed into a typed
                    // list.
                    val jsonArray = group.data
                    if (jsonArray != null) {
                        Log.i("kaka", "=jsonArray.toString()==" + jsonArray.toString())
                        val todoList: MutableList<TodoEntity>? = GsonUtils.fromJson(
                            jsonArray.toString(),
                            object : TypeToken<List<TodoEntity>>() {}.type
                        )
                        if (!todoList.isNullOrEmpty()) {
                            homeData.add(AdapterPair(VIEW_TYPE_TODO, TodoBean(todoList, group)))
                        }
                    }
                } else if (group.type == "news") {
                    Log.e("mark", "=====homeData==>add news")
                    val jsonArray = group.data
                    if (jsonArray != null) {
                        val newsList: MutableList<NewsEntity> = GsonUtils.fromJson(
                            jsonArray.toString(),
                            object : TypeToken<List<NewsEntity>>() {}.type
                        )
                        if (newsList.isNotEmpty()) {
                            homeData.add(AdapterPair(VIEW_TYPE_NEWS, NewsBean(newsList, group)))
                        }
                    }
                } else if (group.type == "notice" || group.type == "meeting") {
                    Log.e("mark", "=====homeData==>add notify")
                    val jsonArray = group.data
                    if (jsonArray != null) {
                        val notifyList: List<NotifyEntity> = GsonUtils.fromJson(
                            jsonArray.toString(),
                            object : TypeToken<List<NotifyEntity>>() {}.type
                        )
                        if (notifyList.isNotEmpty()) {
                            // Meetings are the second tab of the notice card, when there is one.
                            val noticeBean = homeData.lastOrNull { pair -> pair.key == VIEW_TYPE_NOTIFY }?.value as? NotifyBean
                            // If more than one meeting group follows the same notice card, each
                            // one replaces the previous meetingList.
                            if (group.type == "meeting" && noticeBean?.groupBean?.type == "notice") {
                                noticeBean.meetingList = notifyList
                                continue
                            }
                            val notifyBean = NotifyBean()
                            if (notifyList.isNotEmpty()) {
                                notifyBean.notifyList = notifyList
                            } else {
                                notifyBean.notifyList = ArrayList()
                            }
                            // The group is kept on the card so that later meeting groups can check
                            // its type.
                            notifyBean.groupBean = group
                            homeData.add(AdapterPair(VIEW_TYPE_NOTIFY, notifyBean))
                        }
                    }
                }
            }
        }
        return homeData
    }

    /**
     * This returns null when nothing is stored for the current user. Otherwise it returns a
     * response marked as success with code "0", built through the same conversion as live data.
     */
    private fun fetchHomeCached(): ApiResponse<ArrayList<AdapterPair>>? {
        val cachedJson = SPUtils.getInstance(SP_NAME_HOME)
            .getString("home_data_cached_" + TokenManager.getLoginUserId(), "")
        if (!cachedJson.isNullOrBlank()) {
            val result = ApiResponse<ArrayList<AdapterPair>>()
            result.code = "0"
            result.msg = "success"
            result.data = operateHomeResponse(
                GsonUtils.fromJson(
                    cachedJson,
                    object : TypeToken<HomeResponse>() {}.type
                )
            )
            return result
        }
        return null
    }

    companion object {
        /**
         * This is the preferences file that holds the per-user home caches.
         */
        const val SP_NAME_HOME = "sp_edu_home"
    }

    /*
        更多 通知列表
     */
    fun getNoticeList(url: String, txt: String, callback: (List<NotifyEntity>) -> Unit) {
        // The callback runs only when the code is "0" and the data is non-null. Otherwise it is
        // never called, and only the count is logged.
        mCoroutineScopeWrapper.launch {
            val response = ServiceGenerator.makeApiRequest { mApiService.getNoticeList(url, txt) }
            if (response != null) {
                if (response.code == "0" && response.data != null) {
                    callback(response.data!!)
                }
                LogUtils.i("kaka", "获取通知条数 " + response.data?.size)
            }
        }
    }

    /*
          更多 新闻列表
       */
    fun getNewList(url: String, txt: String, callback: (List<NewsEntity>) -> Unit) {
        // This works like getNoticeList. The callback is skipped on any failure, so callers get no
        // error signal.
        mCoroutineScopeWrapper.launch {
            val response = ServiceGenerator.makeApiRequest { mApiService.getNewList(url, txt) }
            if (response != null) {
                if (response.code == "0" && response.data != null) {
                    callback(response.data!!)
                }
                LogUtils.i("kaka", "获取新闻条数 " + response.data?.size)
            }
        }
    }
}
