/*
 * Lists notices by title and formatted time, with a divider under every row except the last, and a
 * tap opens the notice's surl in WebActivity. setData accepts null, which empties the list.
 */
package com.edu.suda.tec.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.suda.tec.R
import com.edu.suda.tec.activity.WebActivity
import com.edu.suda.tec.model.NotifyEntity

class HomeNotifyAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mNotifyList = ArrayList<NotifyEntity>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HomeNotifyItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_notify_item, parent, false)
        )
    }

    /**
     * Null clears the list and still redraws, so the screen shows no rows rather than stale ones.
     */
    fun setData(list: List<NotifyEntity>?) {
        mNotifyList.clear()
        list?.let {
            mNotifyList.addAll(it)
        }
        // Redrawing every row also rebinds the old last row, so its divider comes back when items
        // are added after it.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mNotifyList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is HomeNotifyItemViewHolder -> {
                holder.bindData(mNotifyList[position], position)
            }
        }
    }

    inner class HomeNotifyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mTextTitle: TextView

        private val mTextTime: TextView

        private val vLine: View

        init {
            mTextTitle = itemView.findViewById(R.id.mTextTitle)
            mTextTime = itemView.findViewById(R.id.mTextTime)
            vLine = itemView.findViewById(R.id.v_line)
        }

        fun bindData(entity: NotifyEntity?, position: Int) {
            mTextTitle.text = entity?.title
            mTextTime.text = entity?.formatTime()

            // itemCount here is the adapter's count, reached through the inner class. With 3
            // notices, position 2 hides the divider, and positions 0 and 1 show it.
            if (position == itemCount - 1) {
                vLine.visibility = View.GONE
            } else {
                vLine.visibility = View.VISIBLE
            }

            itemView.setOnClickListener {
                entity?.surl?.let { WebActivity.newInstance(context, it, false) }
            }
        }


    }
}
