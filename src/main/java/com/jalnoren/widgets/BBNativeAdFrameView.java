/*
 * Full-screen holder for a native interstitial ad. It inflates one layout, then sizes and places
 * the frame, close button, corner logo, central content area, bottom image and ad label from the
 * screen size held by App. It picks a landscape or portrait arrangement once, at construction. All
 * sizes are integer arithmetic on screen pixels, multiplying before dividing. Callers fill the
 * content through the getters, swap images through the setters, and learn of closing through the
 * NativeAdListener, which the close button calls before hiding the view.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.app.App;
import com.jalnoren.interfaces.NativeAdListener;
import com.jalnoren.res.ResourceIds;
import com.jalnoren.utils.ChannelUtils;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.utils.ResUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 原生插屏广告的试图 分横竖 两种
 * <p/>
 * 需要操作资源文件对应关系具体步骤：
 * 1.设置大框  setFrame(int resId)
 * 2.设置左上角logo setFrameAd(int resId)
 * 3.设置底部 logo  setBottomAd(int resId)
 */
public class BBNativeAdFrameView extends RelativeLayout {

    /**
     * 横屏
     **/
    public static final int typeHorizontal = 0;
    /**
     * 竖屏
     **/
    public static final int typeVertical = 1;
    /**
     * 紧凑型
     **/
    public static final int typeCompact = 2;

    private Context context;
    /**
     * 左上角logo
     **/
    private ImageView frameAdView;
    /**
     * 背景框
     **/
    private RelativeLayout frameLayout;
    /**
     * 底部logo
     **/
    private ImageView bottomAdView;
    /**
     * 右上角关闭按钮
     **/
    private Button closeButton;
    /**
     * 广告logo
     **/
    private ImageView adLogo;
    /**
     * 广告图层
     **/
    private RelativeLayout contentContainer;
    /**
     * 广告图
     **/
    private ImageView contentImage;
    /**
     * 广告下载按钮
     **/
    private Button contentButton;
    /**
     * 当前广告样式
     **/
    private int adType;
    /**
     * 广告回调
     **/
    private NativeAdListener adListener;
    /**
     * 空页面
     **/
    private View emptyView;
    /**
     * 缩放比例
     **/
    public static float frameScale = 0.85f;
    /**
     * 横屏设计稿基准-宽
     **/
    public static int designWidth = 960;
    /**
     * 横屏设计稿基准-高
     **/
    public static int designHeight = 640;
    /**
     * x轴偏差
     **/
    public static int marginX;
    /**
     * y轴偏差
     **/
    public static int marginY;
    /**
     * 横屏-X轴比例差
     **/
    public static float ratioX;
    /**
     * 横屏-Y轴比例差
     **/
    public static float ratioY;
    /**
     * 竖屏-比例差
     **/
    public static float ratio;

    public BBNativeAdFrameView(Context context) {
        super(context);
        init(context, null, -1);
    }

    public BBNativeAdFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public BBNativeAdFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Inflation into this view must come first, since both layout methods find their children by
     * id. The orientation flag is read only here, so the arrangement does not follow a later
     * rotation. Being clickable lets the view consume touches instead of passing them to what lies
     * beneath.
     */
    private void init(Context context, Object attrs, int defStyle) {
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceIds.layout.bb_bbad_native_view, this);

