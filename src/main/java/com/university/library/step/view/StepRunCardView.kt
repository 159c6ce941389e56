/*
 * Run-tracking card that shows the same figures in a collapsed panel and an expanded panel,
 * swapped by arrow buttons. Taps on start, pause/continue and stop first change the card's own
 * visibility, icon and isRunning flag, then call the matching listener. A lock button and an
 * unlock button swap two rows. Callers push figures through setData and setDuration, and resetData
 * puts the card back in its pre-start state.
 */
package com.university.library.step.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.university.library.step.R

class StepRunCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * These run after the card has updated its own views. While a listener is null, the tap still
     * changes the UI.
     */
    var mStartClickListener: (() -> Unit)? = null
    var mPauseClickListener: (() -> Unit)? = null
    var mContinueClickListener: (() -> Unit)? = null
    var mStopClickListener: (() -> Unit)? = null

    /**
     * Every view is looked up once in init. findViewById returns null when an id is missing from
     * the layout, so each use goes through ?.
     */
    private var mLayoutSmallContainer: LinearLayout? = null
    private var mImageSmallArrows: ImageView? = null
    private var mLayoutBigContainer: LinearLayout? = null
    private var mImageBigArrow: ImageView? = null
    private var mTextDistance: TextView? = null
    private var mTextDuration: TextView? = null
    private var mTextCarl: TextView? = null
    private var mTextDistance2: TextView? = null
    private var mTextSpeed: TextView? = null
    private var mTextDuration2: TextView? = null
    private var mTextCarl2: TextView? = null

    private var mLayoutUnLockView: LinearLayout? = null
    private var mLayoutLockView: LinearLayout? = null
    private var mImageLockView: ImageView? = null
    private var mImageUnLockView: ImageView? = null

    private var mImageStart: ImageView? = null
    private var mImagePause: ImageView? = null
    private var mImageStop: ImageView? = null
    private var mImageSetting: ImageView? = null

    private var mLinearPauseOrStopView: LinearLayout? = null

    /**
     * Set to true by start and flipped by each pause-button tap. It decides whether that tap fires
     * pause or continue.
     */
    private var isRunning: Boolean = false

    init {
        inflate(context, R.layout.view_step_run_card, this)
        mLayoutSmallContainer = findViewById(R.id.linear_small_container)
        mImageSmallArrows = findViewById(R.id.iv_small_arrows)
        mLayoutBigContainer = findViewById(R.id.linear_big_container)
        mImageBigArrow = findViewById(R.id.iv_big_arrows)

        // Both panels hold the same text because setData and setDuration write to both. Swapping
        // panels therefore needs no refresh.
        mImageSmallArrows?.setOnClickListener {
            mLayoutSmallContainer?.visibility = View.GONE
            mLayoutBigContainer?.visibility = View.VISIBLE
        }

        mImageBigArrow?.setOnClickListener {
            mLayoutSmallContainer?.visibility = View.VISIBLE
            mLayoutBigContainer?.visibility = View.GONE
        }

        mTextDistance = findViewById(R.id.tv_distance)
        mTextDuration = findViewById(R.id.tv_time)
        mTextCarl = findViewById(R.id.tv_carl)
        mTextDistance2 = findViewById(R.id.tv_distance_2)
        mTextSpeed = findViewById(R.id.tv_speed)
        mTextDuration2 = findViewById(R.id.tv_duration)
        mTextCarl2 = findViewById(R.id.tv_carl_2)

        mLayoutUnLockView = findViewById(R.id.linear_unlock_view)
        mLayoutLockView = findViewById(R.id.linear_lock_view)
        mImageLockView = findViewById(R.id.iv_run_lock)
        // The lock and unlock buttons only swap which of the two rows is visible.
        mImageLockView?.setOnClickListener {
            mLayoutUnLockView?.visibility = View.GONE
            mLayoutLockView?.visibility = View.VISIBLE
        }
        mImageUnLockView = findViewById(R.id.iv_run_unlock)
        mImageUnLockView?.setOnClickListener {
            mLayoutUnLockView?.visibility = View.VISIBLE
            mLayoutLockView?.visibility = View.GONE
        }

        mImageStart = findViewById(R.id.iv_run_start)
        mImagePause = findViewById(R.id.iv_run_pause)
        mImageStop = findViewById(R.id.iv_run_stop)
        mImageSetting = findViewById(R.id.iv_run_setting)
        mLinearPauseOrStopView = findViewById(R.id.ll_pause_stop_view)

        // Start hides itself and shows the pause/stop row. Only resetData brings the start button
        // back.
        mImageStart?.setOnClickListener {
            mImageStart?.visibility = View.GONE
            mLinearPauseOrStopView?.visibility = View.VISIBLE
            isRunning = true
            mStartClickListener?.invoke()
        }

        // Example: after start, isRunning is true. The first tap shows the start icon, fires pause
        // and sets false. The next tap restores the pause icon, fires continue and sets true.
        mImagePause?.setOnClickListener {
            if (isRunning) {
                mImagePause?.setImageResource(R.drawable.icon_run_start)
                mPauseClickListener?.invoke()
            } else {
                mImagePause?.setImageResource(R.drawable.icon_run_pause)
                mContinueClickListener?.invoke()
            }
            isRunning = !isRunning
        }

        // Stop only notifies the listener and leaves the card as it is. Call resetData to return
        // to the start state.
        mImageStop?.setOnClickListener {
            mStopClickListener?.invoke()
        }
    }

    /**
     * Distance and calories go to both panels, and speed goes only to the expanded panel's view.
     * Duration is left alone here because setDuration sets it.
     */
    fun setData(data: RunCardDataInfo) {
        mTextDistance?.text = data.distance
        mTextCarl?.text = data.carl
        mTextDistance2?.text = data.distance
        mTextSpeed?.text = data.speed
        mTextCarl2?.text = data.carl
    }

    fun setDuration(duration: String) {
        mTextDuration?.text = duration
        mTextDuration2?.text = duration
    }

    /**
     * Clears isRunning and restores the pause icon, so the next start begins again from the
     * running state. The default RunCardDataInfo shows "0.00" distance and "--" for calories and
     * speed.
     */
    fun resetData() {
        isRunning = false
        mImageStart?.visibility = View.VISIBLE
        mLinearPauseOrStopView?.visibility = View.GONE
        mImagePause?.setImageResource(R.drawable.icon_run_pause)
        setDuration("00:00:00")
        setData(RunCardDataInfo())
    }

}
