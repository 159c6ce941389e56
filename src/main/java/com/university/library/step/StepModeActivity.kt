/*
 * Hosts StepModeFragment in mContainerView. The activity closes through its back button or when a
 * local broadcast with action StepModeActivity_FINISH arrives, which StepFinishActivity sends from
 * its finish button. The receiver is registered in doBusiness and unregistered in onDestroy.
 */
package com.university.library.step

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.base.BaseActivity
import com.blankj.utilcode.util.FragmentUtils
import com.university.library.step.fragment.StepModeFragment

class StepModeActivity : BaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_step_mode
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        FragmentUtils.add(
            supportFragmentManager,
            StepModeFragment.newInstance(),
            R.id.mContainerView
        )
        findViewById<ImageView>(R.id.back_button).setOnClickListener { finish() }
    }

    override fun doBusiness() {
        // The action string must exactly match the one StepFinishActivity sends, or the receiver
        // never fires.
        val intentFilter = IntentFilter().apply {
            addAction("StepModeActivity_FINISH")
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from unregistering is printed instead of propagating out of onDestroy.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The receiver is created with the activity, so it exists before doBusiness registers it.
     * Actions other than the finish action are ignored.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "StepModeActivity_FINISH" -> {
                    finish()
                }
            }
        }
    }

    override fun initData(bundle: Bundle?) {

    }

    companion object {
        fun newInstance(context: Context) {
            val intent = Intent(context, StepModeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onDebouncingClick(view: android.view.View) {}

}
