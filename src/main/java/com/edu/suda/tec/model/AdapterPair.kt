/*
 * Pairs an integer key with an adapter object and its data.
 */
package com.edu.suda.tec.model

import java.io.Serializable

data class AdapterPair(
        var key: Int,
        /** adapter对象 */
        var value: Any,
        /** adapter对象 绑定的数据 */
        var data: Any? = null
):Serializable
