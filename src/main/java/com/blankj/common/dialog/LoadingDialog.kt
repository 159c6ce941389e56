/*
 * Shows a dialog with no title and a transparent background, sized to its loading layout, with an
 * optional message that replaces the layout's text.
 */
package com.blankj.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.blankj.common.R

class LoadingDialog(
    context: Context,
    var loadingMsg: String = ""
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, since Android accepts window features only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With a transparent window background, only the layout itself is visible.
        window?.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.loading_dialog)
        val mTextLoading = findViewById<TextView>(R.id.mTextLoading)
        // A blank message keeps whatever text the layout defines.
        if (loadingMsg.isNotBlank())
            mTextLoading.text = loadingMsg
        val windowParams = WindowManager.LayoutParams()
        // Copies the current attributes so that only width and height change.
        windowParams.copyFrom(window?.attributes)
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = windowParams
        setCancelable(true)
    }

}
