/*
 * Lists news items for a URL passed in by newInstance, with an optional search query. initData
 * reads the url and title extras. initView styles the search box, sets the toolbar title and
 * attaches a lazily created HomeNewsAdapter to the list. Both doBusiness and the search icon call
 * loadData, which asks a new HomeRepository for the list using mUrl and the trimmed search text,
 * then pushes any non-null result into the adapter.
 */
package com.edu.suda.tec.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.base.BaseActivity
import com.blankj.common.ext.getDp
import com.edu.suda.tec.R
import com.edu.suda.tec.adapter.HomeNewsAdapter
import com.edu.suda.tec.repository.HomeRepository
import com.edu.suda.tec.utils.ShapeUtils

class HomeNewsActivity : BaseActivity() {
    private var mUrl = ""
    private var mTitle = ""
    private var mRecyclerView: RecyclerView? = null
    override fun bindLayout(): Int {
        return R.layout.activity_home_news
    }

    override fun onDebouncingClick(view: View) {}
    override fun initData(bundle: Bundle?) {
        // toString turns a null bundle or a missing url into the text "null". A missing or null
        // title falls back to "", but a null bundle also yields "null" for the title.
        mUrl = bundle?.getString("url").toString()
        mTitle = bundle?.getString("title", "").toString()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val searchLayout = findViewById<FrameLayout>(R.id.search_layout)
        val radius = 10
        // Gives the search box a white background with 10-dp corners; setBackground is used on API
        // 16 and later, setBackgroundDrawable below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            searchLayout?.setBackground(
                ShapeUtils.getShapeDrawable(
                    Color.parseColor("#ffffff"),
                    getDp(radius)
                )
            )
        } else {
            searchLayout?.setBackgroundDrawable(
                ShapeUtils.getShapeDrawable(
                    Color.parseColor("#ffffff"),
                    getDp(radius)
                )
            )
        }

        // 返回
        findViewById<ImageView?>(R.id.back_button)?.setOnClickListener {
            finish()
        }

        // 搜索
        findViewById<ImageView?>(R.id.ivSearch)?.setOnClickListener {
            loadData()
        }

        // An empty title keeps the layout's own toolbar text, which is what a null title passed to
        // newInstance leads to.
        if (mTitle.isNotEmpty()) {
            findViewById<TextView?>(R.id.toolbar_title)?.text = mTitle
        }

        mRecyclerView = contentView?.findViewById(R.id.mRecyclerView)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        // First access of mAdapter here creates the adapter bound to this activity.
        mRecyclerView?.adapter = mAdapter


    }
    /**
     * Lazy, so initView and loadData share one instance whichever touches it first.
     */
    private val mAdapter: HomeNewsAdapter by lazy {
        HomeNewsAdapter(this)
    }
    override fun doBusiness() {
        // The first load sends the search field's current text, so an empty field sends an empty
        // query.
        loadData()
    }
    fun loadData() {
        val newsRepository = HomeRepository()
        val mEditSearch = findViewById<EditText>(R.id.mEditSearch)
        // trim drops surrounding spaces, so "  news " is sent as "news".
        val input: String = mEditSearch?.text.toString().trim()
        newsRepository.getNewList(mUrl, input) {
            // A null result leaves the list showing its previous data.
            it?.let(mAdapter::setData)
        }
    }
    companion object {
        fun newInstance(context: Context, title: String?, url: String) {
            val intent = Intent(context, HomeNewsActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
