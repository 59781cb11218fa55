/*
 * Passes an incoming WeChat pay intent to a pay-module activity looked up by class name, changing
 * only the intent's target component, and then finishes. A static patch hook can take over
 * onCreate entirely.
 */
package com.ralbetec.jalnoren.dining.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WXPayEntryActivity extends Activity {

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// A supported patch result means its handler replaced this method, so no forwarding
		// happens here.
		if (PatchProxy
				.proxy(new Object[] { savedInstanceState }, this,
						changeQuickRedirect, false,
						"onCreate(Bundle)",
						new Class[] { Bundle.class }, void.class).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// Forward the incoming intent to the pay module's entry activity, if present
		try {
			// If this class is absent, the exception is only logged, and the pay intent is
			// dropped.
			Class clz = Class.forName("com.ralbetec.jalnoren.pay.wechat.JalnoRenWXPayEntryActivity");
			ComponentName component = new ComponentName(this, clz);
			startActivity(getIntent().setComponent(component));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after either outcome, so the activity closes at once.
		finish();
	}
}
