/*
 * Builds the home screen once, in initView. It looks up the distance and duration text views,
 * writes the current date into the date label and loads a banner through Glide with a corner
 * transform. It also wires the run card to switch the host activity to its run tab.
 */
package com.university.library.step.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.base.BaseFragment
import com.blankj.common.ext.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.university.library.step.R
import com.university.library.step.StepNewMainActivity
import com.university.library.step.utils.CornerTransform
import com.university.library.step.view.HomeRunCardView
import org.joda.time.DateTime

class StepHomeFragment : BaseFragment() {

    private var mTextDistance: TextView? = null
    private var mTextDuration: TextView? = null
    private var mTextDate: TextView? = null
    private var mTextTodayDistance: TextView? = null
    private var mTextTodayDuration: TextView? = null
    private var mRunCardView: HomeRunCardView? = null

    override fun bindLayout(): Int {
        return R.layout.fragment_step_home
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

        mTextDistance = contentView?.findViewById(R.id.tv_distance)
        mTextDuration = contentView?.findViewById(R.id.tv_duration)
        mTextDate = contentView?.findViewById(R.id.tv_date)
        // Joda DateTime formats the current local date with a year-month-day pattern. It is
        // written only when the view is created.
        mTextDate?.text = DateTime.now().toString("yyyy年MM月dd日")

        mTextTodayDistance = contentView?.findViewById(R.id.tv_today_distance)
        mTextTodayDuration = contentView?.findViewById(R.id.tv_today_duration)

        val imageView = contentView?.findViewById<ImageView>(R.id.iv_school)
        val transform = CornerTransform(requireContext(), 28.dp)
        transform.setNeedCorner(true, true, false, false);

        // The transform is applied through RequestOptions, so Glide runs it on the decoded banner
        // before display.
        val options = RequestOptions().transform(transform)
        // Glide.with(this) ties the request to the fragment's lifecycle, so the load stops when
        // the fragment is destroyed. requireNotNull throws if the layout has no iv_school view.
        Glide.with(this).load("https://school.example/zs/images/banner2.png").apply(options)
            .into(requireNotNull(imageView))

        mRunCardView = contentView?.findViewById(R.id.mRunCardView)

        // As in the data tab, as? gives null outside StepNewMainActivity, and the tap then does
        // nothing.
        mRunCardView?.mRunCardViewClickListener = {
            (activity as? StepNewMainActivity)?.switchRunTab()
        }
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun doBusiness() {

    }

    override fun onDebouncingClick(view: View) {

    }


}
