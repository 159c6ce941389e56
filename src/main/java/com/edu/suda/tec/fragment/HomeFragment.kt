/*
 * Shows the home screen as a RecyclerView whose rows are built from a list of AdapterPair values
 * fetched through MainViewModel. initView creates the view model, attaches the adapter, starts a
 * fetch and observes mHomeDataLiveData. Each successful response with a non-null payload replaces
 * the adapter's whole list. The fetch is repeated in onResume and whenever the fragment is shown
 * again, so the rows are reloaded on each return. HomeRecycleViewAdapter chooses a view holder
 * from each pair's key and hands the pair to that holder for binding.
 */
package com.edu.suda.tec.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.base.BaseFragment
import com.edu.suda.tec.R
import com.edu.suda.tec.activity.WebActivity
import com.edu.suda.tec.adapter.viewholder.HomeBannerViewHolder
import com.edu.suda.tec.adapter.viewholder.HomeEmptyViewHolder
import com.edu.suda.tec.adapter.viewholder.HomeGridViewHolder
import com.edu.suda.tec.adapter.viewholder.HomeNewsViewHolder
import com.edu.suda.tec.adapter.viewholder.HomeNotifyViewHolder
import com.edu.suda.tec.adapter.viewholder.HomeToDoViewHolder
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.net.ApiResponse
import com.edu.suda.tec.viewmodel.MainViewModel

class HomeFragment : BaseFragment() {

    private var mRecyclerView: RecyclerView? = null
    private var mViewModel: MainViewModel? = null
    /**
     * Created lazily with the fragment as its lifecycle owner, which is passed on to the banner
     * holder.
     */
    private val mAdapter by lazy { HomeRecycleViewAdapter(this) }

    override fun bindLayout(): Int {
        return R.layout.fragment_home
    }


    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mViewModel = MainViewModel.MainViewModelFactory().getViewModel(this)
        mRecyclerView = contentView?.findViewById(R.id.recyclerView)
        mRecyclerView?.layoutManager = LinearLayoutManager(this.context)
        this.mRecyclerView?.adapter = mAdapter
        mViewModel?.fetchHome()
        mViewModel?.let { viewModel ->
            viewModel.mHomeDataLiveData?.safeObserve(this, Observer<ApiResponse<ArrayList<AdapterPair>>> {
                if (it == null) return@Observer
                val data = it.data
                // A failed response or a null payload is ignored, so the rows already on screen
                // stay as they are.
                if (it.isSuccess() && data != null) {
                    mAdapter.setData(data)
                }
            })
        }

        view!!.findViewById<Button>(R.id.btnTest).setOnClickListener {
            // Opens the page bundled in the app's assets in WebActivity; if the fragment has no
            // context at that moment, the tap does nothing.
            context?.let { context ->
                WebActivity.newInstance(context, "file:///android_asset/js_interaction/hello.html")
            }
        }
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun doBusiness() {
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back from another screen refreshes the list.
        mViewModel?.fetchHome()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments switched with show and hide do not get onResume, so a reload is also started
        // when this one becomes visible again.
        if (hidden == false) {
            mViewModel?.fetchHome()
        }
    }


    override fun onDebouncingClick(view: View) {

    }

    /**
     * Keeps its own list of pairs and uses each pair's key directly as the view type, so keys 0 to
     * 4 map to the named holders.
     */
    class HomeRecycleViewAdapter(val lifecycleOwner: LifecycleOwner) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var mPairs: ArrayList<AdapterPair> = ArrayList()


        /**
         * Each constant has to equal the AdapterPair key used for that kind of row.
         */
        companion object {
            const val VIEW_TYPE_BANNER = 0
            const val VIEW_TYPE_GRID = 1
            const val VIEW_TYPE_TODO = 2
            const val VIEW_TYPE_NOTIFY = 3
            const val VIEW_TYPE_NEWS = 4
        }

        /**
         * Copies the given items into mPairs instead of keeping the caller's list, then redraws
         * every row; an empty list clears the screen.
         */
        fun setData(pairs: ArrayList<AdapterPair>) {
            this.mPairs.clear()
            this.mPairs.addAll(pairs)
            this.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                VIEW_TYPE_BANNER -> {
                    val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_banner, parent, false)
                    return HomeBannerViewHolder(layoutView, lifecycleOwner)
                }

                VIEW_TYPE_GRID -> {
                    val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_grid, parent, false)
                    return HomeGridViewHolder(layoutView)
                }

                VIEW_TYPE_TODO -> {
                    val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_todo, parent, false)
                    return HomeToDoViewHolder(layoutView)
                }

                VIEW_TYPE_NOTIFY -> {
                    val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_notify, parent, false)
                    return HomeNotifyViewHolder(layoutView)
                }

                VIEW_TYPE_NEWS -> {
                    val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_news, parent, false)
                    return HomeNewsViewHolder(layoutView)
                }

                else -> {
                    val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_empty, parent, false)
                    return HomeEmptyViewHolder(layoutView)
                }
            }

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            try {
                // A position outside the list yields null, and each typed branch then returns
                // early, leaving the holder with whatever it showed before.
                val pair: AdapterPair? = if (position in 0 until mPairs.size) mPairs[position] else null
                when (holder) {
                    is HomeBannerViewHolder -> {
                        if (pair == null) return
                        holder.bindData(pair)
                    }
                    is HomeGridViewHolder -> {
                        if (pair == null) return
                        holder.bindData(pair)
                    }

                    is HomeToDoViewHolder -> {
                        if (pair == null) return
                        holder.bindData(pair)
                    }

                    is HomeNotifyViewHolder -> {
                        if (pair == null) return
                        holder.bindData(pair)
                    }

                    is HomeNewsViewHolder -> {
                        if (pair == null) return
                        holder.bindData(pair)
                    }

                    is HomeEmptyViewHolder -> {

                    }
                }
            } catch (e: Exception) {
                // An exception thrown while binding any holder is printed and swallowed, so a
                // single row cannot crash the list.
                e.printStackTrace()
            }
        }


        override fun getItemViewType(position: Int): Int {
            // The position must lie within mPairs; the key is returned unchanged as the view type.
            return mPairs[position].key
        }

        override fun getItemCount(): Int {
            return mPairs.size
        }
    }

}
