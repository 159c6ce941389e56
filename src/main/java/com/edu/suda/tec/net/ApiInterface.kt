/*
 * Retrofit service where each call is a suspend function returning a parsed reply wrapper. Most
 * calls return ApiResponse with code, msg and data. getContent instead returns ContentResponse,
 * whose fields are errcode, errmsg and result. The notice and news calls take a full URL through
 * @Url and post a form field named text. The paging queries default to page 1 and size 10.
 */
package com.edu.suda.tec.net

import com.edu.suda.tec.model.NewsEntity
import com.edu.suda.tec.model.NotifyEntity
import com.edu.suda.tec.model.PackItemEntity
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 网络请求接口
 */
interface ApiInterface {

    /**
     * 登录
     * @param request 登录参数
     */
    @POST("/ptlsrv/api/login")
    suspend fun login(@Body request: LoginRequest): ApiResponse<LoginResponse>

    /**
     * 获取token
     * @param request 参数
     */
    @POST("/ptlsrv/api/app/token")
    suspend fun getToken(@Body request: TokenRequest): ApiResponse<LoginResponse>

    /**
     * 一键登录
     * @param request 登录参数
     */
    @POST("/ptlsrv/api/oneclick/login")
    suspend fun oneClickLogin(@Body request: OneClickLoginRequest): ApiResponse<LoginResponse>

    /**
     * 反馈
     * @param request 参数
     */
    @POST("/ptlsrv/submit/feedback")
    suspend fun feedback(@Body request: FeedbackRequest): ApiResponse<FeedbackResponse>

    /**
     * 公告
     */
    @FormUrlEncoded
    @POST
    suspend fun getNoticeList(
        @Url url: String,
        @Field("text") text: String = ""
    ): ApiResponse<List<NotifyEntity>>

    /**
     * This call matches getNoticeList but parses the data into NewsEntity items. text defaults to
     * an empty value, so the form body always carries a text field even when the caller passes
     * only the URL.
     */
    @FormUrlEncoded
    @POST
    suspend fun getNewList(
        @Url url: String,
        @Field("text") text: String = ""
    ): ApiResponse<List<NewsEntity>>

    /**
     * This call has no parameters. The reply's data is the list of PackItemEntity items.
     */
    @GET("/ptlsrv/api/loclist")
    suspend fun getPackList(): ApiResponse<List<PackItemEntity>>

    /**
     * 发送日志
     * @param request 参数
     */
    @POST("/ptlsrv/api/loclog")
    suspend fun postLocLog(@Body request: LocLogRequest): ApiResponse<JSONObject>

    /**
     * 服务列表
     */
    @GET("/ptlsrv/submit/service/list")
    suspend fun fetchServiceList(
        @Query("pageNo") pageNo: Int? = 1,
        @Query("pageSize") pageSize: Int? = 10
    ): ApiResponse<List<ServiceCategory>>

    /**
     * pageNo and pageSize are nullable, and Retrofit leaves a query parameter out when it is given
     * null. Passing null therefore lets the server pick its own value instead of the defaults 1
     * and 10.
     */
    @GET("/ptlsrv/submit/homeGet")
    suspend fun fetchHome(
        @Query("pageNo") pageNo: Int? = 1,
        @Query("pageSize") pageSize: Int? = 10
    ): ApiResponse<HomeResponse>

    /**
     * 检测版本更新
     */
    @GET("/ptlsrv/api/app/version")
    suspend fun getAppVersion(
        @Query("type") type: String = "APP_ANDROID_VERSION",
        @Query("label") label: String
    ): ApiResponse<VersionBean>


    /**
     * 获取消息列表
     */

    @GET("/ptlsrv/submit/message/list")
    suspend fun messageList(
        @Query("pageNo") pageNo: Int? = 1,
        @Query("pageSize") pageSize: Int? = 10
    ): ApiResponse<BaseMsgBean>


    /**
     * 获取内容
     */

    @GET
    suspend fun getContent(
        @Url url: String
    ): ContentResponse<ContentBean>

    /**
     * data is typed as String, so the reply body's data field must be parsed as a string rather
     * than as an object.
     */
    @POST("/ptlsrv/api/log")
    suspend fun logApi(@Body request: LogRequest): ApiResponse<String>

}
