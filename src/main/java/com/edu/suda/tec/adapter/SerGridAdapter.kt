/*
 * Shows a list of icon entries as grid cells, each with a name and a Glide-loaded image. setData
 * replaces the whole list and redraws every cell. Each cell's width is forced to itemWidth while
 * binding. Tapping a cell with a non-blank url passes that url to LoginRepository.webStep1;
 * otherwise it shows a toast.
 */
package com.edu.suda.tec.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.edu.suda.tec.R
import com.edu.suda.tec.model.OftenIconEntity
import com.edu.suda.tec.repository.LoginRepository

class SerGridAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept so that Glide requests in the view holders are tied to this context rather than to the
     * parent view's.
     */
    var context: Context = context

    inner class HomeGridItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mImageView: ImageView? = itemView.findViewById(R.id.mImageView)
        private val mTextView: TextView? = itemView.findViewById(R.id.mTextView)

        fun bindData(entity: OftenIconEntity?) {
            mTextView?.text = entity?.name
            if (mImageView != null) {
                Glide.with(context).load(entity?.icon ?: "").into(mImageView)
            }
        }

    }

    private var mOftenIconList = arrayListOf<OftenIconEntity>()

    /**
     * Cell width in pixels, applied to every cell when it is bound. It must be set before binding,
     * or the cells get a width of 0.
     */
    var itemWidth = 0

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter.
     */
    fun setData(list: List<OftenIconEntity>) {
        mOftenIconList.clear()
        mOftenIconList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_service_grid_item, parent, false)
        return HomeGridItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mOftenIconList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Set on every bind because recycled views keep whatever layout params they had before.
        holder.itemView.layoutParams.width = itemWidth
        Log.e("mark", "======itemWidth:" + itemWidth)
        if (holder is HomeGridItemViewHolder) {
            holder.bindData(mOftenIconList[position])
        }

        // The position is captured when the cell is bound, and the entry is looked up in the
        // current list only when the cell is tapped.
        holder.itemView.setOnClickListener {
            val entity = mOftenIconList[position]
            // A null or blank url falls to the toast branch, so webStep1 only receives a non-blank
            // url.
            if (entity != null && !entity.url.isNullOrBlank()) {
                entity.url?.let { url ->
                    LoginRepository.webStep1(url)
                }
            } else {
                ToastUtils.showLong("跳转连接地址不能为空")
            }
        }

    }
}
