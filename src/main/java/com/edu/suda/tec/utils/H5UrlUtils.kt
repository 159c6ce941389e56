/*
 * Holds fixed web page addresses and adds the logged-in user's uid as a query parameter.
 */
package com.edu.suda.tec.utils

import com.blankj.utilcode.util.LogUtils
import com.edu.suda.tec.net.TokenManager

/**
 * H5地址类
 */
object H5UrlUtils {

    private const val H5_BASE_URL = "https://sso.campus.example"

    //忘记密码
    const val H5_FORGET_PWD = "$H5_BASE_URL/springmvc/stage/user/account/index4GetBackPassword"

    // 注册
    const val H5_REGISTER = "$H5_BASE_URL/springmvc/stage/user/self/indexView"

    // 隐私保护声明
    const val H5_PRIVACY = "https://wx.campus.example/purus/mobile_privacy"

    /**
     * Picks "&" when the URL already has a query, so "a/b" becomes "a/b?uid=x" and "a/b?k=1"
     * becomes "a/b?k=1&uid=x".
     */
    fun buildUrlWithUid(url: String):String{
        val builder = StringBuilder()
        builder.append(url)
        // With no logged-in user this is null, and the URL then ends in "uid=null".
        val uid = TokenManager.getLoginUser()?.name
        //拼接获取uid的url
        if (url.contains("?")){
            builder.append("&uid=$uid")
        }else{
            builder.append("?uid=$uid")
        }
        LogUtils.i("kaka", "url=$builder")
        return builder.toString()
    }

}
