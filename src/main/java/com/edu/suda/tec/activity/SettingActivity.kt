/*
 * Shows the settings screen: a rounded white toolbar with a back button, a list of setting rows
 * and a rounded logout button. The rows come from SettingEntity.createSettingList(). The inner
 * adapter and view holder bind each row and route its click by row id to a version check,
 * feedback, step mode or location screen. Logout clears the pre-login cache and the stored user
 * info, posts "tag_logout" on the bus, then closes the screen.
 */
package com.edu.suda.tec.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.base.BaseActivity
import com.blankj.common.dialog.DialogHelper
import com.blankj.common.ext.getDp
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.model.SettingEntity
import com.edu.suda.tec.net.TokenManager
import com.edu.suda.tec.repository.AppRepository
import com.edu.suda.tec.utils.AppStoreUtils
import com.edu.suda.tec.utils.ShapeUtils
import com.university.library.step.StepModeActivity
import com.university.library.step.model.entity.SportUserInfo
import com.university.library.step.utils.StepUserHelper

class SettingActivity : BaseActivity() {

    private var mRecyclerView: RecyclerView? = null

    override fun bindLayout(): Int {
        return R.layout.activity_setting
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<FrameLayout>(R.id.mFrameToolbar)?.let {
            // View.setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable with the same white shape of 10dp radius.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                it.background =
                    ShapeUtils.getShapeDrawable(Color.parseColor("#ffffff"), 10.getDp())
            } else {
                it.setBackgroundDrawable(
                    ShapeUtils.getShapeDrawable(
                        Color.parseColor("#ffffff"),
                        10.getDp()
                    )
                )
            }
        }

        findViewById<ImageView>(R.id.mImgBack)?.setOnClickListener { finish() }

        // Unlike the other views, the list is looked up through contentView. If contentView is
        // null, the list stays null and the two safe calls below do nothing.
        mRecyclerView = contentView?.findViewById(R.id.mRecycler)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mRecyclerView?.adapter = SettingAdapter(this)

        val textLogout = findViewById<TextView>(R.id.mTextLogout)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textLogout.background = ShapeUtils.getShapeDrawable(Color.parseColor("#3A86F4"), 20.getDp())
        } else {
            textLogout.setBackgroundDrawable(
                ShapeUtils.getShapeDrawable(Color.parseColor("#3A86F4"), 20.getDp())
            )
        }
        // User data is cleared before the bus event is posted, and the screen closes last.
        textLogout?.setOnClickListener {
            JVerificationInterface.clearPreLoginCache()
            TokenManager.clearUserInfo()
            BusUtils.post("tag_logout")
            finish()
        }
    }


    override fun initData(bundle: Bundle?) {

    }

    override fun doBusiness() {
    }

    override fun onDebouncingClick(view: View) {
    }

    inner class SettingAdapter(context: Context) : RecyclerView.Adapter<SettingAdapter.SettingViewHolder>() {

        /**
         * The list is built once, when the adapter is created, so getItemCount and
         * onBindViewHolder always index the same list.
         */
        private val mSettingList: List<SettingEntity> = SettingEntity.createSettingList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
            return SettingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_setting, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return mSettingList.size
        }

        override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
            holder.bindData(mSettingList[position])
        }

        inner class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val mTextTitle: TextView? = itemView.findViewById(R.id.mTextTitle)
            private val mTextMsg: TextView? = itemView.findViewById(R.id.mTextMsg)
            private val mViewLine: View? = itemView.findViewById(R.id.mViewLine)

            /**
             * The divider is set both ways because holders are reused. Only the row whose id
             * equals LAST_INDEX hides it.
             */
            fun bindData(item: SettingEntity) {
                mTextTitle?.text = item.name
                if (item.id == SettingEntity.LAST_INDEX) {
                    mViewLine?.visibility = View.GONE
                } else {
                    mViewLine?.visibility = View.VISIBLE
                }
                when (item.id) {
                    3 -> {
                        mTextMsg?.text = AppUtils.getAppVersionName()
                    }
                }
                // A new listener is attached on each bind and captures this row's item. Ids 1, 2,
                // 4 and 5 have actions, and any other id does nothing.
                itemView.setOnClickListener {
                    when (item.id) {
                        1 -> {
                            getVersion()
                        }
                        2 -> {
                            FeedbackActivity.newInstance(this@SettingActivity)
                        }
                        4 -> {
                            // The step module receives the current user before it opens: the login
                            // user id plus real name, image and name. Each of these falls back to
                            // an empty string when no login user is stored.
                            StepUserHelper.setUserInfo(
                                SportUserInfo(
                                    TokenManager.getLoginUserId(),
                                    TokenManager.getLoginUser()?.realname ?: "",
                                    TokenManager.getLoginUser()?.image ?: "",
                                    TokenManager.getLoginUser()?.name ?: ""
                                )
                            )
                            StepModeActivity.newInstance(this@SettingActivity)
                        }
                        5 -> {
                            LocationActivity.newInstance(this@SettingActivity)
                        }
                        else -> {
                        }
                    }
                }
            }
        }

    }

    /**
     * Asks the repository for the latest version, and a null result does nothing. The result's
     * label is parsed as an integer version code. For example, label "12" against installed code
     * 10 shows the update dialog, whose button opens the app store, while a label of 10 or lower
     * shows a toast instead.
     */
    private fun getVersion() {
        AppRepository().getVersion {
            it?.let {
                if (it.label.toInt() > AppUtils.getAppVersionCode()) {
                    DialogHelper.showVersionDialog(this@SettingActivity, it.name) {
                        AppStoreUtils.openStore(this@SettingActivity)
                    }
                } else {
                    ToastUtils.showShort("当前是最新版本")
                }
            }
        }
    }

    companion object {
        /**
         * Starts the screen from any context with an explicit intent.
         */
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
