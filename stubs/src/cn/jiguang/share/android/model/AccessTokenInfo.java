// A stand-in for the share/sign-in SDK (cn.jiguang.share), which is not served.
package cn.jiguang.share.android.model;

/** The authorisation a platform granted: who (openid), the token, and its lifetime in seconds. */
public class AccessTokenInfo extends BaseResponseInfo {
    private final String openid;
    private final String token;
    private final long expiresIn;

    public AccessTokenInfo(String openid, String token, long expiresIn) {
        this.openid = openid;
        this.token = token;
        this.expiresIn = expiresIn;
    }

    public String getOpenid() {
        return openid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    @Override
    public String toString() {
        return "AccessTokenInfo{openid=" + openid + ", expiresIn=" + expiresIn + "}";
    }
}
