/*
 * Requests the message list and page content through the API service and passes the results to
 * callbacks. Each method launches on the wrapper's coroutine scope and returns at once, so results
 * arrive later.
 */
package com.edu.suda.tec.repository

import com.blankj.utilcode.util.LogUtils
import com.edu.suda.tec.kt.CoroutineScopeWrapper
import com.edu.suda.tec.net.ApiInterface
import com.edu.suda.tec.net.ContentBean
import com.edu.suda.tec.net.MessageResponse
import com.edu.suda.tec.net.ServiceGenerator
import kotlinx.coroutines.launch

class MessageRepository {
    private val mCoroutineScopeWrapper = CoroutineScopeWrapper()
    private val mApiService = ServiceGenerator.createService(ApiInterface::class.java)

    fun getMessageList(pageNo: Int, pageSize: Int, callback: (List<MessageResponse>?) -> Unit) {
        mCoroutineScopeWrapper.launch {
            // The callback gets the inner list when code is "0", and null on any other result.
            ServiceGenerator.makeApiRequest { mApiService.messageList(pageNo, pageSize) }.run {
                callback(if (code == "0") data?.data else null)
                // The log runs after the callback and reports the inner list size, or null.
                LogUtils.i("kaka","获取到的数据条数 ${this.data?.data?.size}")
            }
        }
    }
    /**
     * The callback runs only on success with a non-null result; otherwise it is never called.
     */
    fun getContent(url: String, callback: (ContentBean) -> Unit) {
        mCoroutineScopeWrapper.launch {
            ServiceGenerator.makeContentRequest { mApiService.getContent(url) }.run {
                if (isSuccess() && result != null) {
                    callback(result!!)
                }
            }
        }
    }

}
