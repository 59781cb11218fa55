/*
 * Covers two plug-ins driven through LuaCaller.callPlugin on a Robolectric Main. One is the ad
 * plug-in, which adds an AdView at the top of the game content. The other is the update plug-in,
 * which shows a dialog on the welcome scene. The ad tests find the view as the last child of the
 * content view and cross-check AdManager's showing flag. The update tests first write the update
 * description file into the app's files directory, then read the dialog back from
 * ShadowAlertDialog.
 */
package com.jalnoren.plugin.bbada001;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.aiupdatesdk.AIUpdateSDK;
import com.baidu.mobads.AdView;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.LuaCaller;
import com.jalnoren.manager.AdManager;
import com.jalnoren.plugin.baiduupdate.PluginBaiduUpdate;
import com.ralbetec.jalnoren.dining.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AdPluginsTest {

    private static final String AD = PluginBBAdA001.class.getName();

    private Main main;

    @Before
    public void startGame() {
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    private View shownAd() {
        ViewGroup content = main.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof AdView ? last : null;
    }

    @Test
    public void baiduAdShowsAtTheTopOfTheGameAndHides() {
        // Position 1 adds no view; position 2 adds one at the top centre.
        LuaCaller.callPlugin(AD, "addAd", 1);
        assertNull(shownAd());

        LuaCaller.callPlugin(AD, "addAd", 2);
        View ad = shownAd();
        assertNotNull(ad);
        assertEquals(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        assertTrue(AdManager.getInstance().isAdShowing());
        // A repeated addAd keeps the same view instead of stacking a second.
        LuaCaller.callPlugin(AD, "addAd", 2);
        assertSame(ad, shownAd());

        LuaCaller.callPlugin(AD, "removeAd");
        assertNull(shownAd());
        assertFalse(AdManager.getInstance().isAdShowing());
    }

    @Test
    public void noAdViewWithoutItsSpaceId() {
        // Without this meta-data value no ad view is made.
        App.get().metaData.remove("and_baiduad_app_space_id");
        LuaCaller.callPlugin(AD, "addAd", 2);
        assertNull(shownAd());
    }

    private static void describeUpdate(String version, boolean forced) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(App.get().getFilesDir(), AIUpdateSDK.UPDATE_FILE));
        // 5242880 bytes is 5 × 1024 × 1024, shown as 5.00MB in the title; the HTML change log
        // shows as plain text.
        out.write(("{\"version\":\"" + version + "\",\"size\":5242880,\"changeLog\":\"<b>New</b> games\",\"forceUpdate\":" + forced
                + ",\"url\":\"http://localhost/app.apk\"}").getBytes("UTF-8"));
        out.close();
    }

    private static AlertDialog welcome() {
        LuaCaller.callPlugin(PluginBaiduUpdate.class.getName(), "onWelcomeScene");
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the welcome scene showed no dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void updateDialogDownloadsAndStaysOpen() throws Exception {
        describeUpdate("9.63", false);
        AlertDialog dialog = welcome();
        assertEquals("9.63, 5.00MB", shadowOf(dialog).getTitle().toString());
        assertEquals("New games", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The positive button starts a view intent on the URL and leaves the dialog open, and so
        // does the back key below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals("http://localhost/app.apk", download.getDataString());
        assertTrue(dialog.isShowing());

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void forcedUpdateHasNoWayOutAndNoUpdateShowsNothing() throws Exception {
        assertNull(welcome());
        describeUpdate("9.62.00.00", true);
        assertNull(welcome());
        describeUpdate("10.0.0", true);
        AlertDialog dialog = welcome();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
