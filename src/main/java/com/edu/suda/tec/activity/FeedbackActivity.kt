/*
 * Lets the user submit feedback text. The screen gives the submit button a rounded blue
 * background, rejects blank input with a toast, and otherwise shows a loading dialog and passes
 * the text to FeedbackViewModel.feedback. The result returns through the view model's
 * mFeedbackLiveData. Its observer hides the dialog and, for a non-null value, confirms and closes
 * the page.
 */
package com.edu.suda.tec.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.base.BaseActivity
import com.blankj.common.dialog.DialogHelper
import com.blankj.common.ext.getDp
import com.blankj.utilcode.util.ToastUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.utils.ShapeUtils
import com.edu.suda.tec.viewmodel.FeedbackViewModel

class FeedbackActivity : BaseActivity() {
    companion object {
        /**
         * 创建FeedbackActivity的新实例
         *
         * @param context 上下文，用于启动activity
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, FeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }

    // 用于获取输入框中的内容
    private var mEditInput: EditText? = null
    // 反馈视图模型
    private var mViewModel: FeedbackViewModel? = null

    override fun bindLayout() = R.layout.activity_feedback

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Must be set before the click listener and observer below, which both reach the view
        // model through this field.
        mViewModel = FeedbackViewModel.ViewModelFactory().getViewModel(this)
        val submit: TextView = findViewById(R.id.mTextSubmit)
        val radius = 20
        // setBackground exists from API 16; older releases use setBackgroundDrawable with the same
        // 20-dp rounded drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            submit.background = ShapeUtils.getShapeDrawable(
                Color.parseColor("#3A86F4"),
                getDp(radius)
            )
        } else {
            submit.setBackgroundDrawable(
                ShapeUtils.getShapeDrawable(
                    Color.parseColor("#3A86F4"),
                    getDp(radius)
                )
            )
        }
        mEditInput = findViewById(R.id.mEditInput)

        submit.setOnClickListener {
            val input = mEditInput?.text?.toString() ?: ""
            // isBlank also rejects whitespace-only text, so "   " shows the toast and nothing is
            // submitted.
            if (input.isBlank()) {
                ToastUtils.showLong("问题内容不能为空")
                return@setOnClickListener
            }
            // The dialog stays up until the observer below receives a value.
            DialogHelper.showLoadingDialog(this,"数据提交中...")
            mViewModel?.feedback(input)
        }

        mViewModel?.mFeedbackLiveData?.safeObserve(this) {
            // The dialog is hidden on every emission, and a null value leaves the user on this
            // screen to try again.
            DialogHelper.hideLoadingDialog()
            it?.let {
                ToastUtils.showLong("意见反馈成功")
                finish()
            }
        }

        // 返回
        findViewById<ImageView?>(R.id.back_button)?.setOnClickListener {
            finish()
        }
    }

    override fun onDebouncingClick(view: View) {

    }

    override fun doBusiness() {

    }
}
