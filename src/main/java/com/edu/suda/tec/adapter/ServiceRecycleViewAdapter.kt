/*
 * Builds the service page as a list of rows, where each AdapterPair's key picks the row's view
 * type. Key 0 makes a banner row, key 1 makes a common-tools row, and any other key makes an empty
 * placeholder row. onBindViewHolder picks the bind call from the holder's class, not from the key
 * again, so the two always agree.
 */
package com.edu.suda.tec.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.edu.suda.tec.R
import com.edu.suda.tec.adapter.viewholder.HomeEmptyViewHolder
import com.edu.suda.tec.adapter.viewholder.SerBannerViewHolder
import com.edu.suda.tec.adapter.viewholder.SerCommonToolViewHolder
import com.edu.suda.tec.model.AdapterPair

class ServiceRecycleViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values must match the keys stored in AdapterPair, because getItemViewType returns the
     * key unchanged.
     */
    companion object {
        const val VIEW_TYPE_BANNER = 0
        const val VIEW_TYPE_COMMON = 1
    }

    private var mPairs: ArrayList<AdapterPair> = arrayListOf()

    fun setData(pairs: ArrayList<AdapterPair>) {
        mPairs.clear()
        mPairs.addAll(pairs)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_BANNER -> SerBannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_service_banner, parent, false))
            VIEW_TYPE_COMMON -> SerCommonToolViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_service_common, parent, false))
            else -> HomeEmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_empty, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty holder gets no data, so an unknown key shows a blank row instead of failing.
        when (holder) {
            is SerBannerViewHolder -> holder.bindData(mPairs[position])
            is SerCommonToolViewHolder -> holder.bindData(mPairs[position])
            is HomeEmptyViewHolder -> holder.bindData()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a pair with key 1 is inflated from item_service_common.
        return mPairs[position].key
    }

    override fun getItemCount(): Int {
        return mPairs.size
    }
}
