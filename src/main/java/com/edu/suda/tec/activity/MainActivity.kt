/*
 * Hosts the app's three bottom-navigation tabs and runs the startup checks. Tabs live in one
 * container and are switched by hiding and showing fragments that are kept for reuse. The Home,
 * Service and My tabs are HomeFragment, ServiceFragment and MyFragment, and the My tab needs a
 * login token first. Setup fetches the log, the version and the pack list, asks for permissions
 * and posts each location fix. doBusiness, onRequestPermissionsResult and onActivityResult all
 * lead to MyKeepWorkManagerHelper's one-time work once GPS and location permission allow it, with
 * request code 1023 tying the permission result to the settings return.
 */
package com.edu.suda.tec.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.base.BaseActivity
import com.blankj.common.dialog.DialogHelper
import com.blankj.common.ext.checkLocationPermission
import com.blankj.common.ext.isGpsOpen
import com.blankj.common.helper.PermissionHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.suda.tec.R
import com.edu.suda.tec.fragment.HomeFragment
import com.edu.suda.tec.fragment.MyFragment
import com.edu.suda.tec.fragment.ServiceFragment
import com.edu.suda.tec.keepalive.MyKeepWorkManagerHelper
import com.edu.suda.tec.model.PackItemEntity
import com.edu.suda.tec.net.TokenManager
import com.edu.suda.tec.repository.AppRepository
import com.edu.suda.tec.utils.AppStoreUtils
import com.edu.suda.tec.utils.MyAppUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.library.location.utils.LocationManagerHelper

class MainActivity : BaseActivity() {

    /**
     * Set in initView, so it is null until then and the safe calls tolerate that.
     */
    private var mBottomNavigation: BottomNavigationView? = null
    private val mFragmentManager: FragmentManager by lazy { supportFragmentManager }
    /**
     * Each fragment is created once and reused by every later switch; a recreated screen takes back
     * the ones the system restored, by their tags.
     */
    private val mHomeFragment: HomeFragment by lazy { mFragmentManager.findFragmentByTag(TAG_FRAGMENT_HOME) as? HomeFragment ?: HomeFragment() }
    private val mServiceFragment: ServiceFragment by lazy { mFragmentManager.findFragmentByTag(TAG_FRAGMENT_SERVICE) as? ServiceFragment ?: ServiceFragment() }
    private val mSettingFragment: MyFragment by lazy { mFragmentManager.findFragmentByTag(TAG_FRAGMENT_SETTING) as? MyFragment ?: MyFragment() }
    /**
     * The fragment currently shown in the container. switchFragment compares against it by
     * identity to skip redundant transactions, and it is updated even when a transaction throws.
     */
    private var mCurrentFragment: Fragment? = null
    private val mRepository: AppRepository by lazy {
        AppRepository()
    }

    /**
     * The tags given to add() are what findFragmentByTag uses to find a restored fragment after
     * recreation.
     */
    companion object {
        const val TAG_FRAGMENT_HOME = "tag_fragment_home"
        const val TAG_FRAGMENT_SERVICE = "tag_fragment_service"
        const val TAG_FRAGMENT_MESSAGE = "tag_fragment_message"
        const val TAG_FRAGMENT_SETTING = "tag_fragment_setting"
    }

    override fun bindLayout(): Int = R.layout.activity_main

    override fun initData(bundle: Bundle?) {
        // After a recreation the tab that was shown is restored too; it is hidden by the switch.
        mCurrentFragment = mFragmentManager.fragments.lastOrNull { it.id == R.id.fragment_container && !it.isHidden }
        // Home is shown on every initData, whichever tab was visible before recreation.
        switchFragment(mHomeFragment, TAG_FRAGMENT_HOME)
    }

