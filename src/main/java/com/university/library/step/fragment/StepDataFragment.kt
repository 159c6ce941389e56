/*
 * Shows a record list and a run card: tapping any row opens the record detail screen, and tapping
 * the card asks the hosting StepNewMainActivity to switch to its run tab. The base class supplies
 * the layout through bindLayout and hands the inflated content view to initView. There the list
 * gets a vertical LinearLayoutManager and its adapter, and the card gets its click handler. The
 * adapter binds no data to its rows; each holder only attaches a click listener.
 */
package com.university.library.step.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.base.BaseFragment
import com.university.library.step.R
import com.university.library.step.StepNewMainActivity
import com.university.library.step.StepRecordDetailActivity
import com.university.library.step.view.HomeRunCardView

class StepDataFragment : BaseFragment() {

    private var mRecycleView: RecyclerView? = null
    private var mRunCardView: HomeRunCardView? = null

    override fun onDebouncingClick(view: View) {

    }

    override fun bindLayout(): Int {
        return R.layout.fragment_step_data
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

        mRecycleView = contentView?.findViewById(R.id.mRecyclerView)
        mRecycleView?.layoutManager = LinearLayoutManager(requireContext())
        mRecycleView?.adapter = RecordDataAdapter()

        mRunCardView = contentView?.findViewById(R.id.mRunCardView)

        // The as? cast yields null when the host is another activity or the fragment is detached,
        // so the tap then does nothing.
        mRunCardView?.mRunCardViewClickListener = {
            (activity as? StepNewMainActivity)?.switchRunTab()
        }
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun doBusiness() {

    }

    /**
     * The count is fixed at ten, so the list always shows ten rows built from the same item
     * layout, whatever the position.
     */
    private class RecordDataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_record_data_item, parent, false)
            return RecordDataItemViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is RecordDataItemViewHolder) {
                holder.initData()
            }
        }

        override fun getItemCount(): Int {
            return 10
        }

        inner class RecordDataItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Runs on every bind. setOnClickListener replaces any earlier listener, so a recycled
             * row never carries more than one.
             */
            fun initData() {
                itemView.setOnClickListener {
                    StepRecordDetailActivity.launch(itemView.context)
                }
            }
        }
    }
}