        if (App.get().isScreenVertical) {//竖屏布局初始化
            layoutVertical();
        } else {//横屏
            layoutHorizontal();
        }
        setClickable(true);
    }


    /**
     * 横屏布局初始化
     */
    private void layoutHorizontal() {
        int w = App.get().screenWidth;
        int h = App.get().screenHeight;

        frameLayout = (RelativeLayout) findViewById(ResourceIds.id.bb_bbad_native_frame);

        frameLayout.setBackgroundResource(ResourceIds.drawable.native_ad_frame);//总体背景框


        //大框
        int mainHeight = h * 9 / 10;
        // The frame is 3:2, 9/10 of the screen height, centred, with h/20 above and below. On
        // 1920x1080 it is 1458x972 with 54px margins, which fills the height exactly.
        int mainWidth = mainHeight * 3 / 2;
        int mainMarginTop = h / 20;
        LayoutParams main = new LayoutParams(mainWidth, mainHeight);
        main.addRule(CENTER_HORIZONTAL);
        main.setMargins(0, mainMarginTop, 0, mainMarginTop);
        frameLayout.setLayoutParams(main);


        closeButton = (Button) findViewById(ResourceIds.id.bb_bbad_native_close_btn);//关闭按钮
        //关闭按钮
        //大小
        int closeWidth = mainHeight / 7;
        int closeHeight = closeWidth;
        //位置
        int closeMarginTop = h / 9;
        // Because the frame is centred, half the spare width puts the button's right edge on the
        // frame's right edge: (1920 - 1458) / 2 = 231. Its side is mainHeight / 7, which is 138 on
        // that screen, and it sits h / 9 = 120 from the top.
        int closeMarginRight = (w - mainWidth) / 2;

        LayoutParams close = new LayoutParams(closeWidth, closeHeight);
        close.addRule(ALIGN_PARENT_RIGHT);
        close.setMargins(0, closeMarginTop, closeMarginRight, 0);
        closeButton.setLayoutParams(close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set through setOnAdListener before the button is tapped, as
                // it is used without a check. The listener is told first, then the view hides
                // itself.
                adListener.onClose();
                BBNativeAdFrameView.this.hide();
            }
        });


        //左上角ＬＯＧＯ
        frameAdView = (ImageView) findViewById(ResourceIds.id.bb_bbad_native_frame_ad);
        //大小
        int width = mainHeight / 3;
        // The corner logo scales with the frame height: 972 / 3 = 324 and 324 * 134 / 231 = 187.
        // It is placed 32px down and 21px in.
        int height = width * 134 / 231;
        //位置
        int y = width / 10;
        int x = width / 15;

        LayoutParams logo = new LayoutParams(height, width);
        logo.addRule(ALIGN_PARENT_LEFT);
        logo.setMargins(x, y, 0, 0);
        frameAdView.setLayoutParams(logo);//左上角logo


        //中间大图
        contentContainer = (RelativeLayout) findViewById(ResourceIds.id.bb_bbad_native_content);
        //大小
        int iconHeight = mainHeight * 158 / 208;
        int iconWidth = iconHeight * 94 / 55;
        //位置
        int marginTop = h * 90 / 400;
        // On 1920x1080 the content box is 738 high and 1261 wide, a 94:55 shape, and 243 from the
        // top. It is centred horizontally, then shifted left by a 110th of its width: (1920 -
        // 1261) / 2 - 11 = 318.
        int marginLeft = (w - iconWidth) / 2 - iconWidth / 110;


        LayoutParams icon = new LayoutParams(iconWidth, iconHeight);
        icon.addRule(ALIGN_PARENT_LEFT);
        icon.setMargins(marginLeft, marginTop, 0, 0);
        contentContainer.setLayoutParams(icon);


        bottomAdView = (ImageView) findViewById(ResourceIds.id.bb_bbad_native_bottomad);

        //底部ICON
        if (ChannelUtils.isChinaChannel()) {
            bottomAdView.setBackgroundResource(ResourceIds.drawable.nativead_babybusworld);
        } else {
            bottomAdView.setBackgroundResource(ResourceIds.drawable.nativead_worldland);
        }

        // Runs after the channel choice, so for this package name it replaces whichever bottom
        // image that choice set.
        if ("com.ralbetec.jalnoren.care".equals(App.get().getPackageName())) {
            bottomAdView.setBackgroundResource(ResourceIds.drawable.native_amusement);
        }

        contentImage = (ImageView) findViewById(ResourceIds.id.bb_bbad_native_content_image);

        contentButton = (Button) findViewById(ResourceIds.id.bb_bbad_native_content_button);

        adLogo = (ImageView) findViewById(ResourceIds.id.iv_ad_logo);//广告logo

        //广告logo位置
        //大小
        int logoHeight = mainHeight / 18;
        // The ad label keeps a 106:36 shape at an 18th of the frame height, 54x159 on that screen.
        // It is pinned to the bottom-right corner, with the right inset grown by App's
        // screenOffset.
        int logoWidth = logoHeight * 106 / 36;
        //位置
        int logoRightMargin = ResUtils.scaleSize(6) + App.get().screenOffset;

        LayoutParams logoLp = new LayoutParams(logoWidth, logoHeight);
        logoLp.addRule(ALIGN_PARENT_RIGHT);
        logoLp.addRule(ALIGN_PARENT_BOTTOM);
        logoLp.setMargins(0, 0, logoRightMargin, 0);
        adLogo.setLayoutParams(logoLp);
    }

    /**
     * 竖屏布局初始化
     */
    private void layoutVertical() {

        int w = App.get().screenWidth;
        int h = App.get().screenHeight;

        //第一层
        frameLayout = (RelativeLayout) findViewById(ResourceIds.id.bb_bbad_native_frame);
        //大小及位置
        int mainHeight = h * 9 / 10;
        // The portrait frame is 2:3, 9/10 of the height, with only a top margin: a 1920-high
        // screen gives 1728x1152 with 96 above.
        int mainWidth = mainHeight * 2 / 3;
        int mainMarginTop = h / 20;
        LayoutParams mainLp = new LayoutParams(mainWidth, mainHeight);
        mainLp.addRule(CENTER_HORIZONTAL);
        mainLp.setMargins(0, mainMarginTop, 0, 0);
        frameLayout.setLayoutParams(mainLp);
        //节点图片
        frameLayout.setBackgroundResource(ResourceIds.drawable.native_ad_frame_vertical);

        //第二层
        closeButton = (Button) findViewById(ResourceIds.id.bb_bbad_native_close_btn);//关闭按钮
        //大小及位置
        int width = mainHeight / 9;
        int height = width;
        int marginTop = mainHeight / 10;
        // The sum is taken in floating point and then truncated: mainHeight 1728 and screenOffset
        // 10 give 21 + 8.0 = 29.
        int marginRight = (int) (mainHeight / 80 + App.get().screenOffset * 0.8);
        LayoutParams closeLp = new LayoutParams(width, height);
        closeLp.setMargins(0, marginTop, marginRight, 0);
        closeLp.addRule(ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(closeLp);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onClose();
                BBNativeAdFrameView.this.hide();
            }
        });

        //左上角ＬＯＧＯ
        frameAdView = (ImageView) findViewById(ResourceIds.id.bb_bbad_native_frame_ad);
        //大小
        int fWidth = mainHeight / 4;
        int fHeight = mainHeight / 7;
        //位置
        int y = mainHeight / 50;
        int x = mainHeight / 80;

        LayoutParams logo = new LayoutParams(fHeight, fWidth);
        logo.addRule(ALIGN_PARENT_LEFT);
        logo.setMargins(x, y, 0, 0);
        frameAdView.setLayoutParams(logo);

        //中间大图
        contentContainer = (RelativeLayout) findViewById(ResourceIds.id.bb_bbad_native_content);
        //大小
        int iconHeight = mainHeight * 5 / 6;
        // The content box is 5/6 of the frame height in a 42:70 shape, 1440x864 for a 1728 frame.
        // It sits 288 down and mainHeight / 23 plus screenOffset from the left.
        int iconWidth = iconHeight * 42 / 70;
        //位置
        int contentMarginTop = mainHeight / 6;
        int marginLeft = mainHeight / 23 + App.get().screenOffset;

        LayoutParams icon = new LayoutParams(iconWidth, iconHeight);
        icon.addRule(ALIGN_PARENT_LEFT);
        icon.setMargins(marginLeft, contentMarginTop, 0, 0);
        contentContainer.setLayoutParams(icon);

        bottomAdView = (ImageView) findViewById(ResourceIds.id.bb_bbad_native_bottomad);//底部ICON
        if (ChannelUtils.isChinaChannel()) {
            bottomAdView.setBackgroundResource(ResourceIds.drawable.nativead_babybusworld_v);
        } else {
            bottomAdView.setBackgroundResource(ResourceIds.drawable.nativead_worldland_v);
        }

        if ("com.ralbetec.jalnoren.care".equals(App.get().getPackageName())) {
            bottomAdView.setBackgroundResource(ResourceIds.drawable.native_amusement_v);
        }


        contentImage = (ImageView) findViewById(ResourceIds.id.bb_bbad_native_content_image);

        contentButton = (Button) findViewById(ResourceIds.id.bb_bbad_native_content_button);

        adLogo = (ImageView) findViewById(ResourceIds.id.iv_ad_logo);//广告logo

        //广告logo位置
        //大小
        int logoHeight = mainWidth / 15;
        int logoWidth = logoHeight * 106 / 36;
        //位置
        int logoRightMargin = ResUtils.dip2px(14);
        LogUtils.e("logoRM = " + logoRightMargin);
        LogUtils.e("frameW = " + mainWidth);
        int logoBottomMargin = ResUtils.dip2px(4);

        LayoutParams logoLp = new LayoutParams(logoWidth, logoHeight);
        logoLp.addRule(ALIGN_PARENT_RIGHT);
        logoLp.addRule(ALIGN_PARENT_BOTTOM);
        logoLp.setMargins(0, 0, logoRightMargin, logoBottomMargin);
        adLogo.setLayoutParams(logoLp);

    }

    /**
     * 设置边框图片
     */
    public void setFrameAd(int resId) {
        frameAdView.setBackgroundResource(resId);
    }

    /**
     * 设置除图标外其他部分背景
     */
    public void setFrame(int resId) {
        // Replaces the background chosen for the current orientation during layout.
        frameLayout.setBackgroundResource(resId);
    }

    /**
     * 设置底部背景图
     */
    public void setBottomAd(int resId) {
        // Replaces the background that was chosen by channel and package during layout.
        bottomAdView.setBackgroundResource(resId);
    }


    /**
     * 设置底部背景图
     */
    public void setBottomAd(String path) {
        // Loads an image from the app's assets as the foreground drawable, so a background set by
        // the int overload still shows behind it. On IOException the trace is printed and the
        // image is left unchanged.
        AssetManager am = App.get().getAssets();
        try {
            InputStream in = am.open(path);
            Drawable d = Drawable.createFromStream(in, null);
            in.close();
            bottomAdView.setImageDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ImageView getBottomAd() {
        return bottomAdView;
    }

    public ImageView getContentImage() {
        return contentImage;
    }

    public Button getContentButton() {
        return contentButton;
    }

    public RelativeLayout getContentContainer() {
        return contentContainer;
    }

    /**
     * 显示控件
     */
    public void show() {
        // show and hide change visibility only when needed; GONE also removes the view from
        // layout, unlike INVISIBLE.
        if (!isVisible())
            setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏控件
     */
    public void hide() {
        if (isVisible())
            setVisibility(View.GONE);
    }

    /**
     * 刷新控件
     */
    public void refresh() {
        // Invalidates only while this view itself is VISIBLE; isVisible does not look at parents.
        if (isVisible())
            invalidate();
    }

    /**
     * 判断控件是否处于可见状态
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /** 计算原生插屏图片缩放比例 **/
    private float computeScale(int designW, int designH, int x, int y) {
        float ratioX = (float) x / designW;
        float ratioY = (float) y / designH;

        if (ratioX < ratioY) {
            return ratioX;
        } else {
            return ratioY;
        }
    }

    public void setOnAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

}
