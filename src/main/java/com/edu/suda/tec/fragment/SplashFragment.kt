/*
 * Supplies the splash layout only; every other base-fragment hook is empty, so the screen does no
 * data loading or click handling.
 */
package com.edu.suda.tec.fragment

import android.os.Bundle
import android.view.View
import com.blankj.base.BaseFragment
import com.edu.suda.tec.R

class SplashFragment : BaseFragment() {

    override fun onDebouncingClick(view: View) {

    }

    override fun doBusiness() {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

    }

    override fun bindLayout(): Int = R.layout.fragment_splash
}
