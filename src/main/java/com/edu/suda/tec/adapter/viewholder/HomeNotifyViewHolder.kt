/*
 * Binds the notification card, a white rounded panel with two tab headers, a "more" link and a
 * list. The first tab shows the bean's notifyList and the second its meetingList. bindData picks
 * the list for the current tab and caps it at 8 entries. It creates the adapter on the first
 * non-empty bind, and on later binds it resets the adapter only when the entries differ regardless
 * of order. Tab clicks switch mSelectIndex and the header styling, then hand the adapter the whole
 * list for that tab without the 8-entry cap.
 */
package com.edu.suda.tec.adapter.viewholder

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.common.ext.deepEqualToIgnoreOrder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.activity.HomeNotifyActivity
import com.edu.suda.tec.adapter.HomeNotifyAdapter
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.model.NotifyBean
import com.edu.suda.tec.model.NotifyEntity
import com.edu.suda.tec.net.AppDataManager
import com.edu.suda.tec.utils.ShapeUtils

class HomeNotifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mLinearLayout: LinearLayout
    private val mLayoutOne: LinearLayout
    private val mTextTitleOne: TextView
    private val mViewIndexOne: View
    private val mLayoutTwo: LinearLayout
    private val mTextTitleTwo: TextView
    private val mViewIndexTwo: View
    private val mTextTitleMore: TextView
    private val mRecyclerView: RecyclerView
    private val mSelectColor: Int
    private val mNormalColor: Int
    private var mOriginDataSource: List<NotifyEntity>? = null
    private var mAdapter: HomeNotifyAdapter? = null
    /**
     * Set once the adapter has been created and attached; it stays true for the life of this
     * holder.
     */
    private var mHasSetAdapter: Boolean = false
    /**
     * The capped list last given to the adapter by bindData, kept so the next bind can compare
     * against it.
     */
    private var mCurrentList: List<NotifyEntity>? = null
    private var mNotifyBean: NotifyBean? = null
    /**
     * 0 selects notifyList and 1 selects meetingList; it survives rebinding because the holder is
     * reused.
     */
    private var mSelectIndex: Int = 0

    init {
        mLinearLayout = itemView.findViewById(R.id.mLinearLayout)
        // The background property setter is used only from API 16 up, and older devices fall back
        // to setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mLinearLayout.background = ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), SizeUtils.dp2px(10f))
        } else {
            mLinearLayout.setBackgroundDrawable(ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), SizeUtils.dp2px(10f)))
        }

        mLayoutOne = itemView.findViewById(R.id.mLayoutOne)
        mTextTitleOne = itemView.findViewById(R.id.mTextTitleOne)
        mViewIndexOne = itemView.findViewById(R.id.mViewIndexOne)

        mLayoutTwo = itemView.findViewById(R.id.mLayoutTwo)
        mTextTitleTwo = itemView.findViewById(R.id.mTextTitleTwo)
        mViewIndexTwo = itemView.findViewById(R.id.mViewIndexTwo)

        mTextTitleMore = itemView.findViewById(R.id.mTextTitleMore)

        mRecyclerView = itemView.findViewById(R.id.mNotifyRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(itemView.context)

        // Text colors for the selected and unselected tab titles.
        mSelectColor = Color.parseColor("#3A86F4")
        mNormalColor = Color.parseColor("#333333")
    }

    fun bindData(pair: AdapterPair) {
        val value = pair.value
        val notifyBean = if (value is NotifyBean) value else null
        val notifyEntities = if (mSelectIndex == 0) notifyBean?.notifyList else notifyBean?.meetingList
        if (notifyBean != null && notifyEntities != null && notifyEntities.isNotEmpty()) {
            // show at most 8 entries
            val sublist = notifyEntities.run { if (size > 8) subList(0, 8) else this }
            if (!mHasSetAdapter) {
                LogUtils.d("首次初始化notify")
                mHasSetAdapter = true
                mAdapter = HomeNotifyAdapter(itemView.context)
                mRecyclerView.adapter = mAdapter
                mAdapter?.setData(sublist)
            } else {
                // With an order-insensitive compare, [a, b] followed by [b, a] causes no reset, so
                // the adapter keeps the earlier order.
                if (mCurrentList != null && !sublist.deepEqualToIgnoreOrder(mCurrentList!!)) {
                    LogUtils.d("notifyBean不相同，重新设置所有的数据源 todoBean = $notifyBean")
                    mAdapter?.setData(sublist)
                }
            }
            mCurrentList = sublist
        }
        // These assignments run even when the value is not a NotifyBean or the list is empty, so
        // the fields become null while the adapter keeps showing its previous data.
        mNotifyBean = notifyBean
        mOriginDataSource = notifyEntities
        // The shared manager receives the full tab list for the current tab, not the 8-entry
        // slice.
        AppDataManager.mNotifyEntities = mOriginDataSource

        // If the group name is null, the title keeps its previous text.
        val title = mNotifyBean?.groupBean?.name
        title?.let {
            mTextTitleOne.text = it
        }


        // Each bind replaces both listeners; they read mNotifyBean when clicked, so they act on
        // the most recently bound bean.
        mLayoutOne.setOnClickListener {
            mSelectIndex = 0
            mTextTitleOne.setTextColor(mSelectColor)
            mViewIndexOne.visibility = View.VISIBLE
            mTextTitleTwo.setTextColor(mNormalColor)
            mViewIndexTwo.visibility = View.INVISIBLE
            mAdapter?.setData(mNotifyBean?.notifyList)
        }


        mLayoutTwo.setOnClickListener {
            mSelectIndex = 1
            mTextTitleOne.setTextColor(mNormalColor)
            mViewIndexOne.visibility = View.INVISIBLE
            mTextTitleTwo.setTextColor(mSelectColor)
            mViewIndexTwo.visibility = View.VISIBLE
            mAdapter?.setData(mNotifyBean?.meetingList)
        }

        mTextTitleMore.setOnClickListener {
            val url = mNotifyBean?.groupBean?.url
            url?.let {
                // The group url gets a "ptlsrv/" prefix, so "abc" opens "ptlsrv/abc".
                HomeNotifyActivity.newInstance(itemView.context, "ptlsrv/$it")
            }
        }


    }
}
