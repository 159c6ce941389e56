/*
 * Thin wrappers over JShareInterface authorization calls; each passes the platform name straight
 * through and defaults it to Wechat.Name.
 */
package com.edu.suda.tec.utils

import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.wechat.Wechat

class ShareUtils {
    companion object{
        /**
         * Reports whether the named platform can authorize at all, while isAuthorize reports an
         * existing authorization.
         */
        fun isSupportAuthorize(name: String = Wechat.Name): Boolean {
            return JShareInterface.isSupportAuthorize(name)
        }
        fun isAuthorize(name: String = Wechat.Name): Boolean {
            return JShareInterface.isAuthorize(name)
        }
        /**
         * Results of this call, removeAuthorize and getUserInfo reach the caller through
         * authListener, not through a return value.
         */
        fun authorize(name: String = Wechat.Name, authListener: AuthListener) {
            JShareInterface.authorize(name, authListener);
        }
        fun removeAuthorize(name: String = Wechat.Name, authListener: AuthListener) {
            JShareInterface.removeAuthorize(name, authListener)
        }
        fun getUserInfo(name: String = Wechat.Name, authListener: AuthListener) {
            JShareInterface.getUserInfo(name, authListener)
        }
    }

}
