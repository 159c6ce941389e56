// A stand-in for the carrier one-click login SDK (cn.jiguang.verifysdk), which is not served.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/** Tap on a custom view of the authorisation page. */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
