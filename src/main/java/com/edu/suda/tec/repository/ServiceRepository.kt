/*
 * Loads the home-page service list from the server and turns it into adapter rows: a banner row
 * first, then one common row per service category. Each successful fetch with categories keeps
 * them in memory and saves them as JSON in shared preferences under a key that includes the login
 * user id. Keyword search works only on that kept data, reading memory first and the saved JSON
 * second. Results reach callers through callbacks. fetchDataSource delivers its result from a
 * coroutine, while fetchSearchData runs synchronously on the calling thread.
 */
package com.edu.suda.tec.repository

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.edu.suda.tec.adapter.ServiceRecycleViewAdapter.Companion.VIEW_TYPE_BANNER
import com.edu.suda.tec.adapter.ServiceRecycleViewAdapter.Companion.VIEW_TYPE_COMMON
import com.edu.suda.tec.kt.CoroutineScopeWrapper
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.model.BannerBean
import com.edu.suda.tec.model.OftenIconBean
import com.edu.suda.tec.model.OftenIconEntity
import com.edu.suda.tec.net.ApiInterface
import com.edu.suda.tec.net.ApiResponse
import com.edu.suda.tec.net.AppDataManager
import com.edu.suda.tec.net.ServiceCategory
import com.edu.suda.tec.net.ServiceGenerator
import com.edu.suda.tec.net.TokenManager
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

class ServiceRepository {

    // 网络缓存保存的sharedPreference
    companion object {
        /**
         * Preference file shared by the save and load helpers.
         */
        const val SP_NAME_SERVICE = "sp_edu_service"
    }

    /**
     * The service proxy is created on first use, so building a repository does not touch the
     * network setup.
     */
    private val mApiService: ApiInterface by lazy {
        ServiceGenerator.createService(ApiInterface::class.java)
    }
    private val mCoroutineScopeWrapper = CoroutineScopeWrapper()

    // 获取首页服务数据,包括banner和各服务分类的功能图标
    fun fetchDataSource(pageNo: Int? = 1, pageSize: Int? = 10, callback: (ApiResponse<ArrayList<AdapterPair>>) -> Unit) {
        mCoroutineScopeWrapper.launch {
            val apiResponse = ServiceGenerator.makeApiRequest { mApiService.fetchServiceList(pageNo, pageSize) }
            // Code and message are copied whatever the outcome, but data is set only on success.
            val resultResponse = ApiResponse<ArrayList<AdapterPair>>()
            resultResponse.code = apiResponse.code
            resultResponse.msg = apiResponse.msg
            if (apiResponse.isSuccess()) {
                val serviceCategory = apiResponse.data
                val adapterPairList = ArrayList<AdapterPair>()
                // 首项为banner
                adapterPairList.add(AdapterPair(VIEW_TYPE_BANNER, BannerBean()))
                // A successful reply with no categories still yields a list holding only the
                // banner row, and the cached copies are left unchanged.
                if (!serviceCategory.isNullOrEmpty()) {
                    // 把服务数据【包括图片地址】保存到内存
                    AppDataManager.mServiceCategory = serviceCategory
                    // 把服务数据【包括图片地址】保存到本地
                    saveServiceData(serviceCategory)
                    serviceCategory.forEach {
                        // Each category becomes one common row carrying both its icon list and the
                        // category itself.
                        adapterPairList.add(AdapterPair(VIEW_TYPE_COMMON, OftenIconBean().apply { oftenIconList = it.list }, it))
                    }
                }
                resultResponse.data = adapterPairList
            }
            callback(resultResponse)
        }
    }

    private fun saveServiceData(serviceCategory: List<ServiceCategory>) {
        // The user id in the key keeps each account's saved list apart; getServiceDataByJson reads
        // the same key.
        SPUtils.getInstance(SP_NAME_SERVICE).put("service_data_${TokenManager.getLoginUserId()}", GsonUtils.toJson(serviceCategory))
    }

    // 根据关键字搜索服务
    fun fetchSearchData(keyword: String, callback: (ApiResponse<ArrayList<AdapterPair>>) -> Unit) {
        // Search never calls the server. If nothing has been fetched or saved yet, it reports no
        // results.
        val serviceCategories = getServiceCategoriesByKeyword(keyword)
        // Missing cached data and zero matches both give code -99 with a message naming the
        // keyword.
        if (serviceCategories.isNullOrEmpty()) {
            val apiResponse = ApiResponse<ArrayList<AdapterPair>>()
            apiResponse.code = "-99"
            apiResponse.msg = "未检索到关键字“" + keyword + "”相关的数据"
            callback(apiResponse)
            return
        }
        val apiResponse = ApiResponse<ArrayList<AdapterPair>>()
        // Code "0" marks success for callers of this path.
        apiResponse.code = "0"
        val adapterPairList = ArrayList<AdapterPair>()
        serviceCategories.forEach {
            adapterPairList.add(AdapterPair(VIEW_TYPE_COMMON, OftenIconBean().apply { oftenIconList = it.list }, it))
        }
        apiResponse.data = adapterPairList
        callback(apiResponse)
    }

    /**
     * 根据关键字查询服务列表
     * @param keyword 待检索的关键字
     * @return 有数据则返回数据列表,没有则返回null
     */
    private fun getServiceCategoriesByKeyword(keyword: String): List<ServiceCategory>? {
        val dataSource = getCurrentServiceData()
        if (dataSource.isNullOrEmpty()) {
            return null
        }
        val serviceCategories = ArrayList<ServiceCategory>()
        dataSource.forEach { serviceCategory ->
            val list = serviceCategory.list
            val searchResultList = ArrayList<OftenIconEntity>()
            list.forEach {
                val serviceName = it.name ?: ""  // 名称为null时按空字符串处理
                // The match is a case-sensitive substring test. For example, keyword "成绩" matches
                // "成绩查询". An empty keyword matches every non-blank name, and blank names never
                // match.
                if (serviceName.isNotBlank() && serviceName.contains(keyword)) {
                    searchResultList.add(it)
                }
            }
            if (searchResultList.isNotEmpty()) {
                // A copy holds the matches, so the saved list keeps every service for the next search.
                serviceCategories.add(serviceCategory.copy(list = searchResultList))
            }
        }
        return serviceCategories
    }

    fun getCurrentServiceData(): List<ServiceCategory>? {
        // Memory is checked before disk. A list loaded from JSON is put back into memory so later
        // calls skip parsing.
        val serviceCategory = AppDataManager.mServiceCategory ?: getServiceDataByJson()
        if (null != serviceCategory) {
            AppDataManager.mServiceCategory = serviceCategory
        }
        return serviceCategory
    }

    private fun getServiceDataByJson(): List<ServiceCategory>? {
        val serviceDataSourceJson = SPUtils.getInstance(SP_NAME_SERVICE).getString("service_data_${TokenManager.getLoginUserId()}", "")
        // A missing or blank entry returns null instead of being passed to Gson.
        if (serviceDataSourceJson.isNullOrBlank()) return null
        return GsonUtils.fromJson<List<ServiceCategory>>(serviceDataSourceJson, object : TypeToken<List<ServiceCategory>>() {}.type)
    }
}
