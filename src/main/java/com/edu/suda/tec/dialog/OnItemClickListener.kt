/*
 * Reports a choice by index and optional object; which defaults to -1.
 */
package com.edu.suda.tec.dialog

interface OnItemClickListener {

    fun click(which: Int = -1, obj: Any? = null)
}
