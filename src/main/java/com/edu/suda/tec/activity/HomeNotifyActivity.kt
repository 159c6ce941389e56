/*
 * Shows a list of notices fetched from a URL that the caller supplies, with a keyword search box.
 * The URL arrives as an intent extra through newInstance, is read into mUrl in initData, and is
 * then reused by every call to loadData. initView wires the views and attaches the adapter before
 * doBusiness runs the first load, so the first results have a list to land in. The search icon
 * reruns the same load with the current keyword.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.base.BaseActivity
import com.blankj.common.ext.getDp
import com.edu.suda.tec.R
import com.edu.suda.tec.adapter.HomeNotifyAdapter
import com.edu.suda.tec.repository.HomeRepository
import com.edu.suda.tec.utils.ShapeUtils

/**
 * 通知
 */
class HomeNotifyActivity : BaseActivity() {

    companion object {

        /**
         * Starts the screen with the notice URL stored under the "url" key, the same key that
         * initData reads back.
         */
        fun newInstance(context: Context, url: String) {
            val intent = Intent(context, HomeNotifyActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    /**
     * 通知地址
     */
    private var mUrl = ""

    private var mRecyclerView: RecyclerView? = null

    private val mAdapter: HomeNotifyAdapter by lazy {
        HomeNotifyAdapter(this)
    }

    override fun bindLayout(): Int = R.layout.activity_home_notify

    override fun initData(bundle: Bundle?) {
        mUrl = (bundle?.getString("url")).toString()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<FrameLayout>(R.id.mFrameLayout)?.apply {
            // The background property maps to View.setBackground, which exists only from API 16,
            // so older devices fall back to setBackgroundDrawable with the same white rounded
            // shape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //当前版本大于等于4.1
                background =
                    ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), 10.getDp())
            } else {
                //当前版本小于4.1
                setBackgroundDrawable(
                    ShapeUtils.getShapeDrawable(
                        Color.parseColor("#ffffff"),
                        10.getDp()
                    )
                )
            }
        }
        findViewById<ImageView>(R.id.mImageBack)?.apply {
            setOnClickListener {
                finish()
            }
        }
        findViewById<ImageView>(R.id.ivSearch)?.apply {
            setOnClickListener {
                loadData()
            }
        }
        mRecyclerView = contentView?.findViewById(R.id.mRecyclerView)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mRecyclerView?.adapter = mAdapter
    }

    override fun doBusiness() {
        loadData()
    }

    override fun onDebouncingClick(view: View) {
    }

    fun loadData() {
        // Sends the stored URL and the trimmed search text. A null result is ignored, so the list
        // keeps whatever it showed before.
        HomeRepository().getNoticeList(
            mUrl,
            findViewById<EditText>(R.id.mEditSearch)?.text.toString().trim()
        ) {
            it?.apply {
                mAdapter.setData(this)
            }
        }
    }
}
