package com.blankj.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of every tab and page fragment. initData gets the arguments in onCreate; the view comes
 * from bindLayout(), and initView then doBusiness run once it is created (getView() is set by
 * then).
 */
abstract class BaseFragment : Fragment() {

    /**
     * The activity this fragment is attached to.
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

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = inflater.inflate(bindLayout(), container, false)
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState, mContentView)
        doBusiness()
    }
}
