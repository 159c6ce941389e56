// A stand-in for the share/sign-in SDK (cn.jiguang.share), which is not served.
// It answers from the device's state: a platform is supported when its app is installed (WeChat:
// com.tencent.mm); authorising records an authorisation for this device and app in the app's
// preferences, which isAuthorize reads and removeAuthorize deletes. Listeners are answered at once
// on the calling thread.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.wechat.Wechat;

public final class JShareInterface {

    public static final int ERROR_APP_NOT_INSTALLED = 40009;
    public static final int ERROR_NOT_AUTHORIZED = 40010;

    /** Lifetime of an authorisation, in seconds. */
    private static final long EXPIRES_IN = 7200;
    private static final String PREFS = "jshare_authorizations";

    private JShareInterface() {
    }

    public static boolean isSupportAuthorize(String name) {
        String appPackage = platform(name).getAppPackage();
        if (appPackage == null) {
            return false;
        }
        try {
            context().getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAuthorize(String name) {
        SharedPreferences prefs = prefs();
        return prefs.getString(name + ".token", null) != null
                && prefs.getLong(name + ".expiresAt", 0) > System.currentTimeMillis();
    }

    public static void authorize(String name, AuthListener listener) {
        Platform platform = platform(name);
        if (!isSupportAuthorize(name)) {
            listener.onError(platform, Platform.ACTION_AUTHORIZING, ERROR_APP_NOT_INSTALLED,
                    new IllegalStateException(name + " is not installed"));
            return;
        }
        String openid = openid(name);
        String token = UUID.randomUUID().toString().replace("-", "");
        prefs().edit()
                .putString(name + ".openid", openid)
                .putString(name + ".token", token)
                .putLong(name + ".expiresAt", System.currentTimeMillis() + EXPIRES_IN * 1000)
                .apply();
        listener.onComplete(platform, Platform.ACTION_AUTHORIZING, new AccessTokenInfo(openid, token, EXPIRES_IN));
    }

    public static void removeAuthorize(String name, AuthListener listener) {
        Platform platform = platform(name);
        if (prefs().getString(name + ".token", null) == null) {
            listener.onError(platform, Platform.ACTION_REMOVE_AUTHORIZING, ERROR_NOT_AUTHORIZED,
                    new IllegalStateException(name + " is not authorised"));
            return;
        }
        prefs().edit().remove(name + ".openid").remove(name + ".token").remove(name + ".expiresAt").apply();
        listener.onComplete(platform, Platform.ACTION_REMOVE_AUTHORIZING, new BaseResponseInfo());
    }

    public static void getUserInfo(String name, AuthListener listener) {
        Platform platform = platform(name);
        if (!isAuthorize(name)) {
            listener.onError(platform, Platform.ACTION_USER_INFO, ERROR_NOT_AUTHORIZED,
                    new IllegalStateException(name + " is not authorised"));
            return;
        }
        String openid = prefs().getString(name + ".openid", "");
        // Unlike the SDK, which fetches the profile from the platform, this stub builds it on the
        // device: the name ends with the openid's last six characters, and the image URL and
        // gender are always empty and 0.
        String nickname = name + " user " + openid.substring(Math.max(0, openid.length() - 6));
        String origin;
        try {
            origin = new JSONObject().put("openid", openid).put("nickname", nickname).put("sex", 0).toString();
        } catch (JSONException e) {
            origin = "{}";
        }
        listener.onComplete(platform, Platform.ACTION_USER_INFO, new UserInfo(openid, nickname, "", 0, origin));
    }

    private static Platform platform(final String name) {
        if (Wechat.Name.equals(name)) {
            return new Wechat();
        }
        // Any name other than Wechat gets a platform with no app package, so in this stub
        // isSupportAuthorize is false and authorize fails with 40009 for every other platform.
        return new Platform() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getAppPackage() {
                return null;
            }
        };
    }

    /** The same user id for one device, app and platform. */
    private static String openid(String name) {
        String androidId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = name + ":" + androidId + ":" + context().getPackageName();
        try {
            // The openid is made on the device rather than issued by the platform: "o" plus the
            // first 14 digest bytes in hex, 29 characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("o");
            for (int i = 0; i < 14; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Context context() {
        return Utils.getApp();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
