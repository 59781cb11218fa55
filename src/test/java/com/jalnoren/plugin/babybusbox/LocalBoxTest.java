/*
 * Checks the local box screen that lists other launchable games, both through plug-in calls on a
 * Robolectric Main and by building LocalBoxActivity directly. Package and connectivity state are
 * set on Robolectric shadows before the code under test reads them. The icon library test points
 * the AD_SERVER_URL meta-data at a local MockWebServer and waits for the library file in the app's
 * files directory. isOpenLocalBox links the two sides: it answers true while the box activity
 * exists and false after it is destroyed. The last test sends connectivity broadcasts to see when
 * the WIFI switch preference gets written.
 */
package com.jalnoren.plugin.babybusbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.LuaCaller;
import com.jalnoren.m.SwitchManager;
import com.jalnoren.plugin.babybusbox.act.LocalBoxActivity;
import com.ralbetec.jalnoren.dining.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LocalBoxTest {

    private static final String BOX = PluginJalnorenBox.class.getName();
    private static final String OTHER_GAME = "com.ralbetec.jalnoren.other";

    private Main main;

    @Before
    public void startGame() {
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    private static Object call(String method) {
        return LuaCaller.callPlugin(BOX, method);
    }

    /**
     * Registers a package plus a launcher activity with a MAIN/LAUNCHER filter, so lookups of
     * launchable apps find it and the box has one game to list.
     */
    private static void installOtherGame() {
        PackageInfo game = new PackageInfo();
        game.packageName = OTHER_GAME;
        game.applicationInfo = new android.content.pm.ApplicationInfo();
        game.applicationInfo.packageName = OTHER_GAME;
        game.applicationInfo.name = "Other";
        shadowOf(App.get().getPackageManager()).installPackage(game);
        ComponentName launcher = new ComponentName(OTHER_GAME, OTHER_GAME + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(App.get().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(App.get().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void gameOpensTheBoxWithTheFadeOncePerFastClick() {
        call("openLocalBox");
        // getNextStartedActivity consumes the intent, so the null below means the second call
        // started nothing.
        Intent box = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalBoxActivity.class.getName(), box.getComponent().getClassName());
        assertEquals(R.anim.fade_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        // Made at once after the first call, so it falls in the span where repeated opens are
        // dropped.
        call("openLocalBox");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void boxShowsTheMakersAppsAndTheNetworkAndBackCloses() {
        installOtherGame();
        // A connected LTE mobile network, which the box must show with the 4G icon.
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        ActivityController<LocalBoxActivity> controller = Robolectric.buildActivity(LocalBoxActivity.class).setup();
        LocalBoxActivity box = controller.get();
        // Building the activity is enough for the plug-in to report the box open.
        assertEquals(true, call("isOpenLocalBox"));

        RelativeLayout root = (RelativeLayout) ((ViewGroup) box.findViewById(android.R.id.content)).getChildAt(0);
        // box background, grid, network, mascot, back button
        assertEquals(5, root.getChildCount());
        GridView grid = (GridView) root.getChildAt(1);
        assertEquals(4, grid.getNumColumns());
        // One entry: the game added by installOtherGame.
        assertEquals(1, grid.getAdapter().getCount());
        ImageView network = (ImageView) ((ViewGroup) root.getChildAt(2)).getChildAt(0);
        assertEquals(R.drawable.iv_lan_4g, shadowOf(network.getDrawable()).getCreatedFromResId());

        // Clicking that single item launches the installed game's package.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(OTHER_GAME, shadowOf(box).getNextStartedActivity().getComponent().getPackageName());

        // Child 4 is the back button; it finishes the box with the fade-out transition.
        root.getChildAt(4).performClick();
        assertTrue(box.isFinishing());
        assertEquals(R.anim.fade_out, shadowOf(box).getPendingTransitionExitAnimationResourceId());
        controller.pause().stop().destroy();
        // After the full teardown the plug-in reports the box closed.
        assertEquals(false, call("isOpenLocalBox"));
    }

    @Test
    public void iconLibraryIsStoredAndAnswersTheAppsNotInstalled() throws Exception {
        installOtherGame();
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // The request URL is built from this meta-data value, so the fetch reaches the local
            // server.
            App.get().metaData.putString("AD_SERVER_URL", server.url("/").toString());
            // Two packages: the installed game and one that is not installed.
            server.enqueue(new MockResponse().setBody(
                    "[{\"package\":\"" + OTHER_GAME + "\"},{\"package\":\"com.ralbetec.jalnoren.missing\"}]"));
            call("requestIconLib");
            assertEquals("/box/iconlib", server.takeRequest().getPath());
            File library = new File(App.get().getFilesDir(), PluginJalnorenBox.ICON_File_NAME);
            // The file is written off the test thread, so this polls up to 100 times at 50 ms,
            // about 5 s, until the file is non-empty.
            for (int i = 0; i < 100 && library.length() == 0; i++) {
                Thread.sleep(50);
            }
            // Entries whose package is installed are dropped, so only the missing package remains,
            // returned as JSON text.
            assertEquals("[{\"package\":\"com.ralbetec.jalnoren.missing\"}]", call("getUninstallApkData"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void wifiDownTurnsTheWifiSwitchOffOnly() {
        // While Wi-Fi is connected, no WIFI key is written.
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.get().getSharedPreferences(SwitchManager.PREFS, 0).contains("WIFI"));

        // Missing Wi-Fi info does not count as Wi-Fi going down.
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.get().getSharedPreferences(SwitchManager.PREFS, 0).contains("WIFI"));

        // Only a disconnected state stores WIFI; since getBoolean defaults to true here, the
        // assert passes only if false was stored.
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.get().getSharedPreferences(SwitchManager.PREFS, 0).getBoolean("WIFI", true));
    }
}