    override fun onDebouncingClick(view: View) {

    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onDestroy.
        BusUtils.register(this)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mBottomNavigation = findViewById(R.id.bottom_navigation)
        mFrameLayoutContainer = findViewById(R.id.fragment_container)
        // The listener's Boolean decides whether the tapped item becomes selected, so returning
        // false on the My tab keeps the previous tab highlighted while the login screen opens.
        mBottomNavigation?.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.menu_home -> {
                    switchFragment(mHomeFragment, TAG_FRAGMENT_HOME)
                    true
                }

                R.id.menu_service -> {
                    switchFragment(mServiceFragment, TAG_FRAGMENT_SERVICE)
                    true
                }

                R.id.menu_setting -> {
                    if (isToLoginActivity()) {
                        false
                    } else {
                        switchFragment(mSettingFragment, TAG_FRAGMENT_SETTING)
                        true
                    }
                }

                else -> {
                    switchFragment(mHomeFragment, TAG_FRAGMENT_HOME)
                    true
                }
            }
        }
        // These calls start in sequence, and the network requests run without waiting on one
        // another or on the permission prompts.
        getLog()
        getVersion()
        getPermission()
        getPackList()
        // Every location fix is posted as latitude and longitude strings with two empty trailing
        // fields.
        LocationManagerHelper.locationCallback {
            LogUtils.i("kaka", "定位回调" + it)
            mRepository.postLocLog(
                it.latitude.toString(),
                it.longitude.toString(),
                "",
                ""
            )
        }
    }

    private var mFrameLayoutContainer: FrameLayout? = null

    private fun getLog() {
        mRepository.logApi()
    }

    private fun getVersion() {
        // A null result means no dialog. The label is compared as an integer. For example, a label
        // of "12" against an installed version code of 11 shows the dialog, while 12 or higher
        // shows nothing.
        mRepository.getVersion {
            it?.let {
                val serviceCode = it.label
                val latestVersionCode = serviceCode.toInt()
                val versionCode = AppUtils.getAppVersionCode()
                if (latestVersionCode > versionCode) {
                    DialogHelper.showVersionDialog(
                        this,
                        it.name
                    ) {
                        // The dialog's confirm action opens the app store page.
                        AppStoreUtils.openStore(this)
                    }
                }
            }
        }
    }

    fun getPackList() {
        mRepository.getPackList {
            // The callback's result is cast to ArrayList, so each call gets a fresh list from the
            // repository.
            val list = it as ArrayList<PackItemEntity>
            val packNameList = list.map { it.pack_name }
            LogUtils.i("kaka", "=getPackList=packNameList=$packNameList")
            if (list.isEmpty()) {
                return@getPackList
            } else {
                //检测一下当前app中是否包含虚拟定位app
                val runningApps = MyAppUtils.getRunningBackgroundApps(this)
                LogUtils.i("kaka", "=getPackList=list3=$runningApps")
                // With no running apps reported, the check ends silently.
                if (runningApps.isNullOrEmpty()) return@getPackList
                // Keeps the listed packages whose pack_name is among the running apps. Only the
                // first match is named in the dialog.
                val runningPacks = list.filter { runningApps.contains(it.pack_name) }
                if (runningPacks.isNotEmpty()) {
                    val firstPack = runningPacks[0]
                    DialogHelper.showDialog(
                        this,
                        "提示",
                        "请关闭虚拟定位app[${firstPack.name}]后再使用${AppUtils.getAppName()}",
                        sureCallback = {
                            getPackList()
                        }
                    )
                }
            }
        }
    }

    private fun getPermission() {
        // The CAMERA and STORAGE results are only logged. Neither outcome changes what the
        // activity does.
        PermissionHelper.request(this, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                LogUtils.i("PermissionHelper===onGranted")
            }

            override fun onDenied() {
                LogUtils.i("PermissionHelper===onDenied")
            }
        }, "CAMERA", "STORAGE")

        // This check runs right after the request is issued, not after its callback, and it opens
        // the usage-access request only when access is missing.
        val usagePermissionGranted = MyAppUtils.isUsagePermissionGranted(this)
        if (!usagePermissionGranted) {
            MyAppUtils.requestUsagePermission(this)
        }
    }

    private fun isToLoginActivity(): Boolean {
        // A null or empty token counts as logged out.
        val notLoggedIn = TokenManager.getTokenByLoginUser().isNullOrEmpty()
        if (notLoggedIn) {
            //没有登录，先去登录
            JVerificationInterface.isInitSuccess()
            JVerificationInterface.checkVerifyEnable(mActivity)
            // On a true result the caller keeps the current tab; the login screen opens on top.
            LoginActivity.newInstance(this)
            return true
        }
        return false
    }

    @SuppressLint("CheckResult")
    override fun doBusiness() {
        // With GPS off the user only sees a toast and nothing else is started. With GPS on and
        // permission already held, the work starts at once. Otherwise a dialog explains first, and
        // its confirm calls checkLocationPermission(true).
        if (isGpsOpen()) {
            if (checkLocationPermission(false)) {
                MyKeepWorkManagerHelper.startOneTimeWork()
            } else {
                DialogHelper.showLocationPermissionDialog(this) {
                    checkLocationPermission(true)
                }
            }
        } else {
            ToastUtils.showLong("请打开gps开关,否则无法使用定位功能")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permissions and grantResults share indices. For example, if FINE is denied and COARSE is
        // granted, locationGranted becomes false and the app details settings screen opens. If
        // neither location permission appears in the result, locationGranted stays true and the
        // work starts.
        if (requestCode == 1023) {
            var locationGranted = true
            for ((i, permission) in permissions.withIndex()) {
                if (permission == Manifest.permission.ACCESS_COARSE_LOCATION || permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) { // 判断该权限在数组中的索引位置，由于该数组中权限顺序与我们传入的顺序一致
                        ToastUtils.showLong("请在设置中打开定位权限")
                        locationGranted = false
                    }
                }
            }

            if (locationGranted) {
                MyKeepWorkManagerHelper.startOneTimeWork()
            } else {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                // Reusing 1023 routes the return from settings to onActivityResult's re-check.
                startActivityForResult(intent, 1023)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1023) {
            // Checks again without prompting, so a user still refusing after settings only gets a
            // toast.
            if (checkLocationPermission(false)) {
                MyKeepWorkManagerHelper.startOneTimeWork()
            } else {
                ToastUtils.showLong("请在设置中打开定位权限")
            }
        }
    }

    /**
     * 切换 fragment，注意是使用 show 和 hide 来控制显示/隐藏的
     */
    private fun switchFragment(targetFragment: Fragment, tag: String) {
        // Re-selecting the visible tab returns before any transaction.
        if (mCurrentFragment == targetFragment) {
            return
        }
        try {
            // commitNowAllowingStateLoss runs the transaction synchronously, so isAdded is
            // accurate on the next switch. It also does not throw after the state has been saved.
            val transaction = mFragmentManager.beginTransaction()
            if (mCurrentFragment != null) {
                // A tab is added with its tag the first time it is shown. After that it is only
                // shown, so its view and state survive switching.
                if (!targetFragment.isAdded) {
                    transaction.hide(mCurrentFragment!!)
                        .add(R.id.fragment_container, targetFragment, tag)
                        .commitNowAllowingStateLoss()
                } else {
                    transaction.hide(mCurrentFragment!!).show(targetFragment)
                        .commitNowAllowingStateLoss()
                }
            } else {
                if (!targetFragment.isAdded) {
                    transaction.add(R.id.fragment_container, targetFragment, tag)
                        .commitNowAllowingStateLoss()
                } else {
                    transaction.show(targetFragment).commitNowAllowingStateLoss()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        mCurrentFragment = targetFragment
    }


    fun loginFun() {

    }

    fun logoutFun() {
        LogUtils.i("kaka", "调用了退出哦")
        // Setting selectedItemId calls the navigation listener, which switches the container back
        // to Home before the login screen opens and this activity finishes.
        mBottomNavigation?.selectedItemId = R.id.menu_home
        //退出登录，需要再展示首页
        LoginActivity.newInstance(this)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtils.unregister(this)
    }


}
