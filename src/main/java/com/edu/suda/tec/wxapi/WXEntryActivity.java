/*
 * Receives WeChat callbacks through the JiGuang share handler activity. It logs the command type
 * extra both on creation and on each new intent, using 0 when the extra is missing.
 */
package com.edu.suda.tec.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jiguang.share.wechat.WeChatHandleActivity;

public class WXEntryActivity extends WeChatHandleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("DevTag", "type:" + getIntent().getIntExtra("_wxapi_command_type", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("DevTag", "type:" + intent.getIntExtra("_wxapi_command_type", 0));
    }
}
