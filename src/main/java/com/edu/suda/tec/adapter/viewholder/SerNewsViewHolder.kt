/*
 * Shows a white card with 10dp rounded corners that holds a four-column icon grid with 15dp side
 * space and 15dp between cells. bindData builds one SerGridAdapter the first time it gets a bean
 * with a non-empty icon list. After that, it calls setData again only when the bean differs from
 * the previously stored one. The holder keeps mHasSetAdapter, mGridAdapter and mOftenIconBean
 * between binds, so a recycled holder reuses its adapter.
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

open class SerNewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mLinearLayout = itemView.findViewById<LinearLayout>(R.id.mLinearLayout)

    /**
     * Turned on once the adapter exists and never turned off, so later binds only refill the data.
     */
    var mHasSetAdapter = false
    var mGridAdapter: SerGridAdapter? = null

    val mGridRecyclerView  = itemView.findViewById<GridRecyclerView>(R.id.mGridRecyclerView).apply {
        this.setLeftRightSpace(15.getDp())
        this.columnCount = 4
        this.space = 15.getDp()
        // Called after columnCount and space are set; bindData reads the resulting itemWidth.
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
     * Last bound bean, checked with equals to skip reloading identical data.
     */
    var mOftenIconBean: OftenIconBean? = null

    fun bindData(pair: AdapterPair) {
        // A value that is not an OftenIconBean yields null, so the grid is left as is and the
        // stored bean becomes null.
        val oftenIconBean = pair.value as? OftenIconBean
        val oftenIconList = oftenIconBean?.oftenIconList
        if (oftenIconBean != null && !oftenIconList.isNullOrEmpty()) {
            if (!mHasSetAdapter) {
                LogUtils.d("首次初始化oftenIcon")
                mHasSetAdapter = true
                mGridAdapter = SerGridAdapter(itemView.context).apply {
                    mGridRecyclerView.adapter = this
                    setData(oftenIconList)
                    // Copied after the data is set, so the adapter uses the grid's computed cell
                    // width.
                    itemWidth = mGridRecyclerView.itemWidth
                }
            } else if (mOftenIconBean != null && oftenIconBean != mOftenIconBean) {

                // Runs only when a previous bean exists and differs from the new one; setData
                // replaces the whole list.
                LogUtils.d("oftenIconBean，重新设置所有的数据源 oftenIconBean = $oftenIconBean")
                mGridAdapter?.apply {
                    setData(oftenIconList)
                }

            }
        }

        // Always overwritten, including with null; a null here makes the next bind skip the refill
        // branch.
        mOftenIconBean = oftenIconBean

    }
}
