/*
 * Searches services by keyword as the user types and shows either the matches or a message. Text
 * changes schedule mRunnable on a main-thread handler; the runnable reads the trimmed query and
 * asks SearchViewModel to fetch, and the observer on mServiceDataLiveData switches between the
 * list and the empty text.
 */
package com.edu.suda.tec.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.base.BaseActivity
import com.edu.suda.tec.R
import com.edu.suda.tec.adapter.ServiceRecycleViewAdapter
import com.edu.suda.tec.tools.DefaultTextWatcher
import com.edu.suda.tec.viewmodel.SearchViewModel

class SearchActivity : BaseActivity() {

    private val mAdapter: ServiceRecycleViewAdapter by lazy { ServiceRecycleViewAdapter() }
    private var mViewModel: SearchViewModel? = null

    private var mTextEmpty: TextView? = null

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // The view model must exist before the observer below is added and before mRunnable first
        // runs, which happens only after a text change.
        mViewModel = SearchViewModel.ViewModelFactory().getViewModel(this)
        mTextEmpty = contentView?.findViewById(R.id.mTextEmpty)

        val mRecyclerView = contentView?.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView?.layoutManager = LinearLayoutManager(mActivity)
        mRecyclerView?.adapter = mAdapter

        val mEditSearch = contentView?.findViewById<EditText>(R.id.mEditSearch)
        mEditSearch?.addTextChangedListener(object : DefaultTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Each keystroke cancels the pending search and schedules a new one, so fast
                // typing sends a request only after 100 ms without changes.
                mHandler.removeCallbacks(mRunnable)
                mHandler.postDelayed(mRunnable, 100)
            }
        })

        mViewModel?.mServiceDataLiveData?.safeObserve(this) {
            it ?: return@safeObserve
            val data = it.data
            // A failed result, or one with no data, hides the list and shows its msg instead.
            if (it.isSuccess() && data != null) {
                mRecyclerView?.visibility = View.VISIBLE
                mTextEmpty?.visibility = View.GONE
                mAdapter.setData(data)
            } else {
                mTextEmpty?.text = it.msg
                mTextEmpty?.visibility = View.VISIBLE
                mRecyclerView?.visibility = View.GONE
            }
        }
        findViewById<ImageView?>(R.id.back_button)?.apply {
            setOnClickListener {
                finish()
            }
        }
    }

    /**
     * Property initializers run at construction, so the handler and runnable already exist when
     * initView registers the watcher.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    private val mRunnable: Runnable = Runnable {
        val mEditSearch = findViewById<EditText>(R.id.mEditSearch)
        val key = mEditSearch.text.toString().trim()
        // Blank queries send nothing, so clearing the box keeps the last results on screen.
        if (key.isBlank()) {
            return@Runnable
        }
        mViewModel?.fetchDataByKeyword(key)
    }

    override fun doBusiness() {
    }

    override fun onDebouncingClick(view: View) {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun bindLayout(): Int = R.layout.activity_search

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }
}
