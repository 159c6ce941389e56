/*
 * Holds a banner row view, and its bindData accepts an AdapterPair without using it.
 */
package com.edu.suda.tec.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.suda.tec.model.AdapterPair

open class SerBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    fun bindData(pair: AdapterPair) {


    }
}
