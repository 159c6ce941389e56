/*
 * Base dialog: subclasses supply a layout id. onCreate inflates that layout and then applies
 * full-width, centred window attributes. A main-looper handler lets code post work to the UI
 * thread, and dismiss clears every pending post.
 */
package com.edu.suda.tec.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import com.edu.suda.tec.R

abstract class BaseDialog(context: Context, themeResId: Int = R.style.Dialog) : Dialog(context, themeResId) {

    protected val TAG: String = javaClass.simpleName

    abstract fun getLayoutId(): Int

    /**
     * Created on first use and bound to the main looper, so posted actions run on the UI thread.
     */
    val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    fun runOnUiThread(action: () -> Unit) {
        handler.post(action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Runs after setContentView so the window attributes apply to the inflated layout;
        // subclasses can override it.
        setWindowParams()
    }

    /**
     * 设置窗口宽度与位置
     */
    open fun setWindowParams() {
        window?.apply {
            val layoutParams = attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.CENTER
            // Attributes are assigned back so the window applies the changed width and gravity.
            window?.attributes = layoutParams
        }
    }

    override fun dismiss() {
        // The null token removes all pending callbacks and messages, so actions posted through
        // runOnUiThread do not run after dismissal.
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }
}
