/*
 * Tests two ad screens on their own. BBAdVideoActivity is started with a video path and an
 * advertiser extra, and BBNativeAdFrameView is placed in a plain Activity. The video's length
 * comes from ShadowMediaMetadataRetriever, so the countdown text can be checked. Each tested way
 * out must finish the activity with the slide-left exit. The frame tests check its width against
 * the screen height in landscape and in portrait, and its close path through NativeAdListener.
 */
package com.jalnoren.plugin.bbada001;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.interfaces.NativeAdListener;
import com.jalnoren.plugin.babybusad.R;
import com.jalnoren.plugin.babybusad.widgets.BBAdVideoActivity;
import com.jalnoren.widgets.BBNativeAdFrameView;
import com.jalnoren.widgets.BBVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    private static final String VIDEO = "/sdcard/ad.mp4";

    private ViewGroup root;

    private BBAdVideoActivity startAdVideo() {
        // Registered before the activity starts, so it can read a duration of 15000 ms for the
        // countdown.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(VIDEO),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        BBAdVideoActivity activity = Robolectric.buildActivity(BBAdVideoActivity.class,
                new Intent().putExtra("path", VIDEO).putExtra("vertiser", "maker")).setup().get();
        // The activity's root layout, whose child order the tests rely on.
        root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return activity;
    }

    private static void assertSlidOut(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_left_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void adVideoCountsDownAndTheCloseButtonCloses() {
        BBAdVideoActivity activity = startAdVideo();
        // mask, video, frame, click area, close button, countdown, ad label
        assertEquals(7, root.getChildCount());
        assertEquals(VIDEO, shadowOf((BBVideoView) root.getChildAt(1)).getVideoURIString());
        // 15000 ms shows as 15 seconds.
        assertEquals("剩余时间:15秒", ((TextView) root.getChildAt(5)).getText().toString());
        assertEquals("广告", ((TextView) root.getChildAt(6)).getText().toString());
        root.getChildAt(4).performClick();
        assertSlidOut(activity);
    }

    @Test
    public void maskFrameBackAndTheVideoEndClose() {
        // Clicks on the mask (child 0) and the frame (child 2) close the screen too.
        assertSlidOut(clickAndReturn(0));
        assertSlidOut(clickAndReturn(2));
        BBAdVideoActivity activity = startAdVideo();
        activity.onBackPressed();
        assertSlidOut(activity);
        activity = startAdVideo();
        // The end of playback closes it as well.
        shadowOf((BBVideoView) root.getChildAt(1)).getOnCompletionListener().onCompletion(null);
        assertSlidOut(activity);
    }

    private BBAdVideoActivity clickAndReturn(int child) {
        BBAdVideoActivity activity = startAdVideo();
        root.getChildAt(child).performClick();
        return activity;
    }

    @Test
    public void nativeAdFrameFitsTheScreenAndItsCloseButtonHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BBNativeAdFrameView frame = new BBNativeAdFrameView(activity);
        // The main height is 90% of the screen height; for example, 800 px gives 720.
        int mainHeight = App.get().screenHeight * 9 / 10;
        View box = frame.findViewById(R.id.bb_bbad_native_frame);
        // In landscape the width is 1.5 times that height, so 720 gives 1080.
        assertEquals(mainHeight * 3 / 2, box.getLayoutParams().width);

        final boolean[] closed = {false};
        frame.setOnAdListener(new NativeAdListener() {
            @Override
            public void onClose() {
                closed[0] = true;
            }
        });
        // The close button calls onClose and hides the frame; show and hide then switch between
        // VISIBLE and GONE.
        frame.findViewById(R.id.bb_bbad_native_close_btn).performClick();
        assertTrue(closed[0]);
        assertEquals(View.GONE, frame.getVisibility());
        frame.show();
        assertEquals(View.VISIBLE, frame.getVisibility());
        frame.hide();
        assertEquals(View.GONE, frame.getVisibility());

        // In portrait the width is two thirds of the main height, so 720 gives 480.
        App.get().isScreenVertical = true;
        View portrait = new BBNativeAdFrameView(activity).findViewById(R.id.bb_bbad_native_frame);
        assertEquals(mainHeight * 2 / 3, portrait.getLayoutParams().width);
    }
}
