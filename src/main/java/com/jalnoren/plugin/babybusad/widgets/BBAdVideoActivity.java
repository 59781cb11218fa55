/*
 * Shows a video ad as a dimmed overlay. initContentView stacks a mask, a centered video, a frame
 * image, a tap area, a close button, a countdown and an ad label, each sized from the screen
 * height. Once the player is prepared, a Timer task reads the duration and position every second
 * on its own thread and posts a message to tickHandler. The handler updates the countdown on its
 * own thread and counts ticks toward the closeable flag. closeAd is the exit from the mask, frame,
 * close button, video end and back press: it stops the timer, drops the handler and finishes with
 * a slide animation.
 */
package com.jalnoren.plugin.babybusad.widgets;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.babybusad.R;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.utils.ParseUtils;
import com.jalnoren.utils.ResUtils;
import com.jalnoren.widgets.BBActivity;
import com.jalnoren.widgets.BBVideoView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告界面
 */
public class BBAdVideoActivity extends BBActivity implements BBVideoView.PlayerViewCallback {

    private static final String TAG = "BBAdVideoActivity";

    private BBVideoView videoView;
    private String advertiser;
    /**
     * videoDuration holds the metadata duration string in milliseconds and is used only for the
     * first countdown text.
     */
    private String videoPath, videoDuration;
    /**
     * Written on the Timer thread by ProgressTask and read by tickHandler to compute the remaining
     * seconds.
     */
    private long currentPosition;
    private long duration;
    private Timer timer;
    private int elapsedSeconds;
    private boolean canClose;
    private TextView adLabel, countdownView;
    private float videoWidth;
    /**
     * Playback position in ms, saved on pause and sought to on resume; it starts at 0, so the
     * first resume plays from the beginning.
     */
    private int resumePosition;
    /**
     * Screen height in pixels; every size and margin below scales from it, with the design values
     * expressed against a 720-pixel height.
     */
    private float baseSize;

    /**
     * Number of ticks after which the ad is marked closeable.
     */
    private static final int FINISH_TIME = 5;


    /**
     * ===================================onCreate========================================
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras are read before super.onCreate, so videoPath is already set if the base class
        // builds the content view during that call.
        Intent intent = getIntent();
        videoPath = intent.getExtras().getString("path");
        advertiser = intent.getExtras().getString("vertiser");
        LogUtils.log(TAG, "path === " + videoPath);

        super.onCreate(savedInstanceState);
    }

    /**
     * ===================================onResume========================================
     */
    @Override
    protected void onResume() {
        if (videoView != null) {
            // seekTo before start restores the spot saved in onPause; on the first resume
            // resumePosition is 0.
            videoView.seekTo(resumePosition);
            videoView.start();
        }
        super.onResume();
    }

    /**
     * ===================================onPause========================================
     */
    @Override
    protected void onPause() {

        if (videoView != null) {
            // The position is captured before pausing so onResume can seek back to it.
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
            if (timer != null) {
                timer.cancel();
            }
        }
        super.onPause();
    }


    /**
     * ===================================onDestroy========================================
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * ===================================initContentView========================================
     * 初始化页面 -- 加载视频后对界面进行布局（层级、位置）
     */
    @Override
    protected View initContentView() {
        // baseSize must be set before any add method runs, since all of them scale from it. Views
        // are added bottom to top, because RelativeLayout draws later children over earlier ones.
        // The tap area above the frame therefore takes taps in the middle of the screen, while
        // taps on the frame's uncovered edges or on the mask close the ad.
        initSizes();
        // 主目录
        RelativeLayout rootLayout = new RelativeLayout(this);
        // 添加遮罩层
        addMaskView(rootLayout);
        // 添加视频主页面
        addVideoView(rootLayout);
        // 添加视频窗口的贴图
        addFrameView(rootLayout);
        // 添加视频界面点击区域
        addClickView(rootLayout);
        // 添加视频取消按钮
        addCloseButton(rootLayout);
        // 添加时间计数控件
        addCountdownView(rootLayout);
        // 添加广告标示
        addAdLabel(rootLayout);
        return rootLayout;
    }

