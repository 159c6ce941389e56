/*
 * Process-wide volatile cache of notices and service categories. loginOut clears only the
 * categories.
 */
package com.edu.suda.tec.net

import com.edu.suda.tec.model.NotifyEntity

object AppDataManager {

    // 公告
    @Volatile
    var mNotifyEntities: List<NotifyEntity>? = null

    // 服务品类
    @Volatile
    var mServiceCategory: List<ServiceCategory>? = null

    fun loginOut() {
        mServiceCategory = null
    }

}
