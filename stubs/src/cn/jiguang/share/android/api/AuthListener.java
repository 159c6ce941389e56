// A stand-in for the share/sign-in SDK (cn.jiguang.share), which is not served.
package cn.jiguang.share.android.api;

import cn.jiguang.share.android.model.BaseResponseInfo;

/** Result of an authorisation action (Platform.ACTION_*) on a platform. */
public interface AuthListener {
    void onComplete(Platform platform, int action, BaseResponseInfo data);

    void onError(Platform platform, int action, int errorCode, Throwable error);

    void onCancel(Platform platform, int action);
}