    /**
     * ===================================initSizes========================================
     * 基础宽度、视频宽度、计数器 初始化处理
     */
    private void initSizes() {
        // 基础窗体尺寸设置
        baseSize = App.get().screenHeight;
        // 视频窗体尺寸设置
        videoWidth = baseSize * VIDEO_FRAME_WIDTH / VIDEO_FRAME_HEIGHT;
        // Resets the tick count so the closeable threshold is counted from this layout.
        elapsedSeconds = 0;
    }

    /**
     * ===================================addMaskView========================================
     * 遮罩层设置（遮罩层单击事件）
     */
    private void addMaskView(RelativeLayout rootLayout) {
        RelativeLayout maskView = new RelativeLayout(this);
        // Full-screen black at 60% opacity, lowest in the stack, so any tap not taken by a view
        // above it closes the ad.
        maskView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(Color.BLACK);
        maskView.setAlpha(0.6f);
        maskView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.log(TAG, "点击幕布");
                closeAd();
            }
        });
        //遮罩层，添加至主界面
        rootLayout.addView(maskView);
    }


    /**
     * ===================================addVideoView========================================
     * 视频界面设置（视频播放设置、自适应调整窗体大小）
     */
    private void addVideoView(RelativeLayout rootLayout) {
        //视频播放控件实例化
        videoView = new BBVideoView(this);
        // 长宽按16:9的比例自适应
        float height = baseSize * BBAdVideoActivity.VIDEO_HEIGHT / 600;
        // For a 720 px screen, height = 720 * 380 / 600 = 456 and width = 456 * 16 / 9 ≈ 810.7,
        // truncated to 810 x 456 in the params.
        float width = height * 16 / 9;
        LogUtils.log(TAG, "wight = " + width);
        LogUtils.log(TAG, "height = " + height);
        // 视频播放窗体尺寸、位置、父类的关系（居中）
        LayoutParams params = new LayoutParams((int) width, (int) height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);

        // 播放地址设置
        videoView.setVideoURI(Uri.parse(videoPath));
        // 播放完成回调
        videoView.setPlayerViewCallback(this);
        // 通过媒体多媒体音视频任务管理器，获取视频的相关信息（时长）
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        // The duration is read from the file path here because the countdown text is built before
        // playback is prepared; extractMetadata gives milliseconds as a string, or null when the
        // key is absent.
        metaRetriever.setDataSource(videoPath);
        videoDuration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // release is wrapped so that a failure there does not stop the layout.
            metaRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 加载视频完毕后，每秒刷新一次剩余时间
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The timer starts only once the player is prepared, so ProgressTask samples a
                // ready player. Delay 0 makes the first tick immediate, and then one follows each
                // second.
                timer = new Timer();
                timer.schedule(new ProgressTask(mp), 0, 1000);
            }
        });
        //视频主窗体添加至主界面
        rootLayout.addView(videoView);
    }

    /**
     * ===================================addClickView========================================
     * 视频的单击事件
     */
    private void addClickView(RelativeLayout rootLayout) {
        RelativeLayout clickView = new RelativeLayout(this);
        //视频的窗体尺寸及位置设置
        float height = baseSize * 620 / 720;
        // For 720 px this is 950 x 620, centered. Its listener only logs, so taps in this area are
        // consumed and never reach the frame or mask beneath.
        float width = baseSize * 950 / 720;
        LayoutParams clickParams = new LayoutParams((int) width, (int) height);
        clickParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        clickView.setLayoutParams(clickParams);
        //视频的单击事件
        clickView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.log(TAG, "点击视频");
            }
        });
        //视频的单击事件窗体，添加至主界面
        rootLayout.addView(clickView);
    }

    /**
     * ===================================addFrameView========================================
     * 视频框架添加
     */
    private void addFrameView(RelativeLayout rootLayout) {
        RelativeLayout frameView = new RelativeLayout(this);
        // 视频框架的图片
        frameView.setBackgroundResource(R.mipmap.bbad_vidoe_frame);
        // 视频框架的尺寸长宽
        LayoutParams frameParams = new LayoutParams((int) videoWidth, (int) baseSize);
        // The frame is videoWidth wide and as tall as the screen, using the 920:590 ratio from
        // initSizes. For a 720 px screen that is about 1122 x 720, shifted right by 65 px plus
        // offsetX.
        frameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        frameParams.setMargins((int) (baseSize * 65 / 720 + App.get().offsetX), 0, 0, 0);
        frameView.setLayoutParams(frameParams);
        frameView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.log(TAG, "点击视频外框");
                closeAd();
            }
        });
        //视频框架窗体,添加至主界面
        rootLayout.addView(frameView);
    }


    /**
     * ===================================addCloseButton========================================
     * 视频的取消按钮
     */
    private void addCloseButton(RelativeLayout rootLayout) {
        //视频取消按钮
        float closeSize = 10 * baseSize / 72;//关闭按钮
        // closeSize is baseSize / 7.2, a 100 px square on a 720 px screen. At that height it sits
        // 10 px plus offsetY from the top and 125 px plus offsetX from the right.
        ImageView adCloseBtn = new ImageView(this);
        adCloseBtn.setImageResource(R.mipmap.bbad_video_close_btn);
        LayoutParams adCloseParams = new LayoutParams((int) closeSize, (int) closeSize);
        adCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adCloseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adCloseParams.setMargins(0, (int) (10 * baseSize / 720 + App.get().offsetY),
                (int) (125 * baseSize / 720 + App.get().offsetX), 0);
        adCloseBtn.setLayoutParams(adCloseParams);
        adCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        rootLayout.addView(adCloseBtn);
    }

    /**
     * ===================================addCountdownView========================================
     * 计数器文本框
     */
    private void addCountdownView(RelativeLayout rootLayout) {
        float adCountdownViewWidth = baseSize * 188 / 720;
        float adCountdownViewHeight = baseSize * 34 / 720;
        countdownView = new TextView(this);
        countdownView.setBackgroundResource(R.drawable.text_view_border);
        countdownView.setTextColor(Color.WHITE);
        // 字体大小
        countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize * 20 / 720);
        // The initial text uses integer division of the metadata milliseconds, so "15500" shows 15
        // 秒; tickHandler replaces it every second once playback is prepared.
        countdownView.setGravity(Gravity.CENTER);
        // 取秒数
        countdownView.setText("剩余时间:" + ParseUtils.toInt(videoDuration) / 1000 + "秒");
        LayoutParams adCountdownViewParams = new LayoutParams((int) adCountdownViewWidth, (int) adCountdownViewHeight);
        adCountdownViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // At 720 px the left margin is 270 + offsetX and the bottom margin is 160 + offsetY. The
        // label in addAdLabel shares this bottom margin and the 34 px height, so both sit on one
        // row.
        adCountdownViewParams.setMargins(
                (int) (270 * baseSize / 720 + App.get().offsetX), 0, 0,
                (int) (160 * baseSize / 720 + App.get().offsetY));

        countdownView.setLayoutParams(adCountdownViewParams);
        //将文本框添加至主界面
        rootLayout.addView(countdownView);
    }

    /**
     * ===================================addAdLabel========================================
     * 广告标示
     */
    private void addAdLabel(RelativeLayout rootLayout) {
        float adLabelWidth = baseSize * 50 / 720;
        float adLabelHeight = baseSize * 34 / 720;
        adLabel = new TextView(this);
        adLabel.setBackgroundColor(ResUtils.getColor(R.color.text_bg));
        adLabel.setTextColor(Color.WHITE);
        // 字体大小
        adLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize * 20 / 720);
        adLabel.setGravity(Gravity.CENTER);
        adLabel.setText("广告");
        LayoutParams adLabelParams = new LayoutParams((int) adLabelWidth, (int) adLabelHeight);
        adLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A left margin of 980 px plus offsetX at 720 px height places the 50 x 34 label to the
        // right of the countdown on the same row.
        adLabelParams.setMargins((int) (980 * baseSize / 720 + App.get().offsetX), 0, 0,
                (int) (160 * baseSize / 720 + App.get().offsetY));

        adLabel.setLayoutParams(adLabelParams);
        //将广告标示添加至主界面
        rootLayout.addView(adLabel);
    }

    // 视频总宽度
    private static final float VIDEO_FRAME_WIDTH = 920;
    // 视频框架总高度
    private static final float VIDEO_FRAME_HEIGHT = 590;
    // 视频高度
    private static final float VIDEO_HEIGHT = 380;


    /**
     * ===================================sendTick========================================
     * 消息发送
     */
    private void sendTick() {
        Message msg = new Message();
        // Called on the Timer thread; posting to tickHandler moves the text update to the thread
        // that created the handler, where views may be touched.
        tickHandler.sendMessage(msg);
    }

    /**
     * ===================================markCloseable========================================
     * 可关闭标注的状态改变
     */
    private void markCloseable() {
        // Only flips false to true; later ticks leave it set.
        if (!canClose) {
            canClose = true;
        }
    }

    /**
     * ===================================clearState========================================
     */
    private void clearState() {

    }

    /**
     * ===================================closeAd========================================
     * 关闭广告
     */
    private void closeAd() {

        // Cancelling first stops further ticks; Timer.cancel has no further effect on a timer
        // already cancelled by onPause or onVideoEnd.
        if (timer != null) {
            timer.cancel();
        }

        if (tickHandler != null) {
            tickHandler = null;
        }

        // finish is followed by overridePendingTransition, so the exit uses slide_left_out for
        // both the entering and the leaving window.
        finish();
        //退出动画
        overridePendingTransition(R.anim.slide_left_out, R.anim.slide_left_out);
    }

    /**
     * =======================================消息队列运行===============================================
     */
    private Handler tickHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread running this field
        // initializer, the UI thread during construction. For example, duration 15000 and
        // currentPosition 3200 give (15000 - 3200) / 1000 = 11, shown as 11 秒. Because the first
        // tick is immediate, the ad becomes closeable on the fifth tick, about four seconds after
        // prepare.
        public void handleMessage(Message msg) {
            // 总的记数器
            elapsedSeconds++;
            if (elapsedSeconds >= FINISH_TIME) {
                markCloseable();
            }
            // 记数器秒数计算
            int seconds = (int) ((duration - currentPosition) / 1000);
            if (countdownView != null) {
                countdownView.setText("剩余时间:" + seconds + "秒");
            }
        }
    };

    /**
     * =======================================消息队列的计时===============================================
     */
    private class ProgressTask extends TimerTask {

        /**
         * The player handed over by onPrepared, held only to sample its state.
         */
        private MediaPlayer player;

        public ProgressTask(MediaPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            // Any exception from the player or the post is printed and that tick is skipped. An
            // uncaught exception in a TimerTask would otherwise end the Timer's thread.
            try {
                duration = player.getDuration();
                currentPosition = player.getCurrentPosition();
                sendTick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ===================================onVideoEnd===========================================
     * 视频播放完毕时，回调销毁资源
     */
    @Override
    public void onVideoEnd() {
        LogUtils.log(TAG, "video onPlayFinish");
        // Cancelled here and again inside closeAd; the second call has no further effect.
        if (timer != null) {
            timer.cancel();
        }
        closeAd();
    }

    /**
     * ===================================监听back键========================================
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed starts finishing the activity; closeAd then stops the timer and sets
        // the slide exit.
        super.onBackPressed();
        closeAd();
    }


}
