package com.edu.suda.tec.utils

//登录信息更新
public const val TAG_LOGIN_SUCCESS = "tag_login_success"
//退出登录
public const val TAG_LOGOUT = "tag_logout"
