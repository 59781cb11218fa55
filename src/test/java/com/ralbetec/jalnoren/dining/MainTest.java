/*
 * Builds the game activity Main under Robolectric. It checks the views and window flag Main sets
 * up, that its plug-in map follows the plugin_names array, how lifecycle events reach the stored
 * pause flag and the plug-ins, what screen broadcasts do, and copying an asset into a new folder.
 * RecordingPlugin is put into Main's live plug-in map to log, in order, what Main forwards.
 */
package com.ralbetec.jalnoren.dining;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.utils.constant.BBUtilsConst;
import com.ralbetec.framework.constant.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** Records what the game activity hands on to a plug-in. */
    static class RecordingPlugin extends Plugin {
        final List<String> calls = new ArrayList<String>();

        @Override public void pauseLogic() { calls.add("pause"); }
        @Override public void resumeLogic() { calls.add("resume"); }
        @Override public void stopLogic() { calls.add("stop"); }
        /**
         * The method name destoryLogic is spelled as in Plugin, since it overrides it.
         */
        @Override public void destoryLogic() { calls.add("destroy"); }
        @Override public void unload() { calls.add("unload"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode + " " + resultCode);
        }
    }

    /**
     * Reads the pause flag Main stores in the default shared preferences; it is false when nothing
     * was stored.
     */
    private static boolean pausedStored(Main main) {
        return PreferenceManager.getDefaultSharedPreferences(main).getBoolean(Const.GAME_IS_ON_PAUSE, false);
    }

    @Test
    public void startsWithFramesTopLayerAndEveryPlugin() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        // The lookup uses the layout's resource id as a view id, and the test expects Main to have
        // given the top view that id.
        ViewGroup top = main.findViewById(R.layout.jalnoren_top_view);
        assertNotNull(top);
        // game view, the left and right frames (a 16:9 screen leaves no top or bottom margin), top layer
        assertEquals(4, ((ViewGroup) top.getParent()).getChildCount());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Comparing lists checks order as well, so the map's keys must come out in the same order
        // as the array.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.plugin_names)),
                new ArrayList<String>(main.getPlugins().keySet()));
    }

    @Test
    public void lifeReachesGamePreferenceAndPlugins() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class,
                new Intent().putExtra("launchFlag", true)).setup();
        Main main = controller.get();
        // The launchFlag extra is expected to set this static flag.
        assertTrue(Const.LUNCHGLAG);
        RecordingPlugin plugin = new RecordingPlugin();
        // Added after setup, the plug-in sees only the events that follow.
        main.getPlugins().put("recording", plugin);

        controller.pause();
        assertTrue(pausedStored(main));
        controller.resume();
        // Pausing stores true and resuming stores false again.
        assertFalse(pausedStored(main));
        main.onActivityResult(3, 7, null);
        controller.pause().stop();
        // Finishing first makes the destroy below one of a closing activity; the expected calls
        // show it unloads the plug-ins and empties the map.
        main.finish();
        controller.destroy();

        // unloaded plug-ins are gone: no destroy after unload
        assertEquals("[pause, resume, result 3 7, pause, stop, unload]", plugin.calls.toString());
        assertTrue(main.getPlugins().isEmpty());
    }

    @Test
    public void screenBroadcastsSetTheScreenState() {
        Robolectric.buildActivity(Main.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // sendBroadcast only queues delivery, and idling the main looper hands the broadcast to
        // Main's receiver before the static state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BBUtilsConst.ACTION_SCREEN_OFF, BBUtilsConst.ACTION_SCREEN_STATE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BBUtilsConst.ACTION_SCREEN_ON, BBUtilsConst.ACTION_SCREEN_STATE);
    }

    @Test
    public void copyAssetsCopiesIntoTheFolder() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The nested folder does not exist yet, so copyAssets must create it.
        File dir = new File(main.getFilesDir(), "copied/deeper");
        Main.copyAssets("frame/frame_top.png", dir.getPath(), "top.png");
        byte[] copied = Files.readAllBytes(new File(dir, "top.png").toPath());
        // The relative path is resolved against the working directory of the test run.
        byte[] asset = Files.readAllBytes(new File("src/main/assets/frame/frame_top.png").toPath());
        assertArrayEquals(asset, copied);
    }
}
