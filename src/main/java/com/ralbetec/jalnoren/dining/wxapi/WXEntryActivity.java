/*
 * Takes the intent passed to the WeChat callback activity, retargets that same intent at a
 * pay-module entry activity found by class name, starts it, and then closes itself. The Umeng base
 * class runs its own onCreate first, and a static patch hook can replace the whole method.
 */
package com.ralbetec.jalnoren.dining.wxapi;

import android.content.ComponentName;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch hook reports the call as supported, its handler has run instead, and
        // nothing below runs, including finish.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Forward the incoming intent to the pay module's entry activity, if present
        try {
            // Looking the class up by name means a missing class throws here. The catch only logs
            // it, and the activity still finishes.
            Class clz = Class.forName("com.ralbetec.jalnoren.pay.wechat.JalnoRenWXEntryActivity");
            ComponentName component = new ComponentName(this, clz);
            startActivity(getIntent().setComponent(component));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
