/*
 * Shows the runner's home screen, and its run button opens StepModeActivity. Summary data is
 * fetched from StepRepository on every onResume, so the values refresh when the user comes back
 * from a run. The callback fills the avatar, name and class, today's, weekly and total minutes,
 * the class ranking and the total kilometres.
 */
package com.university.library.step

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blankj.base.BaseActivity
import com.blankj.common.ext.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.library.location.service.LocationRecordService
import com.university.library.step.repository.StepRepository

class StepMainActivity : BaseActivity() {

    private val mStepRepository by lazy { StepRepository() }

    override fun bindLayout(): Int {
        return R.layout.step_activity_main
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

        findViewById<ImageView>(R.id.back_button).setOnClickListener { finish() }
        findViewById<Button>(R.id.btnRun).setOnClickListener {
            StepModeActivity.newInstance(this)
        }
    }

    override fun doBusiness() {

    }

    override fun initData(bundle: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        // This runs on the first display and again on each return to the foreground.
        refreshData()
    }

    private fun refreshData() {
        // A null summary leaves every view unchanged. In a non-null summary, a missing userInfo
        // shows -- for name and class and gives Glide a null avatar model.
        mStepRepository.querySportSummaryInfo {
            if (it != null) {
                Glide.with(this)
                    .load(it.userInfo?.avatar)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(50.dp)))
                    .into(findViewById<ImageView>(R.id.mImageAvatar))
                findViewById<TextView>(R.id.mTextTodayDuration).text = "${it.todayDuration}分钟"
                findViewById<TextView>(R.id.mTextName).text = "姓名：${it.userInfo?.name ?: "--"}"
                findViewById<TextView>(R.id.mTextClassName).text = "班级：${it.userInfo?.className ?: "--"}"
                findViewById<TextView>(R.id.mTextWeekDuration).text = "本周时长：${it.weekDuration}分钟"
                findViewById<TextView>(R.id.mTextRanking).text = "班级排名：${it.classRanking}"
                findViewById<TextView>(R.id.mTextTotalDuration).text = "${it.totalDuration}分钟"
                // getTotalDistance_2 supplies the number; only the 公里 suffix is added here.
                findViewById<TextView>(R.id.mTextTotalDistance).text = "${it.getTotalDistance_2()}公里"
            }
        }
    }

    companion object {
        fun newInstance(context: Context) {
            val intent = Intent(context, StepMainActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onDebouncingClick(view: android.view.View) {}

    /**
     * Starts LocationRecordService with this activity as its context.
     */
    fun startLocationService() {
        LocationRecordService.startService(this)
    }

}
