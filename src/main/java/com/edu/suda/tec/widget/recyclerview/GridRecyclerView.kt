/*
 * Sets up a RecyclerView as a grid: it takes a column count and a spacing in dp, works out each
 * item's width and each item's share of the horizontal spacing, installs a GridLayoutManager and
 * passes the same numbers to a GridItemDecoration. Set column count, space, edge space and the
 * decoration hook before calling a setup method, because the setup methods copy these values into
 * the manager and decoration at that moment. setup() also removes every existing decoration first.
 * setupAverageWidth and setupRemainderWidth only compute sizes and replace the layout manager.
 */
package com.edu.suda.tec.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.edu.suda.tec.widget.recyclerview.decoration.GridItemDecoration
import java.util.Objects

class GridRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerViewWrapper(context, attrs, defStyleAttr) {

    private val DEFAULT_COLUMN_COUNT = 3
    private val DEFAULT_SPACE = 15
    private var layoutManager: GridLayoutManager? = null
    private var mItemDecoration: ItemDecoration? = null
    private var itemDecorationHook : ItemDecorationHook? = null
    private var displayMetrics: DisplayMetrics? = null
    /**
     * Zero until a setup method computes it, and it is not updated when columnCount or space
     * change afterwards.
     */
    var itemWidth: Int = 0
        private set
    var columnCount: Int = 0
    /**
     * Total horizontal offset, left plus right, that each item carries, so every cell shrinks by
     * the same amount.
     */
    private var spanTotalSpace: Int = 0
    /**
     * Outer margin at the grid's left and right edges, in pixels.
     */
    private var leftRightSpace: Int = 0
    private var mSpace: Int = 0

    // mSpace in pixels, converted afresh on each read
    private val mSpacePx: Int
        get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSpace.toFloat(), displayMetrics).toInt()

    /**
     * In dp; each setup call converts it to pixels.
     */
    var space: Int
        get() = mSpace
        set(value) {
            mSpace = value
        }

    fun setLeftRightSpace(leftRightSpace: Int) {
        this.leftRightSpace = leftRightSpace
    }

    fun setItemDecorationHook(itemDecorationHook: ItemDecorationHook){
        this.itemDecorationHook = itemDecorationHook
    }
    fun setSpanSizeHook(spanSizeHook: GridLayoutManager.SpanSizeLookup){
        // Does nothing while there is no layout manager, so call it after a setup method; a later
        // setup creates a new manager without this lookup.
        layoutManager?.run { this.spanSizeLookup = spanSizeHook  }?:return
    }

    /**
     * Runs after the field initializers above it, so the zero initial values do not overwrite the
     * defaults set here.
     */
    init {
        init(context, attrs, 0)
    }

    fun setup() {
        setup(null)
    }

    fun setup(itemDecoration: ItemDecoration?) {
        // A count of zero is treated as unset; a negative count is not checked.
        if (columnCount == 0) columnCount = DEFAULT_COLUMN_COUNT
        calculate()
        layoutManager = GridLayoutManager(context, columnCount)


        setLayoutManager(layoutManager)
        // Remove existing decorations before adding the grid decoration
        var i = itemDecorationCount - 1
        // Removes from the last index downward so the lower indices stay valid while the count
        // shrinks.
        while (i >= 0) {
            try {
                removeItemDecorationAt(i)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            i--
        }
        addGridItemDecoration(itemDecoration)
    }

    fun setupAverageWidth(){
        if (columnCount == 0) columnCount = DEFAULT_COLUMN_COUNT
        // Takes the smaller screen side, so the result equals the portrait width whatever the
        // current rotation.
        val min = Math.min(ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight())
        itemWidth = (min - leftRightSpace * 2 - (columnCount - 1) * mSpacePx) / columnCount
        spanTotalSpace = (mSpacePx * (columnCount - 1) + leftRightSpace * 2) / columnCount
        // Unlike setup, this removes and adds no decorations.
        layoutManager = GridLayoutManager(context, columnCount)
        setLayoutManager(layoutManager)
    }

    /**
     * Works like setupAverageWidth but divides the given width in pixels instead of the screen
     * width.
     */
    fun setupRemainderWidth(remainderWidth: Int){
        if (columnCount == 0) columnCount = DEFAULT_COLUMN_COUNT
        itemWidth = (remainderWidth - leftRightSpace * 2 - (columnCount - 1) * mSpacePx) / columnCount
        spanTotalSpace = (mSpacePx * (columnCount - 1) + leftRightSpace * 2) / columnCount
        layoutManager = GridLayoutManager(context, columnCount)
        setLayoutManager(layoutManager)
    }

    fun addGridItemDecoration(itemDecoration: ItemDecoration?) {
        when {
            // The default goes through the private overload, so it receives the grid numbers; any
            // decorations already present are kept.
            itemDecoration == null -> {
                val defaultDecoration = GridItemDecoration()
                this.addGridItemDecoration(defaultDecoration)
                mItemDecoration = defaultDecoration
            }
            else -> {
                mItemDecoration = itemDecoration
                when {
                    itemDecoration is GridItemDecoration -> this.addGridItemDecoration(itemDecoration)
                    // Any other decoration is added unchanged and receives none of the grid
                    // numbers.
                    itemDecoration != null -> this.addItemDecoration(itemDecoration)
                    else -> {
                    }
                }
            }
        }
    }

    val gridLayoutManager: GridLayoutManager?
        get() = this.layoutManager

    /**
     * Copies the values current at this call; later changes to columnCount, space or the hook do
     * not reach a decoration that is already added.
     */
    private fun addGridItemDecoration(itemDecoration: GridItemDecoration?) {
        itemDecoration?.let {
                it.setColumnCount(this.columnCount)
                it.setSpace(this.mSpacePx)
                it.setSpanTotalSpace(this.spanTotalSpace)
                it.setLeftRightSpace(this.leftRightSpace)
            it.setItemDecorationHook(itemDecorationHook)
            this.addItemDecoration(itemDecoration)
        }

    }

    private fun init(context: Context?, attributeSet: AttributeSet?, defStyle: Int) {
        this.setOverScrollMode(View.OVER_SCROLL_NEVER)
        Objects.requireNonNull(context, "context can't be null!")
        this.displayMetrics = context!!.resources.displayMetrics
        this.columnCount = DEFAULT_COLUMN_COUNT
        this.mSpace = DEFAULT_SPACE
    }

    private fun calculate() {
        // mSpace is in dp; leftRightSpace is used as pixels without conversion.
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Example: a 1080 px screen, 3 columns and 15 dp at density 2 (30 px), with no edge space,
        // give itemWidth (1080 - 60) / 3 = 340 and spanTotalSpace 60 / 3 = 20.
        itemWidth = (screenWidth - leftRightSpace * 2 - (columnCount - 1) * mSpacePx) / columnCount
        spanTotalSpace = (mSpacePx * (columnCount - 1) + leftRightSpace * 2) / columnCount
    }

}
