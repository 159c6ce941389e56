package com.edu.suda.tec.model

import com.edu.suda.tec.net.HomeBDataBean
import java.io.Serializable

data class NewsBean(
    var newsList: MutableList<NewsEntity>? = null
    , var groupBean: HomeBDataBean? = null
) : Serializable {

    /**
     * A null list never equals another bean, only the same instance; items are compared by
     * position, using NewsEntity equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other is NewsBean) {
            if (this === other) return true
            // equal when every news item matches the one at the same position in the other list
            if (newsList?.mapIndexed { index, entity -> entity == other.newsList?.getOrNull(index) }
                    ?.all { it } == true) {
                return true
            }
        }
        return false
    }

}
