// A stand-in for the share/sign-in SDK (cn.jiguang.share), which is not served.
package cn.jiguang.share.android.model;

/** Data an authorisation action completes with. */
public class BaseResponseInfo {
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{}";
    }
}
