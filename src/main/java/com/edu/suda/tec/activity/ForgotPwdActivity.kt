/*
 * Drives a three-step password-reset screen whose panels llStep1 to llStep3 share one submit
 * button. The step field is the only state: switchStep moves it forward or back, then redraws the
 * button label and panel visibility from it. The screen also clears the number field, toggles the
 * password field between hidden and visible text, and blocks CJK ideographs from being entered
 * there. The last forward step only shows a toast.
 */
package com.edu.suda.tec.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.base.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.edu.suda.tec.R

class ForgotPwdActivity : BaseActivity() {
//   定义 newInstance 方便外部调用
    companion object {
        fun newInstance(context: Context) {
            val intent = Intent(context, ForgotPwdActivity::class.java)
            context.startActivity(intent)
        }
    }

//   定义变量 step 代表当前处于第几步
    private var step = 1

    override fun bindLayout() = R.layout.activity_fogot_pwd

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // 关闭当前页面
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }
        // 回退
        findViewById<ImageView>(R.id.back_button).setOnClickListener {
            // Going back from step 1 closes the screen instead of changing step.
            switchStep(false)
        }
        // 切换当前内层
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            switchStep(true)
        }
        // 清除文本框中的内容
        findViewById<ImageView>(R.id.ivClean).setOnClickListener {
            findViewById<EditText>(R.id.etNumber).setText(null)
        }
        // 明文和非明文文本切换
        findViewById<ImageView>(R.id.ivShow).setOnClickListener {
            val etPwd = findViewById<EditText>(R.id.etPwd)
            val ivShow = findViewById<ImageView>(R.id.ivShow)
            val inputType = etPwd.inputType
            // Any other inputType switches to the visible password with ic_pwd_show, so the first
            // tap always lands there whatever the layout set.
            if (inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                etPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivShow.setImageResource(R.drawable.ic_pwd_unshow)
            } else {
                etPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivShow.setImageResource(R.drawable.ic_pwd_show)
            }
            //切换后将EditText光标置于输入字符的结尾
            etPwd.setSelection(etPwd.text?.length?:0)
        }
        // Rejects the whole inserted chunk if any character falls in the CJK Unified Ideographs
        // block by returning an empty replacement; returning null accepts the input as typed.
        // Pasting "ab中" therefore inserts nothing, while characters from other blocks pass.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
//            判断是否为中文输入，如果为中文  过滤掉
            for (i in 0 until source.length) {
                if (Character.UnicodeBlock.of(source[i]) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                    return@InputFilter ""
                }
            }
            null
        }
        //设置输入过滤器
        findViewById<EditText>(R.id.etPwd).filters = arrayOf(filter)
    }

    override fun onDebouncingClick(view: View) {
    }

    override fun doBusiness() {
    }

    /**
     * 切换组件
     */
    private fun switchStep(isNext: Boolean) {
        // Forward moves 1→2→3. At step 3 the toast shows, and the early return leaves the panels
        // and label unchanged.
        if (isNext) {
            when (step) {
                1 -> step = 2
                2 -> step = 3
                else -> {
                    ToastUtils.showLong("修改密码喽")
                    return
                }
            }
        } else {
            // Back moves 3→2→1. At step 1 finish() is called, but the redraw below still runs with
            // step 1.
            when (step) {
                2 -> step = 1
                3 -> step = 2
                else -> finish()
            }
        }
        // Example: going back from step 3 sets step 2, labels the button 下一步 and leaves only
        // llStep2 visible.
        findViewById<Button>(R.id.btnSubmit).text = when (step) {
            1 -> "获取验证码"
            2 -> "下一步"
            else -> "确定"
        }
        findViewById<LinearLayout>(R.id.llStep1).visibility = if (step == 1) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.llStep2).visibility = if (step == 2) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.llStep3).visibility = if (step == 3) View.VISIBLE else View.GONE
    }

}
