/*
 * Drives the video plug-in through LuaCaller.callPlugin with the plug-in's class name, then checks
 * the views it places in the top container of a Main built by Robolectric. Each call idles the
 * main looper, so work the plug-in posts has run before the asserts read the child views.
 * Callbacks to the game are read from ShadowLuaCaller.calls. Each entry pairs the id passed to
 * playMovie or startMovie with 11 when the movie ends, or 12 when it is cancelled. restartGame and
 * pauseAndResume replay the activity lifecycle to check which movies survive it.
 */
package com.jalnoren.bbmodule.plugin.videoview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.jalnoren.bbmodule.system.jni.LuaCaller;
import com.jalnoren.testing.ShadowLuaCaller;
import com.jalnoren.widgets.BBVideoView;
import com.ralbetec.jalnoren.dining.Main;
import com.ralbetec.jalnoren.dining.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PluginVideoViewTest {

    /**
     * callPlugin finds the plug-in by this fully qualified class name.
     */
    private static final String VIDEO = PluginVideoView.class.getName();

    private ActivityController<Main> controller;
    private FrameLayout top;

    @Before
    public void startGame() {
        // isAlive is static and outlives a Main, and the restart test shows that a playing movie
        // comes back in a new Main. A flag left set by an earlier test could therefore put a movie
        // on screen here.
        BBVideoView.isAlive = false;
        // Cleared so that each test's asserts on calls.toString() see only its own callbacks.
        ShadowLuaCaller.calls.clear();
        controller = Robolectric.buildActivity(Main.class).setup();
        top = controller.get().findViewById(R.layout.jalnoren_top_view);
    }

    /** Later tests start the game without this test's movie. */
    @After
    public void leave() {
        BBVideoView.isAlive = false;
    }

    /** The game is closed and started again: a new Main with new plug-ins. */
    private void restartGame() {
        // Full teardown before the second Main is built, so the new activity sets up its plug-ins
        // from scratch.
        controller.pause().stop().destroy();
        idle();
        controller = Robolectric.buildActivity(Main.class).setup();
        top = controller.get().findViewById(R.layout.jalnoren_top_view);
        idle();
    }

    private void pauseAndResume() {
        controller.pause();
        idle();
        controller.resume();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the call runs whatever the plug-in posted to the main thread, such as adding or
     * removing views, before the result is used.
     */
    private static Object call(String method, Object... args) {
        Object result = LuaCaller.callPlugin(VIDEO, method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private void playMovie(boolean showClose) {
        // As the asserts read them: 5 is the id echoed in the callbacks, showClose decides whether
        // a close button joins the video, and 10, 20, 300, 200 become the video's left margin, top
        // margin, width and height.
        call("playMovie", "frame/frame_top.png", "", 5, showClose, false, 10f, 20f, 300f, 200f, "");
    }

    private BBVideoView video() {
        // The video view is child 0, and any close button is child 1.
        return (BBVideoView) top.getChildAt(0);
    }

    @Test
    public void playMovieShowsTheMovieAndTheBackButtonCancels() {
        playMovie(true);
        assertEquals(2, top.getChildCount());
        ShadowVideoView shadow = shadowOf(video());
        // The view gets a path under video/ with the file name of the frame argument, not the
        // frame path itself.
        assertTrue(shadow.getVideoPath().endsWith("video/frame_top.png"));
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) video().getLayoutParams();
        assertEquals("10 20 300 200", place.leftMargin + " " + place.topMargin + " " + place.width + " " + place.height);
        // 90x60 image: 2*60/3 = 40 tall, scaled by 360/960
        assertEquals(15, top.getChildAt(1).getLayoutParams().height);

        // a second movie takes the place of the first
        playMovie(true);
        assertEquals(2, top.getChildCount());
        // The shadow still belongs to the first view, so this shows the first movie was stopped;
        // the child count shows the new one replaced it rather than stacking.
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());

        // Clicking the close button removes both views and reports id 5 with 12.
        top.getChildAt(1).performClick();
        assertEquals(0, top.getChildCount());
        assertEquals("[5 12]", ShadowLuaCaller.calls.toString());
    }

    @Test
    public void controlsAndAnswersReachThePlayingView() {
        // With no movie on screen the queries answer 0 and false.
        assertEquals(0, call("movieDuration"));
        assertEquals(false, call("movieIsPlaying"));
        playMovie(false);
        assertEquals(1, top.getChildCount());
        // The shadow has no real media, so the duration is set by hand.
        shadowOf(video()).setDuration(10000);
        assertEquals(10000, call("movieDuration"));

        // playToMovie takes seconds: 4 becomes 4000 ms within the 10000 ms duration.
        call("playToMovie", 4);
        assertEquals(4000, call("movieCurrentPosition"));
        // playTo treats its argument differently: 6 lands on 0, and -20 on the full 10000.
        call("playTo", 6);
        assertEquals(0, video().getCurrentPosition());
        call("playTo", -20);
        assertEquals(10000, video().getCurrentPosition());

        call("pauseMovie");
        assertEquals(false, call("movieIsPlaying"));
        assertEquals(0, call("movieCurrentPosition"));
        call("resumeMovie");
        assertEquals(true, call("movieIsPlaying"));

        call("startMovie", "frame/frame_left.png", 6);
        assertTrue(shadowOf(video()).getVideoPath().endsWith("video/frame_left.png"));
        call("stopMovie");
        assertEquals(0, top.getChildCount());
        playMovie(false);
        call("closeMovie");
        assertEquals(0, top.getChildCount());
        assertEquals(false, call("movieIsPlaying"));
    }

    @Test
    public void movieEndCallsTheGameBack() {
        playMovie(false);
        // Fires the end of playback directly, passing null as the player.
        shadowOf(video()).getOnCompletionListener().onCompletion(null);
        assertEquals("[5 11]", ShadowLuaCaller.calls.toString());
    }

    @Test
    public void pauseRemovesTheViewAndResumeGoesOnFromItsPosition() {
        playMovie(false);
        call("playToMovie", 3);
        // Pausing the activity takes the view away; resume must rebuild it at the 3000 ms set by
        // playToMovie 3 and start it.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, top.getChildCount());

        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, top.getChildCount());
        assertEquals(3000, video().getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(video()).getCurrentVideoState());

        // a movie the player paused stays paused
        call("pauseMovie");
        // A movie the game paused returns after the lifecycle round trip but stays paused.
        pauseAndResume();
        assertEquals(1, top.getChildCount());
        assertEquals(false, call("movieIsPlaying"));

        // after a restart of the game the movie is back
        call("resumeMovie");
        restartGame();
        assertEquals(1, top.getChildCount());
        assertEquals(ShadowVideoView.START, shadowOf(video()).getCurrentVideoState());
    }

    @Test
    public void closedOrStoppedMoviesStayClosed() {
        // A movie the game closed must not come back on resume or in a new Main.
        playMovie(true);
        call("closeMovie");
        pauseAndResume();
        assertEquals(0, top.getChildCount());
        restartGame();
        assertEquals(0, top.getChildCount());

        call("startMovie", "frame/frame_left.png", 6);
        call("stopMovie");
        pauseAndResume();
        assertEquals(0, top.getChildCount());
    }

    @Test
    public void startMovieWithoutAPlayMovieCallsItsCallbackBack() {
        // startMovie alone shows a view and registers its id 6, which is answered with 11 when the
        // movie ends.
        call("startMovie", "frame/frame_left.png", 6);
        assertEquals(1, top.getChildCount());
        shadowOf(video()).getOnCompletionListener().onCompletion(null);
        assertEquals("[6 11]", ShadowLuaCaller.calls.toString());
    }
}
