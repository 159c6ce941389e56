/*
 * Decides for each adapter position whether GridItemDecoration gives that item offsets.
 */
package com.edu.suda.tec.widget.recyclerview

interface ItemDecorationHook {
        fun hook(position : Int? = 0) :Boolean?
}
