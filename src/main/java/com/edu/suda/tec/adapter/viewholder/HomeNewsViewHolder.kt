/*
 * Binds a news section, a white rounded card with a title, a "more" link and a vertical list of
 * news items. The first bind with a non-empty list creates a HomeNewsAdapter and loads the list.
 * Later binds reload the list only when the bean differs from the one stored in mNewsBean. The
 * title and the "more" click both read the group info from the bound bean.
 */
package com.edu.suda.tec.adapter.viewholder

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.activity.HomeNewsActivity
import com.edu.suda.tec.adapter.HomeNewsAdapter
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.model.NewsBean
import com.edu.suda.tec.utils.ShapeUtils

class HomeNewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var mNewsBean: NewsBean? = null

    /**
     * A LinearLayoutManager with no orientation given lays its items out vertically.
     */
    private val mRecyclerView = itemView.findViewById<RecyclerView>(R.id.mRecyclerView).apply {
        layoutManager = LinearLayoutManager(itemView.context)
    }

    val mLinearLayout = itemView.findViewById<LinearLayout>(R.id.mLinearLayout).apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            background = ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), SizeUtils.dp2px(10f))
        } else {
            setBackgroundDrawable(ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), SizeUtils.dp2px(10f)))
        }
    }

    private val mTextTitle = itemView.findViewById<TextView>(R.id.mTextTitle)


    private val mTextTitleMore = itemView.findViewById<TextView>(R.id.mTextTitleMore)

    var mAdapter: HomeNewsAdapter? = null

    /**
     * Guards creation of the inner adapter, so the adapter is built only once per holder.
     */
    var mHasSetAdapter = false

    fun bindData(pair: AdapterPair) {
        val newsBean = (pair.value as? NewsBean)
        val newsList = newsBean?.newsList
        if (newsBean != null && !newsList.isNullOrEmpty()) {
            if (!mHasSetAdapter) {
                LogUtils.d("首次初始化news")
                mHasSetAdapter = true
                val context = itemView.context
                mAdapter = HomeNewsAdapter(context).apply {
                    mRecyclerView.adapter = this
                }
                // The data is set after the adapter is attached to the RecyclerView.
                mAdapter?.setData(newsList)
            } else {
                if (newsBean != mNewsBean) {
                    LogUtils.d("newsBean不相同，重新设置所有的数据源 list = $newsList")
                    mAdapter?.setData(newsList)
                }
            }
        }
        // This is updated before the click listener is set, so a tap reads the group of the most
        // recent bind.
        mNewsBean = newsBean
        // When the group name is null, the title keeps its previous text, which may come from an
        // earlier bind of this recycled holder.
        newsBean?.groupBean?.name?.let {
            mTextTitle?.text = it
        }

        // The listener is replaced on every bind. A tap does nothing when the group url is null;
        // otherwise it opens HomeNewsActivity with the group name and the url prefixed by
        // "ptlsrv/".
        mTextTitleMore?.setOnClickListener {
            mNewsBean?.groupBean?.url?.let {
                HomeNewsActivity.newInstance(itemView.context, mNewsBean?.groupBean?.name, "ptlsrv/$it")
            }
        }

    }
}
