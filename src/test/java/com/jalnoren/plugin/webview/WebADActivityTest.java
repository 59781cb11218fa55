/*
 * Tests the ad web page activity. The address, ad place and advertiser come from intent extras,
 * the WebViewClient's page callbacks are fired by hand, and analytics events are read back from
 * the log under EventManager's tag. A Main activity is set up first so the app is running. Pages
 * are paused before another opens and after each test so that their stay timer stops.
 */
package com.jalnoren.plugin.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalnoren.analytics.EventManager;
import com.jalnoren.plugin.webview.activity.WebADActivity;
import com.ralbetec.jalnoren.dining.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebADActivityTest {

    /**
     * Kept so leave() can pause the last page opened.
     */
    private ActivityController<WebADActivity> controller;
    private WebADActivity page;
    private ViewGroup root;
    private WebView webView;

    @Before
    public void startGame() {
        Robolectric.buildActivity(Main.class).setup();
    }

    /** Leaving a page stops its stay timer. */
    @After
    public void leave() {
        if (controller != null) {
            controller.pause();
        }
    }

    /**
     * Pauses any previous page first, so only the newest page's stay timer can log.
     */
    private void open(String url, int adPlace, String advertiser) {
        leave();
        Intent intent = new Intent().putExtra("url", url).putExtra("adPlace", adPlace).putExtra("vertiser", advertiser);
        controller = Robolectric.buildActivity(WebADActivity.class, intent).setup();
        page = controller.get();
        // Inside the inner layout, child 0 is the WebView, 1 the button bar, 2 the title, and the
        // last child is the no-network view once an error adds it.
        root = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        webView = (WebView) root.getChildAt(0);
    }

    private WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    /**
     * Simulates a full page load so that the page's display event, if any, is logged.
     */
    private void load() {
        client().onPageStarted(webView, webView.getUrl(), null);
        client().onPageFinished(webView, webView.getUrl());
    }

    private static List<String> events() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventManager.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void pageWithLoadingOverlayEventsAndBackThroughTheHistory() throws Exception {
        open("localhost/promo", 17, "ad17");
        assertEquals("http://localhost/promo", shadowOf(webView).getLastLoadedUrl());
        assertEquals("广告", ((TextView) root.getChildAt(2)).getText().toString());

        client().onPageStarted(webView, "http://localhost/promo", null);
        // A loading overlay is added inside the WebView when the page starts and removed when it
        // finishes.
        assertEquals(1, webView.getChildCount());
        client().onPageFinished(webView, "http://localhost/promo");
        assertEquals(0, webView.getChildCount());
        assertEquals("[D50AE11F34A56F11A2DA2222343BC43B 展示 ad17]", events().toString());
        // The stay event appears without the main looper being idled, so the test waits real time
        // past five seconds.
        Thread.sleep(5500);
        assertEquals("D50AE11F34A56F11A2DA2222343BC43B 停留超过5秒 ad17", events().get(1));

        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        // Back steps through the history while the WebView can go back, and finishes the page only
        // once it cannot.
        shadowOf(webView).setCanGoBack(true);
        buttons.getChildAt(0).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        buttons.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
        assertEquals(R.anim.fade_out, shadowOf(page).getPendingTransitionExitAnimationResourceId());

        open("http://localhost/promo", 17, "ad17");
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void displayEventsByPlace() {
        open("http://localhost/a", 16, "1|maker");
        load();
        open("http://localhost/a", 16, "2|maker");
        load();
        open("http://localhost/a", 4, "maker");
        load();
        open("http://localhost/a", 3, "maker");
        load();
        open("http://localhost/a", 17, "");
        load();
        // Five loads yield only three display events, each naming maker without any "n|" prefix,
        // so the event depends on place and advertiser and some combinations log none.
        assertEquals("[F3CAB82FDF30AA4B0E6D61BC6C51B120 展示 maker, E3AD2F4985FF242604FC2289FEE6112B 展示 maker,"
                + " e2fac5d8b71b4732bc53aba92c065a11 展示 maker]", events().toString());
    }

    @Test
    public void errorShowsTheNoNetworkButtonAndOtherSchemesGoToTheSystem() {
        open("http://localhost/a", 17, "ad17");
        // A load error adds the no-network view as the last child, and its first button opens
        // Wi-Fi settings for a result.
        client().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://localhost/a");
        ViewGroup noNetwork = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        noNetwork.getChildAt(0).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page).getNextStartedActivityForResult().intent.getAction());

        // http and https addresses stay in the WebView, while other schemes are handed to the
        // system as a started activity.
        assertFalse(client().shouldOverrideUrlLoading(webView, "https://localhost/b"));
        assertTrue(client().shouldOverrideUrlLoading(webView, "market://details?id=x"));
        assertEquals("market://details?id=x", shadowOf(page).getNextStartedActivity().getDataString());

        // a download no app can take still closes the page
        shadowOf(page.getApplication()).checkActivities(true);
        shadowOf(webView).getDownloadListener().onDownloadStart("http://localhost/a.apk", "", "", "", 1);
        assertTrue(page.isFinishing());
    }
}
