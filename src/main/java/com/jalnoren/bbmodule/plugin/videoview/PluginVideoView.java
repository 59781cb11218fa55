/*
 * Shows a video in a FrameLayout at the top of the activity's view tree and keeps it across the
 * activity lifecycle. The public methods only post Messages to mHandler, so all view work runs
 * later on the thread that owns that handler. The lifecycle hooks forward to the handler only
 * while BBVideoView.isAlive is set. The path, placement, saved positions and play/pause flags are
 * static, so they are shared by every instance and outlive any one view. Pausing the lifecycle
 * drops the view and records its position, and resuming builds a fresh view from those saved
 * fields. The query methods read the view directly on the caller's thread and give 0 or false when
 * there is no view.
 */
package com.jalnoren.bbmodule.plugin.videoview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.utils.BBResources;
import com.jalnoren.bbmodule.utils.BitmapUtil;
import com.jalnoren.bbmodule.utils.constant.BBUtilsConst;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectLuaCallerUtil;
import com.jalnoren.widgets.BBVideoView;

public class PluginVideoView extends Plugin {

    public static final int REQUEST_CODE = 1;

    /**
     * Result codes passed to the Lua callback as their decimal text; in this class only
     * PLAY_CANCEL is sent, from the back button.
     */
    public static final int PLAY_SUCCESS = 11;
    public static final int PLAY_CANCEL = 12;
    public static final int PLAY_ERROR = 13;

    /**
     * Message codes that mHandler's switch dispatches on; each value must stay distinct among
     * them, because one value selects one case.
     */
    private static final int WHAT_PLAYMOVIE = 1;
    private static final int WHAT_RESUMEMOVIE = 7;
    private static final int WHAT_PAUSEMOVIE = 8;
    private static final int WHAT_STOPMOVIE = 9;
    private static final int WHAT_RESUMELOGIC = 2;
    private static final int WHAT_PASUELOGIC = 3;
    private static final int WHAT_STOPLOGIC = 4;
    private static final int WHAT_DESTORYLOGIC = 5;
    private static final int WHAT_STARTMOVIE = 6;
    private static final int WHAT_PLAYTOMOVIE = 10;
    private static final int WHAT_PLAYTO = 12;
    private static final int WHAT_CLOSEMOVIE = 11;


    /**
     * The movie's state is kept in static fields so that a view rebuilt by excuteResumeLogic can
     * reuse the path, place and position of the one that was removed.
     */
    private static String path = "";
    /**
     * Position in milliseconds saved by excutePauseLogic, excutePauseMovie and
     * movieCurrentPosition; excuteResumeLogic seeks here when rootView is still set.
     */
    private static int currentPosition;
    private static int duration;
    /**
     * Only written from the "position" bundle entry in excutePLayMovie, where a missing entry
     * reads as 0; playMovie adds the entry only while this is above 0.
     */
    private static int position;
    /**
     * Seek target in milliseconds, set by playToMovie and reset to 0 once excutePlayToMovie has
     * used it.
     */
    private static int videomsc;
    /**
     * Position used by the rebuild branch of excuteResumeLogic that runs after excuteDestoryLogic;
     * it is reset to 0 by stop, close and start.
     */
    private static int powerOffCurrentPosition;

    public static boolean showButtonCloseFlag;
    public static boolean showControllerBarFlag;
    /**
     * Together these two flags say whether a movie should come back after a lifecycle pause; if
     * both are false, excuteResumeLogic builds nothing.
     */
    private static boolean movieIsPaused;
    private static boolean movieIsPlayed;

    private static int x;
    private static int y;
    /**
     * -1 is FrameLayout.LayoutParams.MATCH_PARENT, so after a reset the next view fills rootView
     * at (0,0).
     */
    private static int w=-1;
    private static int h=-1;

    /**
     * Null whenever no movie view is attached; every handler step checks this before touching the
     * view.
     */
    private BBVideoView videoview;
    private FrameLayout rootView;

    public PluginVideoView(FragmentActivity activity) {
        super(activity);
    }

