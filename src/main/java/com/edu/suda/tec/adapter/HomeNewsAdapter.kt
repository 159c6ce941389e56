/*
 * Lists news items, each with a rounded thumbnail, a title and an optional time, and a tap opens
 * the item's surl in WebActivity with false as the extra argument. setData replaces the whole list
 * and redraws it. hasMore lets the caller compare a total count with the fixed threshold of five,
 * but the adapter itself shows every item it is given.
 */
package com.edu.suda.tec.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.common.ext.getDp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.edu.suda.tec.R
import com.edu.suda.tec.activity.WebActivity
import com.edu.suda.tec.model.NewsEntity

class HomeNewsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mList = ArrayList<NewsEntity>()

    /**
     * Used only by hasMore; getItemCount does not cap the list at this value.
     */
    private val mTotalShowCount = 5

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HomeNewsItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_news_item, parent, false)
        )
    }

    fun setData(list: List<NewsEntity>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * True only above the threshold: a count of 6 gives true, and 5 gives false.
     */
    fun hasMore(count: Int) = count > mTotalShowCount

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HomeNewsItemViewHolder -> holder.bindData(mList[position])
        }
    }

    inner class HomeNewsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mImageIcon: ImageView
        private val mTextTitle: TextView
        private val mTextTime: TextView

        init {
            mImageIcon = itemView.findViewById(R.id.mImageIcon)
            mTextTitle = itemView.findViewById(R.id.mTextTitle)
            mTextTime = itemView.findViewById(R.id.mTextTime)
        }

        fun bindData(entity: NewsEntity?) {
            mImageIcon?.let {
                Glide
                    .with(context)
                    .load(entity?.icon)
                    .apply(
                        RequestOptions.bitmapTransform(RoundedCorners(5.getDp()))
                    )
                    .into(it)
            }
            mTextTitle.text = entity?.title
            // Only an exactly empty time hides the view. A null time or a null entity compares
            // unequal to "" and leaves the view visible with no text.
            if(entity?.time!=""){
                // Both branches set the visibility because a recycled row keeps the state left by
                // its previous item.
                mTextTime.visibility = View.VISIBLE
                mTextTime.text = entity?.time
            }else{
                mTextTime.visibility = View.GONE
            }
            itemView.setOnClickListener {
                entity?.surl?.let { surl -> WebActivity.newInstance(context, surl, false) }
            }
        }


    }
}
