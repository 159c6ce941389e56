// A stand-in for the share/sign-in SDK (cn.jiguang.share), which is not served.
package cn.jiguang.share.android.model;

/** The authorised user as the platform describes it; originData is the same as JSON. */
public class UserInfo extends BaseResponseInfo {
    private final String openid;
    private final String name;
    private final String imageUrl;
    private final int gender;
    private final String originData;

    public UserInfo(String openid, String name, String imageUrl, int gender, String originData) {
        this.openid = openid;
        this.name = name;
        this.imageUrl = imageUrl;
        this.gender = gender;
        this.originData = originData;
    }

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getOriginData() {
        return originData;
    }

    @Override
    public String toString() {
        return "UserInfo{openid=" + openid + ", name=" + name + "}";
    }
}
