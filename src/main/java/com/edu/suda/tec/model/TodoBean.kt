package com.edu.suda.tec.model

import com.edu.suda.tec.net.HomeBDataBean

import java.io.Serializable

/**
 * @description: 带分组todo Pojo
 */
data class TodoBean constructor(
    var todoList: MutableList<TodoEntity>? = null,
    var groupBean: HomeBDataBean? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (other !is TodoBean) {
            return false
        }
        if (this === other) {
            return true
        }
        return todoList != null && todoList == other.todoList
    }
}
