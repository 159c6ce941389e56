/*
 * Keeps one current user profile, cached in memory and saved as JSON in a named SharedPreferences
 * file under a key built from that profile's guid. getUserInfo returns the cached profile, or else
 * loads the profile for the stored guid, or else creates a default profile with a random guid and
 * saves it through setUserInfo.
 */
package com.university.library.step.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.university.library.step.model.entity.SportUserInfo
import java.util.UUID

object StepUserHelper {
    const val SP_NAME = "sp_name_step_user"

    /**
     * Stays null until getUserInfo or setUserInfo assigns it. Once it is set, getUserInfo returns
     * it without reading storage.
     */
    private var mSportUserInfo: SportUserInfo? = null

    fun getUserGuid(): String = getUserInfo().userGuid

    fun getUserInfo(): SportUserInfo {
        mSportUserInfo?.let {
            return it
        }
        // A blank guid means no profile has been saved yet. That is also the state on a first run.
        val userGuid = SPUtils.getInstance(SP_NAME).getString("userGuid", "")
        return if (userGuid.isBlank()) {
            val defaultUserInfo = createDefaultUserInfo()
            setUserInfo(defaultUserInfo)
            defaultUserInfo
        } else {
            // If parsing the saved entry yields null, a new default profile replaces it. The
            // replacement has a new random guid, so it does not reuse the stored one.
            GsonUtils.fromJson(
                SPUtils.getInstance(SP_NAME).getString("userInfo_$userGuid", ""),
                SportUserInfo::class.java
            ) ?: run {
                val defaultUserInfo = createDefaultUserInfo()
                setUserInfo(defaultUserInfo)
                defaultUserInfo
            }
        }
    }

    private fun createDefaultUserInfo(): SportUserInfo {
        return SportUserInfo(
            UUID.randomUUID().toString(),
            "王小雨",
            "https://pic.616pic.com/ys_bnew_img/00/04/95/IcEJdXmNnK.jpg",
            "软件工程-1班"
        )
    }

    /**
     * Writes the cache, then the current guid, then the JSON under "userInfo_<guid>". Entries
     * saved earlier under other guids are left in storage.
     */
    fun setUserInfo(userInfo: SportUserInfo) {
        mSportUserInfo = userInfo
        SPUtils.getInstance(SP_NAME).put("userGuid", userInfo.userGuid)
        SPUtils.getInstance(SP_NAME).put("userInfo_${userInfo.userGuid}", GsonUtils.toJson(userInfo))
    }

}
