package com.edu.suda.tec.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.base.BaseFragment
import com.blankj.utilcode.util.GsonUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.activity.LoginActivity
import com.edu.suda.tec.activity.SettingActivity
import com.edu.suda.tec.repository.LoginRepository

/**
 * Screen with three buttons: one queries the verification SDK and then opens LoginActivity, one
 * opens SettingActivity, and one sends a fixed login request through LoginRepository and logs the
 * reply.
 */
class MessageFragment : BaseFragment() {
    /**
     * One repository instance per fragment, reused on every tap of the login-response button.
     */
    val mLoginRepository = LoginRepository()
    override fun bindLayout(): Int = R.layout.fragment_message

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        view!!.findViewById<Button>(R.id.btnLogin).setOnClickListener {
            JVerificationInterface.isInitSuccess()
            JVerificationInterface.checkVerifyEnable(context)
            startActivity(Intent(mActivity, LoginActivity::class.java))
        }
        view!!.findViewById<Button>(R.id.btnSetting).setOnClickListener {
            SettingActivity.newInstance(mActivity)
        }
        view!!.findViewById<Button>(R.id.btnLoginResponse).setOnClickListener {
            // The callback serializes the whole response with Gson and logs it under the tag mark.
            mLoginRepository.login("13800000000", "YOUR_PASSWORD") { it ->
                Log.e("mark", "loginResponse:${GsonUtils.toJson(it)}")
            }
        }
    }
    override fun initData(bundle: Bundle?) {

    }

    override fun doBusiness() {
    }

    override fun onDebouncingClick(view: View) {
    }

}
