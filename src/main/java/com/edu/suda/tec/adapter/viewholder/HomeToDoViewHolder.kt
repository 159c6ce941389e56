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
import com.edu.suda.tec.adapter.HomeToDoAdapter
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.model.TodoBean
import com.edu.suda.tec.repository.LoginRepository
import com.edu.suda.tec.utils.ShapeUtils

class HomeToDoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mLinearLayout: LinearLayout
    private val tvTitle: TextView
    private val tvMore: TextView
    private val mRecyclerView: RecyclerView
    var mAdapter: HomeToDoAdapter? = null
    /**
     * Set once the adapter exists; it never resets, so the adapter is created only once per
     * holder.
     */
    var mHasSetAdapter: Boolean = false
    private var mToDoBean: TodoBean? = null

    init {
        this.mLinearLayout = itemView.findViewById(R.id.mLinearLayout)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mLinearLayout.background = ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), SizeUtils.dp2px(10f))
        } else {
            mLinearLayout.setBackgroundDrawable(ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), SizeUtils.dp2px(10f)))
        }

        this.mRecyclerView = itemView.findViewById(R.id.mToDoRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
        this.tvMore = itemView.findViewById(R.id.tvMore)
        this.tvTitle = itemView.findViewById(R.id.mItemViewTodoTitle)
    }


    fun bindData(pair: AdapterPair) {
        val value = pair.value
        val todoBean = if (value is TodoBean) value else null

        val todoList = todoBean?.todoList
        if (todoBean != null && todoList != null && todoList.isNotEmpty()) {
            if (!mHasSetAdapter) {
                LogUtils.d("首次初始化todo")
                mHasSetAdapter = true
                mAdapter = HomeToDoAdapter(itemView.context)
                mRecyclerView.adapter = mAdapter
                mAdapter?.setData(todoList)
            } else {
                // The compare uses equals; if the previous bind stored null, any non-null bean
                // counts as different and resets the data.
                if (todoBean != mToDoBean) {
                    LogUtils.d("todoBean不相同，重新设置所有的数据源 todoBean = $todoBean")
                    mAdapter?.setData(todoList)
                }
            }
        }
        // Stored even when null or empty, so the next bind compares against whatever was bound
        // last.
        mToDoBean = todoBean

        val title = mToDoBean?.groupBean?.name
        // A null group name leaves the previous title in place.
        title?.let { tvTitle.text = it }

        tvMore.setOnClickListener {
            val url = todoBean?.groupBean?.url
            url?.let { LoginRepository.webStep1(it) }
        }
    }
}
