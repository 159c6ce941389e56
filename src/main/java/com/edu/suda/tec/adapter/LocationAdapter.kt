/*
 * Lists recorded locations, each row showing "longitude,latitude" and the record's timestamp
 * formatted with Joda-Time. The adapter keeps the caller's list reference rather than a copy, so
 * setDataSource has to be called again after the list changes before the rows update.
 */
package com.edu.suda.tec.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.suda.tec.R
import com.library.location.service.model.entity.LocationRecord
import org.joda.time.DateTime

class LocationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mDataSource: List<LocationRecord>? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LocationItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_location_info, parent, false)
        )
    }

    fun setDataSource(dataSource: List<LocationRecord>?) {
        mDataSource = dataSource
        notifyDataSetChanged()
    }

    /**
     * A null list counts as empty, so onBindViewHolder never reads from a null source.
     */
    override fun getItemCount(): Int = mDataSource?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LocationItemViewHolder -> holder.bindData(mDataSource?.get(position))
        }
    }

    inner class LocationItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mTextTitle: TextView

        private val mTextValue: TextView

        private val mTextTime: TextView

        init {
            mTextTitle = itemView.findViewById(R.id.mTextTitle)
            mTextValue = itemView.findViewById(R.id.mTextValue)
            mTextTime = itemView.findViewById(R.id.mTextTime)
        }

        fun bindData(entity: LocationRecord?) {
            mTextValue.text = "${entity?.longitude},${entity?.latitude}"
            // The timestamp is read as epoch milliseconds in the default time zone. A missing
            // timestamp falls back to 0, which prints the start of the epoch in local time, for
            // example 1970-01-01 08:00:00 at UTC+8.
            mTextTime.text = DateTime(entity?.timestamp ?: 0L).toString("yyyy-MM-dd HH:mm:ss")
        }
    }
}
