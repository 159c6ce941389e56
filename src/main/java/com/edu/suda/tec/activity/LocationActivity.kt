/*
 * Shows the stored location records in a list and lets the user clear them. The view model
 * supplies the records through LiveData. initView registers an observer on that LiveData before
 * asking the view model to query, so the query's result reaches the list. Each emitted list
 * switches between the empty message and the list, and also replaces the adapter's data. Clearing
 * asks the view model to delete the records and resets the screen to its empty state at once,
 * without waiting for a new emission.
 */
package com.edu.suda.tec.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.base.BaseActivity
import com.edu.suda.tec.R
import com.edu.suda.tec.adapter.LocationAdapter
import com.edu.suda.tec.viewmodel.LocationViewModel

/**
 * 定位记录
 * @see LocationViewModel
 * @see LocationAdapter
 */
class LocationActivity : BaseActivity() {

    companion object {

        fun newInstance(context: Context) {
            val intent = Intent(context, LocationActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var mViewModel: LocationViewModel? = null

    private var mRecyclerView: RecyclerView? = null
    private var mTextEmpty: TextView? = null
    private var mClearTextView: TextView? = null

    private val mAdapter: LocationAdapter by lazy {
        LocationAdapter()
    }

    override fun bindLayout(): Int = R.layout.activity_location

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mViewModel = LocationViewModel.ViewModelFactory().getViewModel(this)
        contentView?.findViewById<ImageView>(R.id.mImageBack)?.apply {
            setOnClickListener {
                finish()
            }
        }
        mRecyclerView = contentView?.findViewById(R.id.mRecyclerView)
        mTextEmpty = contentView?.findViewById(R.id.mTextEmpty)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mClearTextView = contentView?.findViewById(R.id.mClearTextView)
        mRecyclerView?.adapter = mAdapter
        //定位记录
        mViewModel?.let {
            // An emitted null is skipped and leaves the views as they were. An empty list shows
            // mTextEmpty and hides the list, and any other list does the opposite. The adapter
            // receives the list in both cases.
            it.mLocationRecordLiveData?.safeObserve(this, Observer {
                it?.apply {
                    if (it.isEmpty()) {
                        mTextEmpty?.visibility = View.VISIBLE
                        mRecyclerView?.visibility = View.GONE
                    } else {
                        mTextEmpty?.visibility = View.GONE
                        mRecyclerView?.visibility = View.VISIBLE
                    }
                    mAdapter.setDataSource(it)
                }
            })
        }
        mViewModel?.queryLocationRecord()
        // Clears through the view model, then empties the adapter and shows the empty message
        // directly, so the screen looks empty whether or not the LiveData emits again.
        mClearTextView?.setOnClickListener {
            mViewModel?.clearLocationRecord()
            mAdapter.setDataSource(null)
            mRecyclerView?.visibility = View.GONE
            mTextEmpty?.visibility = View.VISIBLE
        }
    }

    override fun doBusiness() {
    }

    override fun onDebouncingClick(view: View) {
    }
}
