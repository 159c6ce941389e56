/*
 * Shows a service list in a RecyclerView and opens search from a header tap. All wiring happens in
 * initView: it obtains the ViewModel, attaches the adapter, starts the fetch and observes the
 * result LiveData. Each successful, non-null result replaces the adapter's data. The other
 * base-fragment hooks are left empty.
 */
package com.edu.suda.tec.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.base.BaseFragment
import com.edu.suda.tec.R
import com.edu.suda.tec.activity.SearchActivity
import com.edu.suda.tec.adapter.ServiceRecycleViewAdapter
import com.edu.suda.tec.viewmodel.ServiceViewModel

class ServiceFragment : BaseFragment() {

    /**
     * Stays null until initView runs, so the mViewModel?. calls are skipped before then.
     */
    private var mViewModel: ServiceViewModel? =null

    override fun onDebouncingClick(view: View) {

    }

    /**
     * Built on first access in initView, so the RecyclerView and later updates share one adapter.
     */
    private val mAdapter by lazy {
        ServiceRecycleViewAdapter()
    }

    override fun doBusiness() {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

        mViewModel = ServiceViewModel.ServiceViewModelFactory().getViewModel(this)

        contentView?.apply {
            findViewById<RecyclerView>(R.id.mRecyclerView)?.apply {
                layoutManager = LinearLayoutManager(this@ServiceFragment.context)
                adapter = mAdapter
            }
        }

        //请求数据
        mViewModel?.fetchData()
        // A null value, a failed result or missing data leaves the list as it was.
        mViewModel?.mServiceDataLiveData?.safeObserve(this, Observer {
            if (it == null) return@Observer
            val pairs = it.data
            if (it.isSuccess() && pairs != null) {
                mAdapter.setData(pairs = pairs)
            }
        })

        //initSearchListener
        contentView?.findViewById<RelativeLayout>(R.id.mRelativeSearch)?.setOnClickListener {
            SearchActivity.newInstance(mActivity)
        }
    }

    override fun bindLayout(): Int = R.layout.fragment_service

}
