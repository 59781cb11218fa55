/*
 * Runs the library's small screens and base classes under Robolectric. It checks the no-wifi
 * screen's toast under two Chinese locales and when that screen finishes, the shade's alpha and
 * closing animation, and the splash and fragment bases through subclasses. Splash and Page play an
 * app's own screens and record which hooks run.
 */
package com.jalnoren.widgets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.dining.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    private static ActivityController<BBNoWifiActivity> startNoWifi() {
        // Every media source reports a 2000 ms duration with no preparation delay, so the no-wifi
        // sound ends two seconds after start.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        return Robolectric.buildActivity(BBNoWifiActivity.class).setup();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void noWifiTellsAndClosesWhenTheSoundEndsNotOnBack() {
        BBNoWifiActivity activity = startNoWifi().get();
        // The zh-rCN qualifier picks the simplified text; the zh-rTW test below expects the
        // traditional one.
        assertEquals("wifi未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        // Back does not close the screen while the sound plays.
        assertFalse(activity.isFinishing());
        // Advancing the main looper by 3 s carries the clock past the 2000 ms sound, whose end
        // finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void noWifiClosesWhenLeftAndSpeaksTraditional() {
        ActivityController<BBNoWifiActivity> controller = startNoWifi();
        assertEquals("wifi未連接，請檢查網絡設置", ShadowToast.getTextOfLatestToast());
        // Pausing finishes the screen at once, without waiting for the sound.
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void shadeDimsAndFades() {
        BBShadeActivity activity = Robolectric.buildActivity(BBShadeActivity.class).setup().get();
        // The shade is the first child of the content frame, and it must sit at alpha 0.08 within
        // 0.001.
        View shade = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0.08f, shade.getAlpha(), 0.001f);
        activity.finish();
        // Finishing must leave fade_in as the pending enter animation.
        assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    /** A splash as another app's screen would write it. */
    public static class Splash extends BBSplashAct {
        /**
         * Set only by onStartApp, so the test can tell whether the splash went on to start the
         * app.
         */
        boolean started;

        @Override
        protected void onStartApp() {
            started = true;
        }
    }

    @Test
    public void splashStartsTheAppOnlyAsTaskRoot() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class,
                new android.content.Intent().putExtra("IS_FROM_WONDERLAND", true));
        // The task-root flag is set on the shadow before create(), so it is already in place when
        // onCreate runs.
        shadowOf(controller.get()).setIsTaskRoot(true);
        Splash root = controller.create().get();
        assertTrue(root.started);
        // The IS_FROM_WONDERLAND extra must be copied into the App singleton.
        assertTrue(App.get().isFromWonderland);

        controller = Robolectric.buildActivity(Splash.class);
        shadowOf(controller.get()).setIsTaskRoot(false);
        // Without task root, the splash finishes and never calls onStartApp.
        Splash inner = controller.create().get();
        assertFalse(inner.started);
        assertTrue(inner.isFinishing());
    }

    /** A fragment as another app's screen would write it. */
    public static class Page extends BBFragment {
        final List<String> hooks = new ArrayList<String>();

        @Override
        protected int getLayoutId() {
            return R.layout.jalnoren_top_view;
        }

        @Override
        protected void initViews() {
            // Records whether findView gave null; the expected "views true" means it does for
            // fl_content in this layout.
            hooks.add("views " + (findView(R.id.fl_content) == null));
        }

        @Override
        protected void initData() {
            hooks.add("data");
        }

        @Override
        protected void initListeners() {
            hooks.add("listeners");
        }

        @Override
        protected void afterInit() {
            hooks.add("after");
        }
    }

    @Test
    public void fragmentInflatesAndRunsItsHooksInOrder() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // commit() only queues the transaction, so it is run now to make the views and hooks exist
        // before the asserts.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(page.rootView.getParent());
        // The hooks must run in the order views, data, listeners, after, each once.
        assertEquals("[views true, data, listeners, after]", page.hooks.toString());
    }
}
