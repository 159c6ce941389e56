/*
 * Gives each grid item left, right, top and bottom offsets so that every column loses the same
 * width and the gap between neighbouring columns equals the given space. The owning view must set
 * the column count, space, per-item span space and edge space before layout. With a hook set, only
 * the positions it accepts get offsets, and they are counted from the smallest accepted position.
 */
package com.edu.suda.tec.widget.recyclerview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.suda.tec.widget.recyclerview.ItemDecorationHook

class GridItemDecoration : RecyclerView.ItemDecoration() {

    private var columnCount: Int = 0
    private var space: Int = 0
    private var spanTotalSpace: Int = 0
    private var leftRightSpace: Int = 0
    /**
     * Smallest hooked position seen so far, -1 until one is seen; it can only decrease and is kept
     * across layouts.
     */
    private var startHookPosition = -1
    private var itemDecorationHook : ItemDecorationHook? = null

    fun setColumnCount(columnCount: Int) {
        this.columnCount = columnCount
    }

    fun setLeftRightSpace(leftRightSpace: Int) {
        this.leftRightSpace = leftRightSpace
    }

    fun setSpanTotalSpace(spanTotalSpace: Int) {
        this.spanTotalSpace = spanTotalSpace
    }

    fun setSpace(space: Int) {
        this.space = space
    }

    fun setItemDecorationHook(itemDecorationHook: ItemDecorationHook?){
        this.itemDecorationHook = itemDecorationHook
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val currentPosition = parent.getChildAdapterPosition(view)
        itemDecorationHook?.let { hook ->
            if (hook.hook(currentPosition) == true){
                val startHookPosition = if (this.startHookPosition == -1) currentPosition else Math.min(this.startHookPosition,currentPosition)
                this.startHookPosition = startHookPosition
                setOffsets(currentPosition -  startHookPosition, outRect)
            }
        }?:let {
            setOffsets(currentPosition, outRect)
        }

    }

    private fun setOffsets(position: Int, outRect: Rect) {
        val column = position % columnCount
        // Example: space 30, spanTotalSpace 20 and no edge space give left/right of 0/20, 10/10
        // and 20/0 for columns 0 to 2, so each pair of touching sides adds up to 30.
        outRect.left = space * column - column * spanTotalSpace + leftRightSpace
        outRect.right = spanTotalSpace - outRect.left
        if (position < columnCount) {
            outRect.top = space
        }
        outRect.bottom = space
    }

}
