/*
 * Shows the summary screen after a run. The avatar, name and class come from StepUserHelper;
 * distance, duration, cadence and speed arrive later from the repository's latest-record callback.
 * The finish button sends a local broadcast that StepModeActivity listens for, so both screens
 * close together.
 */
package com.university.library.step

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import com.blankj.base.BaseActivity
import com.blankj.common.ext.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.university.library.step.repository.StepRepository
import com.university.library.step.utils.StepUserHelper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.joda.time.DateTime
import org.joda.time.Duration

class StepFinishActivity : BaseActivity() {

    private val mStepRepository by lazy { StepRepository() }

    override fun bindLayout(): Int {
        return R.layout.activity_step_finish
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<ImageView>(R.id.back_button).setOnClickListener { finish() }

        val btnFinish = findViewById<Button>(R.id.mButtonFinish)
        btnFinish.setOnClickListener {
            //通知 StepModeActivity 已完成任务，关闭它
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("StepModeActivity_FINISH"))
            finish()
        }

        // The avatar is rounded with a 30 dp radius and comes from StepUserHelper, not from the
        // run record.
        Glide.with(this).load(StepUserHelper.getUserInfo().avatar)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(30.dp)))
            .into(findViewById<ImageView>(R.id.mImageAvatar))

        findViewById<TextView>(R.id.mTextName)?.text = StepUserHelper.getUserInfo().name
        findViewById<TextView>(R.id.mTextClassName)?.text = StepUserHelper.getUserInfo().className

        // If the callback delivers null, every record-based view keeps its layout text.
        mStepRepository.queryLatestSportMotionRecord {

            if (it != null) {
                findViewById<TextView>(R.id.tvDistance)?.text = it.getDistanceValue()
                // This shows the date when the screen is filled, not a date read from the record.
                findViewById<TextView>(R.id.mTextDate)?.text = DateTime().toString("yyyy-MM-dd")
                findViewById<TextView>(R.id.tvDistanceUnit)?.text = it.getDistanceUnit()


                // duration is treated as seconds. Example: 3725 becomes 3,725,000 ms, giving 1
                // hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as 01:02:05. Hours
                // are not wrapped, so 90000 seconds shows 25:00:00.
                val seconds = it.duration
                if (seconds != null && seconds != 0L) {
                    val duration = Duration(seconds * 1000)

                    val hourString = String.format(
                        "%02d:%02d:%02d",
                        duration.standardHours,
                        duration.standardMinutes % 60,
                        duration.standardSeconds % 60
                    )
                    // The text is set on the Chronometer without starting it, so the shown value
                    // stays fixed.
                    findViewById<Chronometer>(R.id.cm_pass_time)?.text = hourString

                } else {
                    // A null or zero duration both show 00:00:00.
                    findViewById<Chronometer>(R.id.cm_pass_time)?.text = "00:00:00"
                }


                findViewById<TextView>(R.id.tv_sport_distance)?.text = it.getDistanceValue()
                // A missing cadence shows --, and a missing speed shows 0.00.
                findViewById<TextView>(R.id.tv_sport_cadence)?.text = it.cadence ?: "--"
                findViewById<TextView>(R.id.tv_sport_speed)?.text = it.speed ?: "0.00"
            }
        }
    }

    override fun doBusiness() {

    }

    override fun initData(bundle: Bundle?) {

    }

    override fun onDebouncingClick(view: View) {

    }

    companion object {
        /**
         * Takes no extras, because all displayed data comes from StepUserHelper and the
         * repository.
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, StepFinishActivity::class.java)
            context.startActivity(intent)
        }
    }
}
