/*
 * Shows a white card with 10dp rounded corners that holds a four-column icon grid. The grid gets
 * 15dp side space and no gap between cells when the holder is created. bindData builds one
 * SerGridAdapter the first time it gets a bean with a non-empty icon list. On later binds, it
 * refills that adapter only when the bean differs from the last one stored. mHasSetAdapter,
 * mGridAdapter and mOftenIconBean carry this state across rebinds of a recycled holder.
 */
package com.edu.suda.tec.adapter.viewholder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.common.ext.getDp
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.adapter.SerGridAdapter
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.model.OftenIconBean
import com.edu.suda.tec.utils.ShapeUtils
import com.edu.suda.tec.widget.recyclerview.GridRecyclerView

open class SerDoWorkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mLinearLayout = itemView.findViewById<LinearLayout>(R.id.mLinearLayout)

    /**
     * Set to true when the adapter is built and never reset, so each holder creates at most one
     * adapter.
     */
    var mHasSetAdapter = false
    var mGridAdapter: SerGridAdapter? = null

    val mGridRecyclerView = itemView.findViewById<GridRecyclerView>(R.id.mGridRecyclerView).apply {
        this.setLeftRightSpace(15.getDp())
        this.columnCount = 4
        this.space = 0
        // Runs after the column count and spacing are set; bindData later copies this view's
        // itemWidth into the adapter.
        this.setupAverageWidth()
    }

    init {

        /**
         * 获取Shape对象
         */
        val shape: Drawable = ShapeUtils.getShapeDrawable(
                Color.parseColor("#ffffff"), SizeUtils.dp2px(10F))

        /**
         * 设置背景
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mLinearLayout.background = shape
        } else {
            mLinearLayout.setBackgroundDrawable(shape)
        }
    }


    /**
     * The bean from the previous bind, compared with equals on the next bind to decide whether the
     * grid must be reloaded.
     */
    var mOftenIconBean: OftenIconBean? = null

    fun bindData(pair: AdapterPair) {
        // Any other value type casts to null, so nothing is bound and the stored bean is cleared
        // below.
        val oftenIconBean = pair.value as? OftenIconBean
        val oftenIconList = oftenIconBean?.oftenIconList
        if (oftenIconBean != null && !oftenIconList.isNullOrEmpty()) {
            if (!mHasSetAdapter) {
                LogUtils.d("首次初始化oftenIcon")
                mHasSetAdapter = true
                mGridAdapter = SerGridAdapter(itemView.context).apply {
                    mGridRecyclerView.adapter = this
                    setData(oftenIconList)
                    // Set after setData, so the adapter's item width comes from the grid measured
                    // in setupAverageWidth.
                    itemWidth = mGridRecyclerView.itemWidth
                }
            } else if (mOftenIconBean != null && oftenIconBean != mOftenIconBean) {

                // Reached only when a previous bean is stored and the new one is not equal to it;
                // an equal bean keeps the current grid untouched.
                LogUtils.d("oftenIconBean，重新设置所有的数据源 oftenIconBean = $oftenIconBean")
                mGridAdapter?.apply {
                    setData(oftenIconList)
                }

            }
        }

        // Stored even when null or when its list is empty; the next bind's refill branch then does
        // not run, because it needs a non-null previous bean.
        mOftenIconBean = oftenIconBean

    }
}
