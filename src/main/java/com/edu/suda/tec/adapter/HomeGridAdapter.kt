/*
 * Shows a grid of shortcut icons, each with a name and a Glide-loaded icon, and a tap passes the
 * entry's url to LoginRepository.webStep1. setData swaps in a new list and redraws every row. Each
 * row's width comes from itemWidth, which the host sets.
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
import com.bumptech.glide.Glide
import com.edu.suda.tec.R
import com.edu.suda.tec.model.OftenIconEntity
import com.edu.suda.tec.repository.LoginRepository

class HomeGridAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mOftenIconList = ArrayList<OftenIconEntity>()

    /**
     * Pixel width given to every row as it binds. It starts at 0, and changing it triggers no
     * redraw, so set it before setData; rows already bound keep their old width until they are
     * bound again.
     */
    var itemWidth = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HomeGridItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_grid_item, parent, false)
        )
    }

    fun setData(list: List<OftenIconEntity>) {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list are not shown.
        mOftenIconList.clear()
        mOftenIconList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mOftenIconList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This replaces whatever width the inflated layout asked for, so column sizing is decided
        // here.
        holder.itemView.layoutParams.width = itemWidth
        Log.e("mark","======itemWidth:"+itemWidth)
        when (holder) {
            is HomeGridItemViewHolder -> holder.bindData(mOftenIconList[position])
        }
    }

    inner class HomeGridItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mImageView: ImageView

        private val mTextView: TextView

        init {
            mImageView = itemView.findViewById(R.id.mImageView)
            mTextView = itemView.findViewById(R.id.mTextView)
        }

        fun bindData(entity: OftenIconEntity?) {
            mTextView.text = entity?.name
            mImageView?.let { Glide.with(context).load(entity?.icon ?: "").into(it) }
            itemView.setOnClickListener {
                entity?.url?.let { url -> LoginRepository.webStep1(url) }
            }
        }


    }
}
