/*
 * Drives the hint screen under Robolectric, building it with a tipType extra and reaching its
 * views by position inside the content frame's root layout. The tests check that the tip number
 * picks the video address, that playback starts at once, that both the close button and the end of
 * the video finish the screen, and that a pause and resume puts the video back where it was.
 */
package com.jalnoren.plugin.bbalarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalnoren.plugin.bbalarm.act.HintActivity;
import com.jalnoren.widgets.BBVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class HintActivityTest {

    /**
     * setup() runs create, start and resume, so the returned activity has already asked its video
     * to start.
     */
    private ActivityController<HintActivity> start(String tipType) {
        return Robolectric.buildActivity(HintActivity.class, new Intent().putExtra("tipType", tipType)).setup();
    }

    private static RelativeLayout root(HintActivity activity) {
        // The content frame holds the screen's single root layout, and every test addresses that
        // root's children by index.
        return (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void showsTheTipVideoInItsFrameAndTheCloseButtonCloses() {
        HintActivity activity = start("2").get();
        RelativeLayout root = root(activity);
        // mask, frame, video, close button
        assertEquals(4, root.getChildCount());
        BBVideoView video = (BBVideoView) root.getChildAt(2);
        // Tip "2" yields tip2.mp4, so the tip type goes into the file name exactly as passed.
        assertEquals("http://localhost/hint/tip2.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        RelativeLayout.LayoutParams close = (RelativeLayout.LayoutParams) root.getChildAt(3).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, close.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));

        root.getChildAt(3).performClick();
        assertTrue(activity.isFinishing());
        // Finishing records fade_in as the enter animation of the transition.
        assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void videoEndCloses() {
        HintActivity activity = start("1").get();
        BBVideoView video = (BBVideoView) root(activity).getChildAt(2);
        // Invokes the completion listener the activity registered; it does not use the player
        // argument, so null is enough here.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comingBackKeepsThePosition() {
        ActivityController<HintActivity> controller = start("4");
        BBVideoView video = (BBVideoView) root(controller.get()).getChildAt(2);
        // The position is set to 2500 ms, then moved to 0 while paused; resume must bring back
        // 2500, so the activity has to save the position on pause rather than read it on resume.
        video.seekTo(2500);
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        video.seekTo(0);
        controller.resume();
        assertEquals(2500, video.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
