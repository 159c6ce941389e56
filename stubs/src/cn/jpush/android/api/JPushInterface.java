// A stand-in for the push SDK (cn.jpush.android), which is not served. There is no push server
// here: the alias that push would be addressed to is kept in the app's preferences, with the
// sequence number of the call that set or deleted it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class JPushInterface {

    private static final String PREFS = "jpush_alias";

    private JPushInterface() {
    }

    /** Addresses push for this device to alias; an empty alias is refused and changes nothing. */
    public static void setAlias(Context context, int sequence, String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        prefs(context).edit().putString("alias", alias).putInt("sequence", sequence).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").putInt("sequence", sequence).apply();
    }

    /** The alias now set, or null. */
    public static String getAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
