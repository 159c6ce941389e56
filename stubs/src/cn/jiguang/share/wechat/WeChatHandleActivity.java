// A stand-in for the share/sign-in SDK (cn.jiguang.share), which is not served.
// WeChat starts the app's wxapi.WXEntryActivity (a subclass of this) to hand back a result. This
// stand-in's authorisation completes without a round trip to WeChat, so there is no result to take
// over: the screen closes at once, leaving the app as it was.
package cn.jiguang.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WeChatHandleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}
