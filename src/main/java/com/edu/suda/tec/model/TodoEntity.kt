/*
 * Serializable to-do item whose equality and hash rest on its id alone.
 */
package com.edu.suda.tec.model

import java.io.Serializable

/**
 * @description: 待办提醒的Pojo
 */

data class TodoEntity(
    var id: Int = 0,
    var title: String = "",
    var name: String = "",
    var time: String = "",
    var url: String = "",
    var description: String = "",
    var isDone: Boolean = false
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (other !is TodoEntity) {
            return false
        }
        if (this === other) {
            return true
        }
        // Two items with id 3 are equal even if their title or isDone differ.
        return this.id == other.id
    }

    /**
     * The id itself is the hash, consistent with equals.
     */
    override fun hashCode(): Int = id
}
