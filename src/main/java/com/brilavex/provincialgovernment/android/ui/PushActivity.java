/*
 * Handles a tapped push notification. The body text is posted on the RxBus as a Message with code
 * 1. If no WebViewActivity is in the stack, the body is parsed as a UMMessBean and WelcomeActivity
 * is started, with its extra URL under "UMessage". This activity finishes in both cases.
 */
package com.brilavex.provincialgovernment.android.ui;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.brilavex.provincialgovernment.android.bean.UMMessBean;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.net.bus.RxBus;
import com.brilavex.provincialgovernment.android.ui.web.WebViewActivity;
import com.brilavex.provincialgovernment.android.util.PgLog;
import com.umeng.message.UmengNotifyClickActivity;

public class PushActivity extends UmengNotifyClickActivity {
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        String body = intent.getStringExtra("body");

        PgLog.debug("push activity = "+body);
        Message msg = new Message(1,body);

        RxBus.getInstance().post(msg);

        if (!ActivityUtils.isActivityExistsInStack(WebViewActivity.class)) {

            UMMessBean msgDic= new Gson().fromJson(body, UMMessBean.class);

            // The extra is null when the body parses to null or has no extra section;
            // WelcomeActivity forwards it to WebViewActivity.
            startActivity(new Intent(this,WelcomeActivity.class).putExtra("UMessage", msgDic == null || msgDic.extra == null ? null : msgDic.extra.url));
            overridePendingTransition(0, 0);

        }

        finish();
    }
}
