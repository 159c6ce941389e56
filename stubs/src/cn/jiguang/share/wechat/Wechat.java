// A stand-in for the share/sign-in SDK (cn.jiguang.share), which is not served.
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.api.Platform;

/** WeChat: authorisation needs its app (com.tencent.mm) on the device. */
public class Wechat extends Platform {
    public static final String Name = "Wechat";

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public String getAppPackage() {
        return "com.tencent.mm";
    }
}