    public PluginVideoView() {
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {
    }

    public void init(ViewGroup midLayoutv) {
    }

    /**
     * The rebuild is only queued here, so it runs later on mHandler's thread, not inside this
     * call.
     */
    @Override
    public void resumeLogic() {
        System.out.println("==============================");
        System.out.println("bbvideoview resumeLogic");
        System.out.println("BBVideoView.isAlive:" + BBVideoView.isAlive);
        System.out.println("==============================");
        // The back button clears isAlive, and after that no lifecycle event reaches the handler.
        if (BBVideoView.isAlive) {
            Message msg = Message.obtain();
            msg.what = WHAT_RESUMELOGIC;
            mHandler.sendMessage(msg);
        }
        super.resumeLogic();
    }

    @Override
    public void pauseLogic() {
        System.out.println("==============================");
        System.out.println("bbvideoview pauseLogic");
        System.out.println("==============================");
        if (BBVideoView.isAlive) {
            Message msg = Message.obtain();
            msg.what = WHAT_PASUELOGIC;
            mHandler.sendMessage(msg);
        }
        super.pauseLogic();
    }

    @Override
    public void stopLogic() {
        System.out.println("==============================");
        System.out.println("bbvideoview stopLogic");
        System.out.println("==============================");
        if (BBVideoView.isAlive) {
            Message msg = Message.obtain();
            msg.what = WHAT_STOPLOGIC;
            mHandler.sendMessage(msg);
        }
        super.stopLogic();
    }

    @Override
    public void destoryLogic() {
        if (BBVideoView.isAlive) {
            Message msg = Message.obtain();
            msg.what = WHAT_DESTORYLOGIC;
            mHandler.sendMessage(msg);
        }
        super.destoryLogic();
    }

    /**
     * Float arguments are cut to ints by intValue, so 10.9f places the view at 10 px. Boolean
     * arguments are unboxed, so a null one throws NullPointerException here, before any message is
     * sent.
     */
    public void playMovie(String path, String soundPath, Integer fnCallback, Boolean isShowButtonClose, Boolean isShowControllerBar, Float x, Float y, Float w, Float h, String pathClose) {
        movieIsPaused = false;
        movieIsPlayed = false;
        PluginVideoView.showButtonCloseFlag = isShowButtonClose;
        PluginVideoView.showControllerBarFlag = isShowControllerBar;
        BBVideoView.fnCompleteHandler = fnCallback;
        PluginVideoView.x = x.intValue();
        PluginVideoView.y = y.intValue();
        PluginVideoView.w = w.intValue();
        PluginVideoView.h = h.intValue();

        Message msg = Message.obtain();
        msg.what = WHAT_PLAYMOVIE;

        Bundle data = new Bundle();
        data.putString("path", path);
        // A start offset travels in the bundle only when one was recorded; otherwise
        // excutePLayMovie reads 0 and does not seek.
        if (PluginVideoView.position > 0) {
            data.putInt("position", PluginVideoView.position);
        }
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    public void resumeMovie() {
        Message msg = Message.obtain();
        msg.what = WHAT_RESUMEMOVIE;

        mHandler.sendMessage(msg);
    }

    public void pauseMovie() {
        Message msg = Message.obtain();
        msg.what = WHAT_PAUSEMOVIE;

        mHandler.sendMessage(msg);
    }

    /**
     * The callback is replaced at once, before the queued start runs, so a running movie's
     * callback changes immediately.
     */
    public void startMovie(String path, Integer fnCallback) {
        BBVideoView.fnCompleteHandler = fnCallback;
        Message msg = Message.obtain();
        msg.what = WHAT_STARTMOVIE;

        Bundle data = new Bundle();
        data.putString("path", path);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    public void stopMovie() {
        Message msg = Message.obtain();
        msg.what = WHAT_STOPMOVIE;

        mHandler.sendMessage(msg);
    }

    /**
     * Seconds become milliseconds, e.g. 90 gives 90000. The target is kept in a static field
     * rather than in the message, so a second call made before the first is handled overwrites it.
     */
    public void playToMovie(Integer seconds) {
        videomsc = seconds * 1000;
        Message msg = Message.obtain();
        msg.what = WHAT_PLAYTOMOVIE;

        mHandler.sendMessage(msg);
    }

    /**
     * Rewinds by range seconds from wherever the movie is when the message is handled; see
     * excutePlayTo for the clamping.
     */
    public void playTo(Integer range) {
        Message msg = Message.obtain();
        msg.what = WHAT_PLAYTO;

        Bundle data = new Bundle();
        data.putInt("range", range * 1000);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    public void closeMovie() {
        Message msg = Message.obtain();
        msg.what = WHAT_CLOSEMOVIE;

        mHandler.sendMessage(msg);
    }

    /**
     * Returns 0 while the movie is paused, because isPlaying() is false then, not only when there
     * is no view.
     */
    public Integer movieDuration() {
        if (videoview != null && videoview.isPlaying()) {
            duration = videoview.getDuration();
            return duration;
        }
        return 0;
    }

    /**
     * Also overwrites the saved currentPosition as a side effect, which excuteResumeLogic later
     * seeks to.
     */
    public Integer movieCurrentPosition() {
        if (videoview != null && videoview.isPlaying()) {
            currentPosition = videoview.getCurrentPosition();
            return currentPosition;
        }
        return 0;
    }

    public boolean movieIsPlaying() {
        boolean playing = false;
        if (videoview != null) {
            playing = videoview.isPlaying();
        }
        return playing;
    }

    /**
     * The no-arg Handler binds to the Looper of the thread that builds this plugin, and every
     * excute method below runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case WHAT_PLAYMOVIE:
                    excutePLayMovie(msg);
                    break;
                case WHAT_RESUMELOGIC:
                    excuteResumeLogic(msg);
                    break;
                case WHAT_PASUELOGIC:
                    excutePauseLogic(msg);
                    break;
                case WHAT_STOPLOGIC:
                    excuteStopLogic(msg);
                    break;
                case WHAT_DESTORYLOGIC:
                    excuteDestoryLogic(msg);
                    break;
                case WHAT_STARTMOVIE:
                    excuteStartMovie(msg);
                    break;
                case WHAT_RESUMEMOVIE:
                    excuteResumeMovie(msg);
                    break;
                case WHAT_PAUSEMOVIE:
                    excutePauseMovie(msg);
                    break;
                case WHAT_STOPMOVIE:
                    excuteStopMovie(msg);
                    break;
                case WHAT_PLAYTOMOVIE:
                    excutePlayToMovie(msg);
                    break;
                case WHAT_CLOSEMOVIE:
                    excuteCloseMovie(msg);
                    break;
                case WHAT_PLAYTO:
                    excutePlayTo(msg);
                    break;
            }
        }

        // Any current view is torn down before a new one is built at the x, y, w and h that
        // playMovie stored.
        private void excutePLayMovie(Message msg) {
            PluginVideoView.path = (String) msg.getData().get("path");
            PluginVideoView.position = msg.getData().getInt("position");
            // A movie still on the top layer is stopped and taken away, with its back button.
            if (videoview != null) {
                videoview.stopPlayback();
                rootView.removeAllViews();
            }
            // 获取顶层视图层
            rootView = (FrameLayout) activity.findViewById(BBResources.getIdentifier(activity, "jalnoren_top_view", "layout"));
            videoview = new BBVideoView(activity);
            // 设置规格
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            rootView.addView(videoview, params);
            videoview.setVideoAssetsPath(path);
            videoview.start();
            // The seek comes after start(), so playback begins and then jumps to the saved offset.
            if (PluginVideoView.position > 0) {
                videoview.seekTo(PluginVideoView.position);

            }

            PluginVideoView.movieIsPaused = false;
            PluginVideoView.movieIsPlayed = true;

            // The button is added after the video, so the FrameLayout draws it on top.
            this.addBackBtn();
        }

        private void excuteResumeLogic(Message msg) {
            System.out.println("=======++++++++++======");
            System.out.println("excuteResumeLogic");
            System.out.println("=======++++++++++======");
            // When rootView is still set after a pause, a new view is built in place of the one
            // removed in pauseLogic, unless the movie was closed or stopped meanwhile.
            if (rootView != null && (movieIsPlayed || movieIsPaused)) {
                videoview = new BBVideoView(activity);
                // 设置规格
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                params.leftMargin = x;
                params.topMargin = y;
                rootView.addView(videoview, params);
                videoview.setVideoAssetsPath(path);

                // Uses the position saved by excutePauseLogic or excutePauseMovie.
                videoview.seekTo(currentPosition);
                // A movie paused by the user is rebuilt at its position but left stopped until
                // resumeMovie.
                if (!movieIsPaused) {
                    videoview.start();
                    PluginVideoView.movieIsPaused = false;
                    PluginVideoView.movieIsPlayed = true;
                }
            } else if (movieIsPlayed || movieIsPaused) {
                // 获取顶层视图层
                rootView = (FrameLayout) activity.findViewById(BBResources.getIdentifier(activity, "jalnoren_top_view", "layout"));
                videoview = new BBVideoView(activity);
                // 设置规格
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                params.leftMargin = x;
                params.topMargin = y;
                rootView.addView(videoview, params);
                videoview.setVideoAssetsPath(path);

                // This branch only runs after destroyLogic has cleared rootView, so playback
                // restarts from powerOffCurrentPosition. That value is only set when the screen
                // was off at destroy time; otherwise it is still 0.
                videoview.seekTo(powerOffCurrentPosition);
                if (!movieIsPaused) {
                    videoview.start();
                    PluginVideoView.movieIsPaused = false;
                    PluginVideoView.movieIsPlayed = true;
                }
            }

            // The back button is added again with the movie, because pauseLogic removed all
            // children of rootView.
            if (videoview != null) {
                this.addBackBtn();
            }
        }

        private void excutePauseLogic(Message msg) {
            System.out.println("=======++++++++++======");
            System.out.println("excutePauseLogic");
            System.out.println("=======++++++++++======");
            if (videoview != null) {
                // The position must be read before the view is dropped, because excuteResumeLogic
                // seeks a new view to it.
                currentPosition = videoview.getCurrentPosition();
                videoview.clearAnimation();
                videoview.clearFocus();
                videoview.destroyDrawingCache();
                // This also removes the back button, which excuteResumeLogic adds again.
                rootView.removeAllViews();
                videoview = null;
                // Both flags are kept, so resumeLogic rebuilds the movie and starts it only if
                // pauseMovie had not paused it.
            }
        }

        private void excuteStopLogic(Message msg) {
            System.out.println("=======++++++++++======");
            System.out.println("excuteStopLogic");
            System.out.println("=======++++++++++======");
        }

        // Only the reference to rootView is dropped here; the views it holds are not removed.
        private void excuteDestoryLogic(Message msg) {
            System.out.println("=======++++++++++======");
            System.out.println("excuteDestoryLogic");
            System.out.println("=======++++++++++======");
            if (rootView != null) {
                rootView = null;

                // The position is kept for the next resumeLogic only when the screen is off;
                // otherwise the saved position stays as it was.
                if (BBUtilsConst.ACTION_SCREEN_STATE == BBUtilsConst.ACTION_SCREEN_OFF) {
                    powerOffCurrentPosition = currentPosition;
                }
                // The flags are kept, so the next resumeLogic restores the movie.
            }
        }

        private void excuteStartMovie(Message msg) {
            // Geometry is reset only when a view is showing, so starting over a movie fills the
            // root. Without one, startMovie reuses the last stored x, y, w and h, e.g. those kept
            // after pauseLogic.
            if (videoview != null) {
                videoview.stopPlayback();
                rootView.removeAllViews();
                videoview = null;
                x = 0;
                y = 0;
                w = -1;
                h = -1;
                currentPosition = 0;
                powerOffCurrentPosition = 0;
                PluginVideoView.movieIsPlayed = false;
                PluginVideoView.movieIsPaused = false;
            }

            videoview = new BBVideoView(activity);
            // 设置规格
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            // 获取顶层视图层
            rootView = (FrameLayout) activity.findViewById(BBResources.getIdentifier(activity, "jalnoren_top_view", "layout"));
            rootView.addView(videoview, params);

            // The path is read as a String here but with get() in excutePLayMovie; both return the
            // same bundle value.
            PluginVideoView.path = msg.getData().getString("path");

            videoview.setVideoAssetsPath(path);
            videoview.start();

            PluginVideoView.movieIsPlayed = true;
            PluginVideoView.movieIsPaused = false;
        }

        private void excuteResumeMovie(Message msg) {
            // Calling start() again on a movie that is already playing is skipped, and so are the
            // flag updates.
            if (videoview != null && !videoview.isPlaying()) {
                videoview.start();
                PluginVideoView.movieIsPaused = false;
                PluginVideoView.movieIsPlayed = true;
            }
        }

        private void excutePauseMovie(Message msg) {
            if (videoview != null) {
                // The position is saved before pause() so that a later lifecycle rebuild seeks to
                // the same point.
                PluginVideoView.currentPosition = videoview.getCurrentPosition();
                videoview.pause();

                PluginVideoView.movieIsPaused = true;
                PluginVideoView.movieIsPlayed = false;
            }
        }

        // Clears the view, back button, geometry, both saved positions and both flags, so no later
        // resumeLogic brings the movie back.
        private void excuteStopMovie(Message msg) {
            if (videoview != null) {
                videoview.stopPlayback();
                rootView.removeAllViews();
                videoview = null;
                x = 0;
                y = 0;
                w = -1;
                h = -1;
                currentPosition = 0;
                powerOffCurrentPosition = 0;
                PluginVideoView.movieIsPlayed = false;
                PluginVideoView.movieIsPaused = false;
            }
        }

        private void excutePlayToMovie(Message msg) {
            if (videoview != null) {
                // Seeks and then starts, so playToMovie also resumes a paused movie.
                videoview.seekTo(videomsc);
                videoview.start();
                videomsc = 0;
                PluginVideoView.movieIsPaused = false;
                PluginVideoView.movieIsPlayed = true;
            }
        }

        private void excutePlayTo(Message msg) {
            if (videoview != null) {
                // With the movie at 30000 ms, playTo(10) seeks to 20000, and playTo(40) gives
                // -10000, which is clamped to 0.
                int msc = videoview.getCurrentPosition() - msg.getData().getInt("range");
                if (msc < 0) {
                    msc = 0;
                } else if (msc > videoview.getDuration()) {
                    msc = videoview.getDuration();
                }
                videoview.seekTo(msc);
                videoview.start();
                PluginVideoView.movieIsPaused = false;
                PluginVideoView.movieIsPlayed = true;
            }
        }

        // Applies the same reset as excuteStopMovie; the view reference is nulled before rootView
        // is cleared.
        private void excuteCloseMovie(Message msg) {
            if (videoview != null) {
                videoview.clearFocus();
                videoview.clearAnimation();
                videoview.stopPlayback();
                videoview = null;
                rootView.removeAllViews();
                x = 0;
                y = 0;
                w = -1;
                h = -1;
                currentPosition = 0;
                powerOffCurrentPosition = 0;
                PluginVideoView.movieIsPaused = false;
                PluginVideoView.movieIsPlayed = false;
            }
        }

        // Builds the button only when playMovie asked for it; startMovie does not call this.
        private void addBackBtn() {
            if (PluginVideoView.showButtonCloseFlag) {

                // These two values scale the button image to the screen.
                int screen_height = pluginPo.getScreen_height();
                int base_width = pluginPo.getBase_width();

                // 取图片大小
                Bitmap bitmap = BitmapUtil.getBitmapFromResId(activity, BBResources.getIdentifier(activity, "btnback", "drawable"));
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // The integer math runs left to right: a 90 px image with screen_height 720 and
                // base_width 960 gives 180/3=60, then 60*720/960=45.
                int finalHeight = 2 * height / 3 * screen_height / base_width;
                int finalWidth = 2 * width / 3 * screen_height / base_width;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(finalWidth, finalHeight);
                // The margins are a tenth of the button's size, e.g. 4 px for a height of 45,
                // since integer division drops the rest.
                params.topMargin = finalHeight / 10;
                params.leftMargin = finalWidth / 10;
                Button backbtn = new Button(activity);
                // 设置规格
                backbtn.setLayoutParams(params);
                backbtn.setBackgroundResource(BBResources.getIdentifier(activity, "btnback", "drawable"));
                // 设置点击事件
                backbtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ReflectLuaCallerUtil.callLuaFunctionV_IS(BBVideoView.fnCompleteHandler, String.valueOf(PLAY_CANCEL));
                        rootView.removeAllViews();
                        BBVideoView.isAlive = false;
                        videoview.clearAnimation();
                        videoview.clearFocus();
                        videoview.destroyDrawingCache();

                        PluginVideoView.movieIsPlayed = false;
                        PluginVideoView.movieIsPaused = false;
                    }
                });
                // No params are passed here, so addView keeps the params already set on the
                // button.
                rootView.addView(backbtn);
            }
        }
    };
}
