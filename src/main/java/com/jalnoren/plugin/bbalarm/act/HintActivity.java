/*
 * Full-screen page that plays a hint video over a dimmed background and closes itself when the
 * video ends or the close button is tapped. The base activity's initContentView supplies the root
 * layout. initData reads the orientation, builds the size table in VideoLocationBean and resolves
 * the URL from the "tipType" extra. initView then stacks the mask, white frame, video and close
 * button into that root. onPause saves the play position and onResume seeks back to it. closeHint
 * recycles held bitmaps and finishes with a fade.
 */
package com.jalnoren.plugin.bbalarm.act;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnoren.app.App;
import com.jalnoren.helper.HintConfig;
import com.jalnoren.utils.BitmapUtils;
import com.jalnoren.util.LayoutUtils;
import com.jalnoren.utils.ResUtils;
import com.jalnoren.plugin.bbalarm.PluginRes;
import com.jalnoren.plugin.bbalarm.bean.VideoLocationBean;
import com.jalnoren.widget.BBImageView;
import com.jalnoren.widgets.BBActivity;
import com.jalnoren.widgets.BBVideoView;

/**
 * 视频提示页面
 */
public class HintActivity extends BBActivity implements BBVideoView.PlayerViewCallback {

    private RelativeLayout rootLayout;
    /**
     * BG 图片相关
     */
    private Bitmap originBitmap, cropBitmap;

    private String tipUrl;
    private boolean isPortrait;
    private VideoLocationBean locationBean;

    /**
     * 视频
     */
    private BBVideoView videoView;
    private int playPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Maps "1" to "4" to their HintConfig URLs. Any other value, or a missing extra, leaves tipUrl
     * as it was, which is null on a fresh page.
     */
    private void resolveTipUrl() {
        String tipType = getIntent().getStringExtra("tipType");
        if ("2".equals(tipType)) {
            tipUrl = HintConfig.getTipUrl2();
        } else if ("3".equals(tipType)) {
            tipUrl = HintConfig.getTipUrl3();
        } else if ("4".equals(tipType)) {
            tipUrl = HintConfig.getTipUrl4();
        } else if ("1".equals(tipType)) {
            tipUrl = HintConfig.getTipUrl1();
        }
    }

    @Override
    protected void onResume() {
        // playPosition starts at 0, so the first resume plays from the start. A later resume
        // continues from where onPause stopped.
        if (videoView != null) {
            videoView.seekTo(playPosition);
            videoView.start();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            // The position is read before pause so that onResume can seek back to it.
            playPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View initContentView() {
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    @Override
    protected void initData() {
        // Orientation is read once here and fixes both the size table and the background choice
        // for the page's lifetime.
        isPortrait = App.getInstance().isPortrait;
        locationBean = new VideoLocationBean(isPortrait);
        resolveTipUrl();
    }

    /**
     * Children are added in drawing order, each above the last, so the close button ends up on
     * top. addFrameLayout, addVideoView and addCloseButton need locationBean, and addVideoView
     * needs tipUrl, both set in initData.
     */
    @Override
    protected void initView() {
        //添加蒙版层
        addMaskLayer();
        // 添加显示区域
        addFrameLayout();
        // 添加视频区域
        addVideoView();
        // 添加关闭按钮
        addCloseButton();

    }

    private void addMaskLayer() {
        RelativeLayout rl = new RelativeLayout(this);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rl.setBackgroundColor(Color.BLACK);
        // Black at 0.6 alpha dims whatever is behind the page instead of hiding it.
        rl.setAlpha(0.6F);
        rootLayout.addView(rl);
    }

    private void addBgImage() {
        BBImageView bgImage = new BBImageView(this);
        bgImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        originBitmap = loadBgBitmap();
        if (isPortrait) {
            int width = originBitmap.getWidth();
            int height = (int) (width / App.getInstance().scaleRatio);
            cropBitmap = Bitmap.createBitmap(originBitmap, 0, Math.abs(height - originBitmap.getHeight()), width, height);
        } else {
            int height = (int) (originBitmap.getWidth() / App.getInstance().scaleRatio);
            cropBitmap = Bitmap.createBitmap(originBitmap, 0, originBitmap.getHeight() - height, originBitmap.getWidth(), height);
        }
        bgImage.setImageBitmap(cropBitmap);
        rootLayout.addView(bgImage);
    }

    private void addFrameLayout() {
        RelativeLayout rl = new RelativeLayout(this);
        LayoutUtils.layoutView(rl, locationBean.LyFrameWidth, locationBean.LyFrameHeight, locationBean.LyFrameMarginLeft,
                locationBean.LyFrameMarginTop);

        // The white frame sits under the video view at its own position from locationBean and
        // forms a border around the video.
        rl.setBackgroundColor(Color.WHITE);
        rootLayout.addView(rl);
    }

    private void addVideoView() {
        videoView = new BBVideoView(this);
        LayoutUtils.layoutView(videoView, locationBean.VideoViewWidth, locationBean.VideoViewHeight, locationBean.VideoViewMarginLeft,
                locationBean.VideoViewMarginTop);

        videoView.setBackgroundColor(Color.WHITE);
        videoView.setVideoURI(Uri.parse(tipUrl));
        // Registering this activity makes onVideoEnd run when playback finishes, which closes the
        // page.
        videoView.setPlayerViewCallback(this);
        rootLayout.addView(videoView);
    }

    private void addCloseButton() {
        RelativeLayout closeContainer = new RelativeLayout(this);
        // The left margin is 0 because the button is pinned to the right edge. Its offset comes
        // from CloseViewMarginRight and CloseViewMarginTop, and it is square at CloseViewSize.
        LayoutUtils.layoutViewWithRight(closeContainer, locationBean.CloseViewSize, locationBean.CloseViewSize, 0.0F, locationBean.CloseViewMarginTop, locationBean.CloseViewMarginRight);

        RelativeLayout.LayoutParams closeContainerLp = (RelativeLayout.LayoutParams) closeContainer.getLayoutParams();
        // Without ALIGN_PARENT_RIGHT the right margin would not place the button against the right
        // edge of the root.
        closeContainerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ResUtils.setViewBackground(closeContainer, PluginRes.ResIds.iv_close_btn);
        closeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeHint();
            }
        });
        rootLayout.addView(closeContainer);
    }

    /**
     * Both the close button and video end lead here. Each bitmap is recycled only when present and
     * is then nulled, so a second call does nothing to them.
     */
    private void closeHint() {
        if (originBitmap != null) {
            originBitmap.recycle();
            originBitmap = null;
        }
        if (cropBitmap != null) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        finish();
        // Called right after finish so the page leaves with a fade instead of the default
        // transition.
        overridePendingTransition(PluginRes.AnimIds.fade_in, PluginRes.AnimIds.fade_out);
    }

    private Bitmap loadBgBitmap() {
        return BitmapUtils.readBitmap(this, App.getInstance().isPortrait ? PluginRes.ResIds.ic_bg_vertical : PluginRes.ResIds.ic_bg);
    }


    @Override
    public void onVideoEnd() {
        closeHint();
    }
}
