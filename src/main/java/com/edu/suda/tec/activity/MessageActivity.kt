/*
 * Shows the user's messages as a paged list that can be refreshed and extended. doBusiness starts
 * the first load and wires pull-to-refresh, which resets page to 1, and load-more, which advances
 * page; both go through loadData. loadData asks MessageRepository for one page and adds the
 * results to mList, the one list the adapter is given, so pages pile up until the next refresh
 * clears it. Tapping a message opens its url in WebActivity.
 */
package com.edu.suda.tec.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.base.BaseActivity
import com.blankj.common.ext.dp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.edu.suda.tec.R
import com.edu.suda.tec.net.MessageResponse
import com.edu.suda.tec.repository.MessageRepository
import com.edu.suda.tec.utils.ShapeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MessageActivity : BaseActivity() {

    companion object {
        /**
         * Starts this screen from any Context; it passes no extras.
         */
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, MessageActivity::class.java))
        }
    }

    private val mAdapter: MessageAdapter by lazy { MessageAdapter() }
    /**
     * One-based page number sent to the repository; refresh sets it back to 1 and each load-more
     * raises it by one before loading.
     */
    private var page = 1
    private var pageSize = 20
    /**
     * Holds every message loaded since the last refresh, in page order; loadData appends to it and
     * hands the whole list to the adapter.
     */
    private val mList = ArrayList<MessageResponse>()

    override fun bindLayout(): Int = R.layout.activity_message

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<FrameLayout?>(R.id.mFrameLayout)?.apply {
            // View.setBackground exists only from API 16, so older devices use
            // setBackgroundDrawable with the same white drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.background = ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), 10.dp)
            } else {
                this.setBackgroundDrawable(
                    ShapeUtils.getShapeDrawable(
                        Color.parseColor("#ffffff"),
                        10.dp
                    )
                )
            }
        }

        findViewById<RecyclerView?>(R.id.mRecyclerView)?.apply {
            this.layoutManager = LinearLayoutManager(mActivity)
            this.adapter = mAdapter
        }


        //条目点击
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MessageResponse
            // Messages without a url do nothing when tapped.
            item.url?.let {
                WebActivity.newInstance(this, it)
            }
        }

    }

    override fun doBusiness() {
        loadData(false)
        findViewById<ImageView?>(R.id.back_button)?.apply {
            setOnClickListener {
                finish()
            }
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            loadData(false)
        }
////////加载
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            page++
            loadData(true)
        }


    }

    private fun loadData(loadMore: Boolean) {
        // A refresh starts from an empty list, while load-more keeps what is there: with pageSize
        // 20, page 1 then page 2 leaves up to 40 items.
        if (!loadMore){
            mList.clear()
        }
        //调用网络服务
        MessageRepository().getMessageList(page, pageSize) {
            if (it != null) {
                mList.addAll(it)
                mAdapter.setList(mList)
            } else if (loadMore) {
                // The failed page is asked for again on the next load-more.
                page--
            }
            // The matching indicator is stopped in both cases, so a failed response still ends the
            // spinner.
            if (loadMore) {
                //隐藏加载更多
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            } else {
                //结束刷新
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
        }
    }

    override fun onDebouncingClick(view: View) {
    }

    override fun initData(bundle: Bundle?) {
    }

    inner class MessageAdapter : BaseQuickAdapter<MessageResponse, BaseViewHolder>(R.layout.item_message) {
        override fun convert(holder: BaseViewHolder, item: MessageResponse) {
            holder.itemView.apply {
                findViewById<TextView>(R.id.mTextTitle).text = item.type
                findViewById<TextView>(R.id.mTextContent).text = item.message
                // The source label shows the ordinary-message text only when type is exactly "0";
                // any other value, null included, shows the external-app text.
                findViewById<TextView>(R.id.mTextSource).text = "消息来源：${if (item.type == "0") "普通消息" else "外部应用消息"}"
                findViewById<TextView>(R.id.mTextDate).text = item.formatUpdateTime()
            }
        }
    }
}
