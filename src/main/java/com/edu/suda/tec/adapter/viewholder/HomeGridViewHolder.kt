/*
 * Binds the frequent-icons row, a white rounded card holding a five-column grid. On the first bind
 * with a non-empty list, it creates a HomeGridAdapter, attaches it, loads the list and copies the
 * grid's computed cell width into it. Later binds reload the list only when the bean no longer
 * equals the last one bound. mHasSetAdapter, mGridAdapter and mOftenIconBean carry this state
 * across rebinds of the same holder.
 */
package com.edu.suda.tec.adapter.viewholder

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.common.ext.dp
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.adapter.HomeGridAdapter
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.model.OftenIconBean
import com.edu.suda.tec.utils.ShapeUtils
import com.edu.suda.tec.widget.recyclerview.GridRecyclerView

class HomeGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The 15dp side margin, five columns and zero spacing are set before setupAverageWidth, which
     * then fixes itemWidth.
     */
    val mGridRecyclerView = itemView.findViewById<GridRecyclerView>(R.id.mGridRecyclerView)
        .apply {
            setLeftRightSpace(15.dp)
            columnCount = 5
            space = 0
            setupAverageWidth()
        }

    val mFrameLayout = itemView.findViewById<FrameLayout>(R.id.mFrameLayout).apply {
        // On API 16 and above the background property setter is used, and older versions fall back
        // to setBackgroundDrawable with the same 10dp-radius white shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            background = ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), SizeUtils.dp2px(10f))
        } else {
            setBackgroundDrawable(ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), SizeUtils.dp2px(10f)))
        }
    }

    var mGridAdapter: HomeGridAdapter? = null

    var mOftenIconBean: OftenIconBean? = null

    var mHasSetAdapter = false

    fun bindData(pair: AdapterPair) {

        val oftenIconBean = (pair.value as? OftenIconBean)
        val oftenIconList = oftenIconBean?.oftenIconList

        if (oftenIconBean != null && !oftenIconList.isNullOrEmpty()) {
            if (!mHasSetAdapter) {
                LogUtils.d("首次初始化oftenIcon")
                mHasSetAdapter = true
                val context = itemView.context
                mGridAdapter = HomeGridAdapter(context).apply {
                    mGridRecyclerView?.setAdapter(this)
                    setData(oftenIconList)
                }
                // The width is read from the grid after setupAverageWidth has run, and it is 0 if
                // the grid view was not found.
                mGridAdapter?.itemWidth = mGridRecyclerView?.itemWidth ?: 0
            } else {
                // Reloading is skipped when the beans are equal, which avoids redrawing the grid
                // each time the outer list rebinds.
                if (oftenIconBean != mOftenIconBean) {
                    LogUtils.d("oftenIconBean，重新设置所有的数据源 oftenIconBean = $oftenIconBean")
                    mGridAdapter?.setData(oftenIconList)
                }
            }
        }
        // This is stored unconditionally, so an empty or missing bean makes the next valid one
        // reload.
        mOftenIconBean = oftenIconBean
    }
}
