package com.blankj.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every screen. onCreate sets the layout from bindLayout(), then runs initData with the
 * intent extras, initView with the layout's root view, and doBusiness, in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * This screen, for code that needs an Activity or a Context inside listeners and lambdas.
     */
    protected lateinit var mActivity: Activity

    /**
     * Root view of the layout from bindLayout().
     */
    protected var mContentView: View? = null

    abstract fun bindLayout(): Int

    abstract fun initData(bundle: Bundle?)

    abstract fun initView(savedInstanceState: Bundle?, contentView: View?)

    abstract fun doBusiness()

    abstract fun onDebouncingClick(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        mActivity = this
        super.onCreate(savedInstanceState)
        setContentView(bindLayout())
        mContentView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        initData(intent.extras)
        initView(savedInstanceState, mContentView)
        doBusiness()
    }
}
