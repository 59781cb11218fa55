/*
 * Exercises the banner plug-in end to end. Each test starts a Main, points AD_SERVER_URL at a
 * local MockWebServer and sets a network type, then calls addAd and related methods through
 * LuaCaller.callPlugin. Ads are put into the ad cache for slot 17 first, and their adType and
 * openType choose the path: an own picture ad, a third-party ad fetched and reported through its
 * pm and cm URLs, an app link, or a web page. On the I001 channel a built-in promotion is used.
 * The strip is found as the last child of the content view, tests poll with waitUntilShown because
 * loading finishes on another thread, and analytics events are read back from the log under
 * EventManager.TAG.
 */
package com.jalnoren.plugin.banner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnoren.analytics.EventManager;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.LuaCaller;
import com.jalnoren.cache.AdCacheHelper;
import com.jalnoren.h.AbTestManager;
import com.jalnoren.plugin.payview.activity.RemoveBannerTipActivity;
import com.jalnoren.plugin.verify.widgets.VerifyActivity;
import com.jalnoren.plugin.webview.activity.WebADActivity;
import com.ralbetec.jalnoren.dining.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class PluginBannerTest {

    private static final String BANNER = PluginBanner.class.getName();

    private Main main;
    private MockWebServer server;

    @Before
    public void startGame() throws Exception {
        server = new MockWebServer();
        // The server starts before Main so its URL is in meta-data before any addAd call.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        main = Robolectric.buildActivity(Main.class).setup().get();
        App.get().metaData.putString("AD_SERVER_URL", server.url("/").toString());
        // Wi-Fi by default; a later test shows a mobile network holds third-party ads back.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network, which the I001 test uses to get the
        // no-network toast.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    private static Object call(String method, Object... args) {
        Object result = LuaCaller.callPlugin(BANNER, method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Cached ad JSON with id ad17; the picture URL points at the mock server so the dispatcher can
     * answer it. The tests use adType 1 for the maker's own ad and 2 for third-party, and openType
     * 1 for the app link and 2 for a web page.
     */
    private String ad(String adType, String openType, String image) {
        return "{\"adID\":\"ad17\",\"adType\":\"" + adType + "\",\"openType\":\"" + openType
                + "\",\"appKey\":\"com.ralbetec.jalnoren.food\",\"appName\":\"Food\",\"appLink\":\"" + server.url("/link")
                + "\",\"appImagePath\":\"" + server.url(image) + "\"}";
    }

    private RecordedRequest request() throws Exception {
        // Waits up to 5 s and returns null if no request came, so a missing request fails on the
        // getPath call.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    /** The banner strip: the last view added to the game's content. */
    private LinearLayout strip() {
        ViewGroup content = main.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        // Any other last child means no banner strip is showing.
        return last instanceof LinearLayout ? (LinearLayout) last : null;
    }

    private RelativeLayout banner() {
        return (RelativeLayout) strip().getChildAt(0);
    }

    private void waitUntilShown() throws Exception {
        // Up to 100 rounds of 50 ms, each of which idles the main looper so work posted after a
        // download gets applied.
        for (int i = 0; i < 100 && (strip() == null || strip().getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, strip().getVisibility());
    }

    /** The ad server: a picture at /banner.png, a third-party ad at /tp, an empty answer elsewhere. */
    private void serve() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    if (request.getPath().equals("/banner.png")) {
                        // A real image from the project's assets, so the picture decodes; the path
                        // is relative to the directory the tests run in.
                        byte[] png = Files.readAllBytes(new File("src/main/assets/frame/frame_top.png").toPath());
                        return new MockResponse().setBody(new Buffer().write(png));
                    } else if (request.getPath().equals("/tp")) {
                        // Third-party answer: img is the picture, pm is requested once it shows,
                        // cm when it is clicked, and lp is the page opened in WebADActivity.
                        return new MockResponse().setBody("{\"img\":[\"" + server.url("/banner.png") + "\"],\"pm\":[\""
                                + server.url("/pm") + "\"],\"cm\":[\"" + server.url("/cm") + "\"],\"lp\":\"" + server.url("/lp") + "\"}");
                    }
                    // Anything else, including the pm and cm reports, gets an empty 200 response.
                    return new MockResponse();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private Set<String> requested(int count) throws Exception {
        // A set, since the fetches may reach the server in any order.
        Set<String> paths = new HashSet<String>();
        for (int i = 0; i < count; i++) {
            paths.add(request().getPath());
        }
        return paths;
    }

    private Intent started() {
        // Idles first so an activity started from a posted task is recorded; the intent is
        // consumed, so a repeat call returns null unless something new started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(App.get()).getNextStartedActivity();
    }

    private static Set<String> events() {
        Set<String> events = new HashSet<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventManager.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void withoutACachedAdTheBannerIsRequestedAndNothingShows() throws Exception {
        // No ad is cached for slot 17, so addAd(3) asks the server for one, passing the position,
        // and shows nothing yet.
        server.enqueue(new MockResponse().setBody("{\"adID\":\"new\"}"));
        call("addAd", 3);
        assertEquals("/ad/17?position=3", request().getPath());
        assertNull(strip());
        // The answer is stored off the test thread, so this polls until slot 17 holds it.
        for (int i = 0; i < 100 && AdCacheHelper.getAdJson(17) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("{\"adID\":\"new\"}", AdCacheHelper.getAdJson(17));
    }

    @Test
    public void ownAdShowsItsPictureWithCloseButtonAndLabel() throws Exception {
        AdCacheHelper.saveCacheData(17, ad("1", "1", "/banner.png"));
        serve();
        call("addAd", 1);
        // An own ad fetches its picture directly.
        assertEquals("/banner.png", request().getPath());
        waitUntilShown();
        // picture, close button, label box, label text
        assertEquals(4, banner().getChildCount());
        // A display event naming ad17 is logged.
        assertTrue(events().contains("2D92860A7934990379614C706B5F2DCF 应用广告 ad17 true"));

        // close button
        banner().getChildAt(1).performClick();
        assertNull(strip());
    }

    @Test
    public void thirdPartyAdIsFetchedReportedAndOpensTheWebPage() throws Exception {
        AdCacheHelper.saveCacheData(17, ad("2", "0", "/tp"));
        serve();
        call("addAd", 1);
        waitUntilShown();
        // A third-party ad on screen has fetched /tp, then the picture and the pm report.
        assertEquals(new HashSet<String>(java.util.Arrays.asList("/tp", "/banner.png", "/pm")), requested(3));

        banner().getChildAt(0).performClick();
        // A click sends the cm report and opens WebADActivity on the lp page, with slot 17 as
        // adPlace.
        assertEquals("/cm", request().getPath());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebADActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url("/lp").toString(), web.getStringExtra("url"));
        assertEquals(17, web.getIntExtra("adPlace", 0));
    }

    @Test
    public void thirdPartyAdWaitsOnAMobileNetworkOrWhileSlot11HasData() throws Exception {
        AdCacheHelper.saveCacheData(17, ad("2", "0", "/tp"));
        // The first call runs on mobile; the second runs on Wi-Fi, but with slot 11 holding data.
        // Neither may reach the server within 300 ms or show a strip.
        network(ConnectivityManager.TYPE_MOBILE);
        call("addAd", 1);
        network(ConnectivityManager.TYPE_WIFI);
        AdCacheHelper.saveCacheData(11, "{}");
        call("addAd", 1);
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertNull(strip());
    }

    @Test
    public void ownAppAdOpensItsLinkAfterTheGrownUpCheckOnAMobileNetwork() throws Exception {
        AdCacheHelper.saveCacheData(17, ad("1", "1", "/banner.png"));
        serve();
        call("addAd", 1);
        waitUntilShown();
        View picture = banner().getChildAt(0);
        picture.performClick();
        // This second click comes at once and is dropped, so only one link opens.
        picture.performClick();
        assertEquals(server.url("/link").toString(), started().getDataString());
        assertNull(started());

        network(ConnectivityManager.TYPE_MOBILE);
        // Half a second puts the next click past that span.
        Thread.sleep(500);
        picture.performClick();
        Intent verify = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        // On a mobile network the click first opens the grown-up check, kind 6, for a result.
        assertEquals(6, verify.getIntExtra("kind", 0));
        // Result code 1 lets the link open.
        shadowOf(main).receiveResult(verify, 1, null);
        assertEquals(server.url("/link").toString(), started().getDataString());
    }

    @Test
    public void linkAdOpensTheWebPage() throws Exception {
        AdCacheHelper.saveCacheData(17, ad("1", "2", "/banner.png"));
        serve();
        call("addAd", 1);
        waitUntilShown();
        banner().getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(server.url("/link").toString(), web.getStringExtra("url"));
        // The vertiser extra carries the ad id.
        assertEquals("ad17", web.getStringExtra("vertiser"));
    }

    @Test
    public void internationalPromotesTheFirstGameNotInstalled() throws Exception {
        // On the I001 channel a banner shows at once, with no cached ad and no download.
        App.get().metaData.putString("CHANNEL", "I001");
        android.content.pm.PackageInfo care = new android.content.pm.PackageInfo();
        care.packageName = "com.ralbetec.jalnoren.care";
        // Because care is installed, the first game not installed is food, which both the event
        // and the market link name.
        shadowOf(App.get().getPackageManager()).installPackage(care);
        call("addAd", 1);
        assertEquals(View.VISIBLE, strip().getVisibility());
        assertTrue(events().contains("AD4CD326AE24CCA289BC65C18973EA17 com.ralbetec.jalnoren.food"));

        banner().getChildAt(0).performClick();
        assertEquals("market://details?id=com.ralbetec.jalnoren.food", started().getDataString());

        // With no network, the click shows the no_net toast instead of opening the store.
        network(-1);
        Thread.sleep(500);
        banner().getChildAt(0).performClick();
        assertEquals(App.get().getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAdIconRemoveAdAndAddGameBanner() {
        App.get().metaData.putString("CHANNEL", "I001");
        // This A/B flag adds a close icon as the strip's second child, which opens
        // RemoveBannerTipActivity.
        PreferenceManager.getDefaultSharedPreferences(App.get()).edit().putBoolean(AbTestManager.KEY_CLOSE_AD_ICON, true).commit();
        call("addAd", 5);
        assertEquals(2, strip().getChildCount());
        // With the icon added, the strip must still fit the screen width.
        assertTrue(strip().getLayoutParams().width <= main.getResources().getDisplayMetrics().widthPixels);
        strip().getChildAt(1).performClick();
        assertEquals(RemoveBannerTipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After removeAd, addGameBanner brings the strip back; the second removeAd and
        // addGameBanner pair gets nothing.
        call("removeAd");
        assertNull(strip());
        call("addGameBanner");
        assertEquals(View.VISIBLE, strip().getVisibility());
        // pending only once
        call("removeAd");
        call("addGameBanner");
        assertNull(strip());
    }
}
