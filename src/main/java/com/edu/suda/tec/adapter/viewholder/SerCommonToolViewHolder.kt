/*
 * Binds a service category card, a white rounded panel showing the category type from pair.data
 * and a 4-column grid of icons from pair.value. The grid's side space, column count, spacing and
 * width setup are set once in init. The first bind with a non-empty icon list creates the
 * SerGridAdapter and gives it the grid's item width. Later binds reset its data only when a
 * previous bean exists and the new one is not equal to it.
 */
package com.edu.suda.tec.adapter.viewholder

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.common.ext.dp
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.adapter.SerGridAdapter
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.model.OftenIconBean
import com.edu.suda.tec.net.ServiceCategory
import com.edu.suda.tec.utils.ShapeUtils
import com.edu.suda.tec.widget.recyclerview.GridRecyclerView

open class SerCommonToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mTextTypeName: TextView
    val mGridRecyclerView: GridRecyclerView
    val mLinearLayout: LinearLayout
    var mHasSetAdapter: Boolean = false
    var mGridAdapter: SerGridAdapter? = null
    var mOftenIconBean: OftenIconBean? = null

    init {
        mLinearLayout = itemView.findViewById(R.id.mLinearLayout)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mLinearLayout.background = ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), SizeUtils.dp2px(10f))
        } else {
            mLinearLayout.setBackgroundDrawable(ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), SizeUtils.dp2px(10f)))
        }

        mTextTypeName = itemView.findViewById(R.id.mTextTypeName)
        mGridRecyclerView = itemView.findViewById(R.id.mGridRecyclerView)
        // 15.dp is converted to pixels before being given to the grid as left and right space.
        mGridRecyclerView.setLeftRightSpace(15.dp)
        mGridRecyclerView.columnCount = 4
        mGridRecyclerView.space=0
        mGridRecyclerView.setupAverageWidth()
    }

    fun bindData(pair: AdapterPair) {
        // The safe cast gives null for any other type, and the type name then keeps its previous
        // text.
        val serviceCategory = pair.data as? ServiceCategory
        val value = pair.value
        val oftenIconBean = if (value is OftenIconBean) value else null

        val oftenIconEntities = oftenIconBean?.oftenIconList


        if (serviceCategory != null) {
            mTextTypeName.text = serviceCategory.type
        }

        if (oftenIconBean != null && oftenIconEntities != null && oftenIconEntities.isNotEmpty()) {
            if (!mHasSetAdapter) {
                mHasSetAdapter = true
                mGridAdapter = SerGridAdapter(itemView.context)
                mGridRecyclerView.adapter = mGridAdapter
                mGridAdapter?.setData(oftenIconEntities)
                // The item width is copied only when the adapter is first created, so later binds
                // keep that width.
                mGridAdapter?.itemWidth = mGridRecyclerView.itemWidth
            } else {
                // If the previous bind stored null, this check skips the reset even for a
                // different bean, and the adapter keeps its older icons.
                if (mOftenIconBean != null && oftenIconBean != mOftenIconBean) {
                    LogUtils.d("oftenIconBean，重新设置所有的数据源 oftenIconBean = $oftenIconBean")
                    mGridAdapter?.setData(oftenIconEntities)
                }
            }
        }


        // Stored even when null or empty, and that affects the null check on the next bind.
        mOftenIconBean = oftenIconBean

    }
}
