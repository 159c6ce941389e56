package com.university.library.step

import android.os.Bundle
import android.view.View
import com.blankj.base.BaseActivity
import com.edu.suda.tec.R

/**
 * Screen backed by activity_step_record; its overridden hooks here add no behavior of their own.
 */
class StepRecordActivity : BaseActivity() {


    override fun bindLayout(): Int {
        return R.layout.activity_step_record
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
    }

    override fun doBusiness() {
    }

    override fun initData(bundle: Bundle?) {
    }
    override fun onDebouncingClick(view: View) {
    }

}
