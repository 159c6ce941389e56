/*
 * Hosts three tab screens in one container and switches among them from the bottom navigation bar
 * by hiding the visible fragment and adding or showing the chosen one, so each tab keeps its
 * instance and view state. Each tab fragment is created lazily, but the tag lookup comes first, so
 * fragments the FragmentManager restores after recreation are reused. mCurrentFragment records
 * which fragment is visible, and switchFragment reads and updates it on every switch. initData
 * seeds it from any restored visible fragment and then shows the home tab.
 */
package com.university.library.step

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.blankj.base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.university.library.step.fragment.StepDataFragment
import com.university.library.step.fragment.StepHomeFragment
import com.university.library.step.fragment.StepModeFragment

class StepNewMainActivity : BaseActivity() {

    /**
     * 当前选中的Fragment
     */
    private var mCurrentFragment: Fragment? = null

    /**
     * 首页Fragment
     */
    private val mHomeFragment by lazy { mFragmentManager.findFragmentByTag(TAG_FRAGMENT_HOME) ?: StepHomeFragment() }

    /**
     * 跑步Fragment
     */
    private val mRunFragment by lazy { mFragmentManager.findFragmentByTag(TAG_FRAGMENT_RUN) ?: StepModeFragment.newInstance() }

    /**
     * 数据Fragment
     */
    private val mDataFragment by lazy { mFragmentManager.findFragmentByTag(TAG_FRAGMENT_DATA) ?: StepDataFragment() }

    /**
     * FragmentManager
     */
    private val mFragmentManager: FragmentManager by lazy { supportFragmentManager }

    /**
     * 底部导航
     */
    private var mBottomNavigation: BottomNavigationView? = null

    /**
     * Fragment容器
     */
    private var mFrameLayoutContainer: FrameLayout? = null

    override fun onDebouncingClick(view: View) {
    }

    /**
     * After a recreation the restored fragment is not the lazily created one unless the tag lookup
     * found it, which is why the fields resolve by tag.
     */
    override fun initData(bundle: Bundle?) {
        // After a recreation the tab that was shown is restored too; it is hidden by the switch.
        mCurrentFragment = mFragmentManager.fragments.lastOrNull { it.id == R.id.step_fragment_container && !it.isHidden }
        // 初始化时，选中首页
        switchFragment(mHomeFragment, TAG_FRAGMENT_HOME)
    }

    override fun bindLayout(): Int = R.layout.activity_step_new_main

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // 获取底部导航栏
        mBottomNavigation = findViewById(R.id.step_bottom_navigation)
        // 获取Fragment容器
        mFrameLayoutContainer = findViewById(R.id.step_fragment_container)
        // 设置底部导航栏点击事件
        mBottomNavigation?.setOnNavigationItemSelectedListener {
            // Item ids that match no tab fall back to the home tab.
            when(it.itemId) {
                R.id.step_menu_home -> {
                    switchFragment(mHomeFragment, TAG_FRAGMENT_HOME)
                }
                R.id.step_menu_run -> {
                    switchFragment(mRunFragment, TAG_FRAGMENT_RUN)
                }
                R.id.step_menu_data -> {
                    switchFragment(mDataFragment, TAG_FRAGMENT_DATA)
                }
                else -> {
                    switchFragment(mHomeFragment, TAG_FRAGMENT_HOME)
                }
            }
            // Returning true lets the bar show the tapped item as selected.
            true
        }
    }

    override fun doBusiness() {
    }

    /**
     * 让底部选中“跑步”对应的Menu
     */
    fun switchRunTab(){
        // Setting selectedItemId fires the selection listener in initView, which performs the
        // fragment switch, so the bar and the content stay in step.
        mBottomNavigation?.selectedItemId = R.id.step_menu_run
    }

    /**
     * 切换Fragment
     */
    private fun switchFragment(fragment: Fragment, tag: String) {
        // Fragment没有变化，不需要重复切换
        if (mCurrentFragment == fragment) {
            // Identity check; for example, tapping the home tab while home is already shown starts
            // no transaction.
            return
        }
        try {
            // Hide and add or show run in one transaction, so no frame shows both tabs or neither.
            mFragmentManager.beginTransaction().apply {
                // 如果当前Fragment不为null，需要隐藏！
                mCurrentFragment?.let { hide(it) }
                // 判断fragment有没有被添加过
                if (!fragment.isAdded) {
                    // 将fragment添加到FragmentManager里面，并指定一个tag
                    add(R.id.step_fragment_container, fragment, tag)
                } else {
                    // 显示新的Fragment
                    show(fragment)
                }
            }.commitNowAllowingStateLoss()

        }catch (e : Exception){
            // A failed transaction is only printed, and the next line still records the fragment
            // as current.
            e.printStackTrace()
        }
        // 记住当前Fragment，目的是为了隐藏当前Fragment时使用
        mCurrentFragment = fragment
    }

    companion object {

        /**
         * These tags name the added fragments and are the keys the lazy fields use to find them
         * again after recreation.
         */
        const val TAG_FRAGMENT_HOME = "step_home"
        const val TAG_FRAGMENT_RUN = "step_run"
        const val TAG_FRAGMENT_DATA = "step_data"

        /**
         * Starts the activity from the given context and returns nothing.
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, StepNewMainActivity::class.java)
            context.startActivity(intent)
        }
    }
}
