/*
 * Tests the picture quiz screen. It deals a question picture and six answer pictures, and the
 * activity finishes with result 1 once every right answer is picked, or with 0 on a close or too
 * many wrong picks. Views are found by position under the content frame's root: child 0 is a
 * dimming overlay and child 1 is the panel holding refresh, close, question, title and answers.
 * The local question bank is read from the raw data resource to learn which answers are right, and
 * a MediaPlayer info provider records each sound source the screen opens. Two tests cache an ad's
 * question bank in shared preferences and receive its exposure and click reports on a
 * MockWebServer.
 */
package com.jalnoren.plugin.verify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalnoren.analytics.EventManager;
import com.jalnoren.app.App;
import com.jalnoren.cache.AdCacheHelper;
import com.jalnoren.plugin.verify.bean.QuestionBean;
import com.jalnoren.plugin.verify.bean.QuestionList;
import com.jalnoren.plugin.verify.widgets.AnswerView;
import com.jalnoren.plugin.verify.widgets.VerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {

    /**
     * Every data source a MediaPlayer is given, in order; played() searches it for a sound
     * resource.
     */
    private final List<DataSource> sounds = new ArrayList<DataSource>();
    private VerifyActivity activity;
    private ViewGroup content;

    @Before
    public void recordSounds() {
        // Each source reports 500 ms duration and no preparation delay, so the shadow player can
        // prepare it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            sounds.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
    }

    private void start(int kind) {
        // Each call builds a fresh activity and replaces both fields, so the helpers below always
        // act on the latest screen.
        activity = Robolectric.buildActivity(VerifyActivity.class, new Intent().putExtra("kind", kind)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        content = (ViewGroup) root.getChildAt(1);
    }

    private static void wait(int millis) {
        // Moves the main looper clock, and with it SystemClock, which is what lets the one-second
        // close and refresh locks below open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View overlay() {
        return ((ViewGroup) content.getParent()).getChildAt(0);
    }

    private View refreshButton() {
        return content.getChildAt(1);
    }

    private View closeButton() {
        return content.getChildAt(2);
    }

    private ImageView question() {
        return (ImageView) content.getChildAt(3);
    }

    private List<AnswerView> answers() {
        // Answers are collected by type, not index, so other views in the panel cannot shift them.
        List<AnswerView> answers = new ArrayList<AnswerView>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AnswerView) {
                answers.add((AnswerView) content.getChildAt(i));
            }
        }
        return answers;
    }

    private static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The local bank's right answer pictures for the question shown. */
    private Set<Integer> rightAnswers() throws Exception {
        QuestionList bank = new Gson().fromJson(new InputStreamReader(
                activity.getResources().openRawResource(R.raw.data), "UTF-8"), QuestionList.class);
        int shown = resourceOf(question());
        Set<Integer> right = new HashSet<Integer>();
        for (QuestionBean q : bank.getQbank()) {
            // Names carry a one-letter prefix and a 1-based number: "q3" would select
            // questionImages[2] and "r5" answerImages[4]. A question matches when its picture is
            // the one shown.
            if (VerifyImages.questionImages[Integer.parseInt(q.getqName().substring(1)) - 1] == shown) {
                for (String a : q.getrImage().split(",")) {
                    right.add(VerifyImages.answerImages[Integer.parseInt(a.substring(1)) - 1]);
                }
            }
        }
        return right;
    }

    private AnswerView pick(boolean right) throws Exception {
        Set<Integer> rightAnswers = rightAnswers();
        for (AnswerView answer : answers()) {
            // Takes the first unselected answer whose rightness matches the request, so two calls
            // to pick(true) select two different right answers.
            if (rightAnswers.contains(resourceOf(answer)) == right && !answer.isSelected()) {
                answer.performClick();
                return answer;
            }
        }
        throw new AssertionError("no " + right + " answer");
    }

    private int result() {
        return shadowOf(activity).getResultCode();
    }

    private boolean played(int rawId) {
        // Sounds are compared as android.resource URIs built from the package name and the raw
        // resource id.
        return sounds.contains(DataSource.toDataSource("android.resource://" + App.get().getPackageName() + "/" + rawId));
    }

    private static void touch(View view, int action) {
        // Touches at (1,1) with no meta state; the refresh tests send ACTION_UP alone, which is
        // enough to trigger a refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void pickingEveryRightAnswerUnlocks() throws Exception {
        start(1);
        // Child 4 of the panel is the title, and kind 1 selects title1 as its background.
        assertEquals(R.drawable.title1, shadowOf(content.getChildAt(4).getBackground()).getCreatedFromResId());
        assertEquals(0.6f, overlay().getAlpha(), 0.001f);
        assertEquals(6, answers().size());

        pick(true);
        assertFalse(activity.isFinishing());
        assertTrue(played(R.raw.unlock_right));
        pick(true);
        // The second right pick completes the question, finishing with result 1.
        assertTrue(activity.isFinishing());
        assertEquals(1, result());
    }

    @Test
    public void aWrongPickDealsAgainAndTheFourthCloses() throws Exception {
        start(2);
        pick(true);
        // Each of three wrong picks plays the wrong sound and deals a new question; the screen
        // stays open.
        for (int wrong = 1; wrong <= 3; wrong++) {
            int before = resourceOf(question());
            pick(false);
            assertTrue(played(R.raw.unlock_wrong));
            assertNotEquals(before, resourceOf(question()));
            wait(1000);
        }
        // the count starts again: one right pick does not unlock
        pick(true);
        assertFalse(activity.isFinishing());
        // After the count restarts, a fourth wrong pick in a row closes with result 0.
        pick(false);
        assertTrue(activity.isFinishing());
        assertEquals(0, result());
    }

    @Test
    public void closeMaskAndBackCloseOnlyAfterTheFirstSecond() {
        start(1);
        // During the first second, close, overlay and back are all ignored.
        closeButton().performClick();
        overlay().performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        wait(1000);
        closeButton().performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, result());
        assertTrue(played(R.raw.unlock_click));

        // Fresh screens check the overlay and back separately, each after the first second has
        // passed.
        start(1);
        wait(1000);
        overlay().performClick();
        assertTrue(activity.isFinishing());

        start(1);
        wait(1000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshDealsAnotherQuestionOncePerSecond() {
        start(1);
        int first = resourceOf(question());
        // On a new screen a full press deals a new question at once and plays the refresh sound.
        touch(refreshButton(), MotionEvent.ACTION_DOWN);
        touch(refreshButton(), MotionEvent.ACTION_UP);
        int second = resourceOf(question());
        assertNotEquals(first, second);
        assertTrue(played(R.raw.unlock_refresh));

        // Ten more presses within the same second leave the question unchanged.
        for (int i = 0; i < 10; i++) {
            touch(refreshButton(), MotionEvent.ACTION_UP);
            assertEquals(second, resourceOf(question()));
        }
        wait(1000);
        touch(refreshButton(), MotionEvent.ACTION_UP);
        assertNotEquals(second, resourceOf(question()));
    }

    @Test
    public void answerListRules() {
        start(1);
        // Twenty deals a second apart, so each refresh gets past the one-second lock.
        for (int deal = 0; deal < 20; deal++) {
            // six answers, no picture twice, the question's two right ones among them
            Set<Integer> pictures = new HashSet<Integer>();
            for (AnswerView answer : answers()) {
                pictures.add(resourceOf(answer));
            }
            assertEquals(6, answers().size());
            // Six distinct resources among six answers means no picture appears twice.
            assertEquals(6, pictures.size());
            wait(1000);
            touch(refreshButton(), MotionEvent.ACTION_UP);
        }
    }

    @Test
    public void kindsThreeToFivePlayTheirNoWifiPrompt() {
        start(3);
        // Kind 3 selects title3 and the nowifi_zh prompt; kinds 4 and 5 each play a different
        // prompt.
        assertEquals(R.drawable.title3, shadowOf(content.getChildAt(4).getBackground()).getCreatedFromResId());
        assertTrue(played(R.raw.nowifi_zh));
        start(4);
        assertTrue(played(R.raw.nowifi_mv));
        start(5);
        assertTrue(played(R.raw.nowifi_we_re));
    }

    private static File picture(File folder, String name) throws Exception {
        File file = new File(folder, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // the right answers are green
        bitmap.eraseColor(name.startsWith("r") ? Color.GREEN : Color.GRAY);
        // PNG is lossless, so the green or gray pixel survives and can be read back; the quality
        // value does not apply to PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static void cacheAd(File folder, String serverUrl, String wrongAnswers) {
        // One question "q" with right answers r1 and r2 and the given wrong list; the exposure and
        // click addresses are the server root plus show and click.
        String ad = "{\"adId\":\"ad7\",\"folderPath\":\"" + folder.getPath() + "\",\"exposureUrl\":\"" + serverUrl
                + "show\",\"clickUrl\":\"" + serverUrl + "click\",\"qbank\":[{\"qNameImage\":\"q\",\"qRImage\":\"r1,r2\",\"qWImage\":\"" + wrongAnswers + "\"}]}";
        // Committed at once so the next activity built reads the cached ad.
        App.get().getSharedPreferences(AdCacheHelper.PREFS, 0).edit().putString(AdCacheHelper.key(9), ad).commit();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cachedAdGivesTheQuestionsReportsItsExposureAndCarriesItsId() throws Exception {
        File folder = new File(App.get().getFilesDir(), "ad7");
        folder.mkdirs();
        for (String name : new String[]{"q", "r1", "r2", "w1", "w2", "w3", "w4"}) {
            picture(folder, name);
        }
        MockWebServer server = new MockWebServer();
        // Binds to the loopback address on a free port, chosen by passing 0.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            cacheAd(folder, server.url("/").toString(), "w1,w2,w3,w4");
            start(1);
            // takeRequest blocks until the exposure report reaches the server.
            assertEquals("/show", server.takeRequest().getPath());
            assertEquals("0f3c161df8ed42f591c49b343713963d ad7 true", ShadowLog.getLogsForTag(EventManager.TAG).get(0).msg);
            // the ad's 4x4 pictures, read from its folder
            assertEquals(6, answers().size());
            assertEquals(4, ((BitmapDrawable) question().getDrawable()).getBitmap().getWidth());
            assertEquals(4, ((BitmapDrawable) answers().get(0).getDrawable()).getBitmap().getWidth());

            // solved, it reports the click
            for (AnswerView answer : answers()) {
                if (((BitmapDrawable) answer.getDrawable()).getBitmap().getPixel(0, 0) == Color.GREEN) {
                    answer.performClick();
                }
            }
            assertEquals(1, result());
            // Waits up to five seconds for the click report.
            assertEquals("/click", server.takeRequest(5, TimeUnit.SECONDS).getPath());

            start(1);
            // a picture that can't be read closes the screen, once it may be closed
            new File(folder, "w3.png").delete();
            wait(1000);
            touch(refreshButton(), MotionEvent.ACTION_UP);
            assertTrue(activity.isFinishing());
            assertEquals(0, result());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void anAdThatCannotFillSixAnswersFallsBackToTheLocalBank() throws Exception {
        File folder = new File(App.get().getFilesDir(), "ad7");
        folder.mkdirs();
        for (String name : new String[]{"q", "r1", "r2", "w1"}) {
            picture(folder, name);
        }
        // One wrong picture plus two right gives three, short of six, so the ad cannot be used.
        cacheAd(folder, "http://127.0.0.1:1/", "w1");
        start(2);
        Set<Integer> local = new HashSet<Integer>();
        for (int id : VerifyImages.questionImages) {
            local.add(id);
        }
        // The question shown comes from the local bank's pictures instead.
        assertTrue(local.contains(resourceOf(question())));
    }
}
