/*
 * Shows the privacy and usage agreement dialog when the app starts. The body text is built with
 * SpanUtils: plain sentences surround a blue, non-underlined link that routes to the web page for
 * the privacy policy. The exit button reports 0 and closes the dialog. The agree button first
 * saves "agreement" = 1 in SharedPreferences, then calls initUMeng, reports 1 and closes. Touching
 * outside the dialog and pressing back are both ignored, so the buttons are the only way to close
 * it.
 */
package com.edu.suda.tec.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.edu.suda.tec.R
import com.therouter.TheRouter

/**
 * 用户协议、隐私声明协议
 *
 */
class UserAgreementDialog(context: Context) : BaseDialog(context) {

    private var listener: OnItemClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_user_agreement1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user must choose exit or agree, so taps outside do not cancel.
        setCanceledOnTouchOutside(false)
        val color = ContextCompat.getColor(context, R.color.black)
        val linkColor = ContextCompat.getColor(context, R.color.blue_73aef8)

        SpanUtils
                .with(findViewById<TextView>(R.id.tv_content1))
                .append("尊敬的用户，感谢您选择使用示例应用。我们将通过")
                .setForegroundColor(color)
                .append("《隐私政策》和《使用协议》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        TheRouter.build("/app/web")
                                .withString("url", "https://portal.example/mobile_privacy")
                                .navigation()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Set before super, which colours the text with ds.linkColor and turns on
                        // underlining; the underline is switched off afterwards.
                        ds.linkColor = linkColor
                        super.updateDrawState(ds)
                        ds.setUnderlineText(false)
                    }

                })
                .append("帮助您了解我们收集、使用、存储和共享个人信息的情况以及您享有的相关权利。如果您同意，请点击“同意并继续”，以接受我们的服务。")
                .setForegroundColor(color)
                .create()
        // 退出
        findViewById<TextView>(R.id.tv_exit).setOnClickListener(View.OnClickListener {
            // Index 0 tells the listener the user declined.
            listener?.click(0)
            dismiss()
        })
        // 同意
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(View.OnClickListener {
            // The flag is saved before the listener is called, so the listener can already read
            // it.
            SPUtils.getInstance().put("agreement", 1)
            initUMeng()
            listener?.click(1)
            dismiss()
        })
    }

    fun setOnCloseListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    private fun initUMeng() {
    }


    /**
     * Left empty so the back key does not close the dialog.
     */
    override fun onBackPressed() {
    }
}
