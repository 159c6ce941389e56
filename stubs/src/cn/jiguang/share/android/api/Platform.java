// A stand-in for the share/sign-in SDK (cn.jiguang.share), which is not served.
package cn.jiguang.share.android.api;

/** A sign-in platform, known by its name. */
public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_REMOVE_AUTHORIZING = 7;
    public static final int ACTION_USER_INFO = 8;

    public abstract String getName();

    /** Package of the platform's app that must be installed for authorisation. */
    public abstract String getAppPackage();

    @Override
    public String toString() {
        return getName();
    }
}
