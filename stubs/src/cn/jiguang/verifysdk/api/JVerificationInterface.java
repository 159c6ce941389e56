// A stand-in for the carrier one-click login SDK (cn.jiguang.verifysdk), which is not served.
// It answers from the device's own state: one-click login is possible when the device reports its
// phone number (TelephonyManager.getLine1Number), and the login token it hands out names that
// number, for the portal (stubs/portal) to resolve to the user with that phone. No page is shown.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class JVerificationInterface {

    /** Login token issued. */
    public static final int CODE_LOGIN_SUCCESS = 6000;
    /** No login token: the device reports no phone number. */
    public static final int CODE_LOGIN_FAILED = 6001;
    /** The login was cancelled before its result came. */
    public static final int CODE_LOGIN_CANCELLED = 6002;

    /** Prefix of the login tokens this stand-in issues; the portal stand-in reads the same form. */
    public static final String TOKEN_PREFIX = "JV1.";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Context sContext;
    private static JVerifyUIConfig sUIConfig;
    private static String sPreLoginNumber;
    private static Runnable sPendingLogin;
    private static VerifyListener sPendingListener;

    private JVerificationInterface() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isInitSuccess() {
        return sContext != null;
    }

    /** Verification is possible when the device reports its phone number. */
    public static boolean checkVerifyEnable(Context context) {
        return !TextUtils.isEmpty(readPhoneNumber(context));
    }

    /** Forgets the number read for the last login, so the next login reads it again. */
    public static void clearPreLoginCache() {
        sPreLoginNumber = null;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        sUIConfig = config;
    }

    public static JVerifyUIConfig getCustomUIConfig() {
        return sUIConfig;
    }

    /**
     * Reads the device's number and answers listener on the main thread: 6000 with a login token
     * for that number, or 6001 when the device reports none.
     */
    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        final String number = sPreLoginNumber != null ? sPreLoginNumber : readPhoneNumber(context);
        final String operator = readOperator(context);
        cancelPending();
        sPendingListener = listener;
        sPendingLogin = new Runnable() {
            @Override
            public void run() {
                sPendingLogin = null;
                sPendingListener = null;
                if (TextUtils.isEmpty(number)) {
                    listener.onResult(CODE_LOGIN_FAILED, "no phone number reported by this device", operator);
                } else {
                    sPreLoginNumber = number;
                    listener.onResult(CODE_LOGIN_SUCCESS, makeToken(number), operator);
                }
            }
        };
        MAIN.post(sPendingLogin);
    }

    /** Ends a login whose result has not come yet; its listener gets 6002. */
    public static void dismissLoginAuthActivity() {
        VerifyListener listener = sPendingListener;
        if (cancelPending() && listener != null) {
            listener.onResult(CODE_LOGIN_CANCELLED, "login cancelled", "");
        }
    }

    private static boolean cancelPending() {
        Runnable pending = sPendingLogin;
        sPendingLogin = null;
        sPendingListener = null;
        if (pending == null) {
            return false;
        }
        MAIN.removeCallbacks(pending);
        return true;
    }

    private static String makeToken(String number) {
        String body = number + ":" + System.currentTimeMillis() + ":" + UUID.randomUUID();
        return TOKEN_PREFIX + Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static TelephonyManager telephony(Context context) {
        Context c = context != null ? context : sContext;
        return c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    private static String readPhoneNumber(Context context) {
        TelephonyManager tm = telephony(context);
        if (tm == null) {
            return null;
        }
        try {
            String number = tm.getLine1Number();
            return number == null ? null : number.trim();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String readOperator(Context context) {
        TelephonyManager tm = telephony(context);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
