package com.edu.suda.tec.model

import com.edu.suda.tec.net.HomeBDataBean
import java.io.Serializable

data class NewsBean(
    var newsList: MutableList<NewsEntity>? = null
    , var groupBean: HomeBDataBean? = null
) : Serializable {

    /**
     * A null list never equals another bean, only the same instance; the lists must have the same
     * size and items are compared by position, using NewsEntity equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other is NewsBean) {
            if (this === other) return true
            // equal when both lists hold the same news items in the same order
            if (newsList != null && newsList == other.newsList) {
                return true
            }
        }
        return false
    }

}
