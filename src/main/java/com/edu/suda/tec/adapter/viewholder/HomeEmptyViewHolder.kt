/*
 * A placeholder row whose bind call does nothing, so the inflated layout shows unchanged.
 */
package com.edu.suda.tec.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HomeEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData() {

    }
}
