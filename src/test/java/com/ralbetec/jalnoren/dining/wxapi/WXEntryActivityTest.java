/*
 * Checks that each WeChat entry activity passes its intent on to the matching pay module activity
 * and finishes. A Robust redirect that supports onCreate must run in its place instead. The
 * redirects are static fields, so clearRedirects resets both after each test.
 */
package com.ralbetec.jalnoren.dining.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.ralbetec.jalnoren.pay.wechat.JalnoRenWXEntryActivity;
import com.ralbetec.jalnoren.pay.wechat.JalnoRenWXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void clearRedirects() {
        // A redirect left set would carry over into later tests and replace their onCreate.
        WXEntryActivity.changeQuickRedirect = null;
        WXPayEntryActivity.changeQuickRedirect = null;
    }

    private static void assertHandedOn(Class<? extends Activity> entry, Class<?> payModule) {
        // Only create() runs, and the "code" extra must reach the started activity unchanged.
        Activity activity = Robolectric.buildActivity(entry, new Intent().putExtra("code", "abc")).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(payModule.getName(), next.getComponent().getClassName());
        assertEquals("abc", next.getStringExtra("code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void entriesHandTheirIntentToThePayModule() {
        assertHandedOn(WXEntryActivity.class, JalnoRenWXEntryActivity.class);
        assertHandedOn(WXPayEntryActivity.class, JalnoRenWXPayEntryActivity.class);
    }

    @Test
    public void supportingRedirectRunsInstead() {
        final Object[] seen = new Object[1];
        WXPayEntryActivity.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupported(String methodName, Object[] paramsArray) {
                // Supports only the exact signature string "onCreate(Bundle)".
                return "onCreate(Bundle)".equals(methodName);
            }

            @Override
            public Object accessDispatch(String methodName, Object[] paramsArray) {
                seen[0] = paramsArray[0];
                return null;
            }
        };
        // The activity is built but not created, so onCreate can be called directly with a Bundle
        // the test knows.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).get();
        Bundle state = new Bundle();
        activity.onCreate(state);
        // The redirect received that very Bundle; because the body did not run, nothing was
        // started and the activity is not finishing.
        assertSame(state, seen[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
