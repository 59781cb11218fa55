/*
 * Shows a banner across the top of the current activity in one of two modes. International builds
 * promote the first listed game that is not installed: the picture comes from assets, and a click
 * opens or downloads that game. Other builds show the ad cached under key 17, and fetch a
 * third-party creative first when it is not an own ad. addAd decides whether and what to show,
 * showBannerView builds the view on the UI thread into a lazily created container, and removeAd
 * detaches that container so the next show attaches a new one. adBean, bannerBitmap,
 * bannerContainer and bannerShown are shared by these paths and by the click handlers.
 */
package com.jalnoren.plugin.banner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.attr.StyleableResources;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.ThirdPartyADBean;
import com.jalnoren.cache.AdCacheHelper;
import com.jalnoren.c.ActivityLauncher;
import com.jalnoren.c.AdRequestLoader;
import com.jalnoren.c.AdStatisticsReporter;
import com.jalnoren.c.AdSwitchUtil;
import com.jalnoren.network.AdApiClient;
import com.jalnoren.h.AbTestManager;
import com.jalnoren.h.AdTrackingManager;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.analytics.EventManager;
import com.jalnoren.m.AdTypeUtil;
import com.jalnoren.m.AppDownloadHandler;
import com.jalnoren.utils.ChannelUtils;
import com.jalnoren.utils.IoUtils;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.m.NetworkUtil;
import com.jalnoren.m.PreferenceHelper;
import com.jalnoren.utils.ResUtils;
import com.jalnoren.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能:BANNER广告
 */

public class PluginBanner extends BasePlugin {
    /**
     * 存放画面
     */
    private Bitmap bannerBitmap;
    /**
     * Created by getBannerContainer and attached to the activity current at that moment; null
     * means the next show creates and attaches a new one, which hideBanner relies on.
     */
    private LinearLayout bannerContainer;

    private final static String CLICK_EVENT_ID = "897FFDCDBB79DC93B3D67EA2D15D8BC7";//Banner点击统计
    private final static String IMAGE_EVENT_ID = "AD4CD326AE24CCA289BC65C18973EA17";//Banner图片显示统计
    /**
     * Searched in order by findUninstalledGame, so the first entry not installed is the one
     * promoted; that package name also picks the asset file figure/<package>.png.
     */
    private final static String[] GAME_PACKAGES = {
            "com.ralbetec.jalnoren.care",
            "com.ralbetec.jalnoren.food",
            "com.ralbetec.jalnoren.drinks",
            "com.ralbetec.jalnoren.toilet",
            "com.ralbetec.jalnoren.magichouse",
            "com.ralbetec.jalnoren.babyhospital",
            "com.ralbetec.jalnoren.hospital",
            "com.ralbetec.jalnoren.amusement",
            "com.ralbetec.jalnoren.dentist.global",
            "com.ralbetec.jalnoren.earthquake",
            "com.ralbetec.jalnoren.repair",
            "com.ralbetec.jalnoren.travelsafety",
            "com.ralbetec.jalnoren.digestion",
            "com.ralbetec.jalnoren.birthdayparty",
    };
    /**
     * Last position given to addAd, replayed by addGameBanner.
     */
    private int pendingPosition;
    /**
     * Shared by both click handlers to drop clicks within 500 ms of the last accepted one; the
     * start value of -1 lets the first click through.
     */
    private long lastClickTime = -1;//用于记录上一次点击的时间

    /**
     * Parsed from the cached JSON in addAd and, for third-party ads, filled in by
     * fetchThirdPartyAd; the domestic view, click, report and onActivityResult paths all read it,
     * so it must be set before a domestic banner is built.
     */
    private ADMediaBean adBean;

    /**
     * Set when Glide delivers the domestic image and cleared in hideBanner; while false, a newly
     * created domestic container starts invisible.
     */
    private boolean bannerShown;//用于标记Banner是否在展示

    @Override
    public void onCreate() {
        //Do nothing
    }

    @Override
    protected void onResume(){
        //Do nothing
    }

    @Override
    protected void onPause(){
        //Do nothing
    }

    @Override
    public void onStop() {
        //Do nothing
    }

    @Override
    public void onDestory() {
        //Do nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers the startForResult(6, 8413) call in onBannerClicked; only result code 1 goes on
        // to open the link of the stored adBean.
        if (8413 == requestCode) {
            if (1 == resultCode) {
                if (adBean != null) {
                    openAdLink(adBean);
                }
            }
        }
    }


    @Override
    public void onFinish() {
        //Do nothing
    }

    /**
     * 显示Banner
     */
    public void addAd(Integer showPosition) {
        LogUtils.info("pluginbanner addAd = " + App.get().mainActivity.getClass().getName());
        // Stored before any early return, so addGameBanner can repeat this call with the same
        // position.
        pendingPosition = showPosition;
        // International builds skip every switch and cache check and need only a network
        // connection.
        if (ChannelUtils.isInternational()) {
            if (NetworkUtil.isNetworkConnected()) {
                showBannerView();
            }
            return;
        }

        if (NetworkUtil.isNetworkConnected()) {

            if (App.get().hideAd || AdSwitchUtil.isAdBlocked()) {
                LogUtils.info("addAd return");
                return;
            }

            // Either this manifest flag or a stored banner state other than 0 lets the banner
            // show; when nothing is stored, the state defaults to AdTypeUtil's value.
            boolean noBannerAd = App.get().metaData.getBoolean("NO_BANNER_STATE");

            //是否需要展示允许展示广告
            int allowAd = Integer.parseInt(PreferenceHelper.getString(
                    "banner", AdTypeUtil.getDefaultState() + ""));

            //展示广告的条件
            if (noBannerAd || allowAd != 0) {
                //第一次获取不到数据的话，强制请求一次
                String adJson = AdCacheHelper.getAdJson(17);
                // A cached JSON is parsed into adBean, replacing any earlier one; own ads show at
                // once, while others first need a third-party creative.
                if (!TextUtils.isEmpty(adJson)) {

                    //Gson解析
                    Gson gson = new Gson();
                    adBean = gson.fromJson(adJson, ADMediaBean.class);
                    if (AdTypeUtil.isOwnAd(adBean.getAdType())) {
                        refreshBanner();
                    } else {
                        // A third-party ad is fetched only when not on mobile data and only when
                        // cache key 11 holds nothing; otherwise this call shows no banner.
                        if (NetworkUtil.isMobileNetwork()
                                || !TextUtils.isEmpty(
                                        AdCacheHelper.getAdJson(11))) {
                            return;
                        } else {
                            fetchThirdPartyAd(showPosition);
                        }
                    }
                } else {
                    // With no cached ad, the position goes to AdRequestLoader and this call shows
                    // nothing.
                    AdRequestLoader.requestAd(showPosition);
                }
            }
        } else {
            LogUtils.info("addAd return");
        }

    }

    /**
     * 显示BANNER图
     */
    private void showBannerView() {
        ResUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //先回收一下bitmap
                recycleBitmap();

                // 创建画面
                View view = createBannerView();
                // A null view (international build with every game installed) leaves the
                // container's current contents untouched.
                if (view != null) {
                    getBannerContainer().removeAllViews();
                    //添加加载出来的Banner界面
                    getBannerContainer().addView(view);
                    //如果ab显示小图标则添加
                    if (AbTestManager.getInstance().showCloseAdIcon()) {
                        // The close icon is placed after the banner in the horizontal container;
                        // getBannerContainer widens the container when
                        // AdSwitchUtil.hasCloseAdIcon() is true.
                        getBannerContainer().addView(createAdCloseIcon());
                    }
                }
            }
        });

    }

    //刷新Banner广告
    private void refreshBanner() {
        // The view is rebuilt from the current adBean each time, through the same path the
        // international banner uses.
        showBannerView();
    }

    private void fetchThirdPartyAd(int showPosition) {
        // The current image path of adBean is the request target; a reply overwrites it with the
        // first image, and also sets the pm and cm tracking lists and the landing link before
        // showing.
        AdApiClient.getInstance().getThirdPartyAd(adBean.getAppImagePath()).enqueue(new Callback<ThirdPartyADBean>() {
            @Override
            public void onResponse(Call<ThirdPartyADBean> call, Response<ThirdPartyADBean> response) {
                // An empty image list or any other exception is caught and printed, and onFailure
                // does nothing, so no banner appears in those cases.
                try {

                    ThirdPartyADBean thirdPartyBean = response.body();

                    if (thirdPartyBean != null) {
                        adBean.setAppImagePath(thirdPartyBean.getImg().get(0));
                        adBean.setPm(thirdPartyBean.getPm());
                        adBean.setCm(thirdPartyBean.getCm());
                        adBean.setAppLink(thirdPartyBean.getLp());
                        showBannerView();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ThirdPartyADBean> call, Throwable t) {

            }
        });
    }

    /**
     * banner 展示
     */
    private View createBannerView() {

        // Returns null when every listed game is installed on an international build, whose banner
        // promotes that game; the domestic banner shows the cached ad.
        final String packageName = this.findUninstalledGame();
        if (TextUtils.isEmpty(packageName) && ChannelUtils.isInternational()) {
            return null;
        }

        // 初始化
        RelativeLayout rlBanner = new RelativeLayout(App.get());
        // Sizes are in pixels of the 1920x1080 design scaled by density, for example 960x152 becomes
        // 1920x304 px at density 2. These match the container sizes set in getBannerContainer.
        rlBanner.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) (App.get().density * 960),
                (int) (App.get().density * 152)));
        // Padding of 6 density units keeps the image inside the white stroke, which is one pixel
        // wider; at density 2 that is 12 px of padding and a 13 px stroke.
        rlBanner.setPadding(
                (int) (6 * App.get().density),
                (int) (6 * App.get().density),
                (int) (6 * App.get().density),
                (int) (6 * App.get().density));
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(20 * App.get().density);
        gd.setStroke((int) (6 * App.get().density) + 1, Color.WHITE);
        rlBanner.setBackgroundDrawable(gd);

        // 显示画面
        final RoundImageView iv = new RoundImageView(App.get());
        // Matches the 20-unit corner radius of gd so the clipped picture follows the border.
        iv.setRoundRadius((int) (20 * App.get().density));
        iv.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        if (ChannelUtils.isInternational()) {
            // The display event is sent as soon as the view is built, before the asset is decoded;
            // the domestic path reports only once Glide delivers the image.
            EventManager.getInstance().sendEvent(IMAGE_EVENT_ID, packageName);
            InputStream is = null;
            // A missing asset is logged and leaves the image empty, but the border, label and
            // close button still show; the decoded bitmap is kept so recycleBitmap can free it on
            // the next show or removeAd.
            try {
                is = App.get().getAssets().open("figure/" + packageName + ".png");
                bannerBitmap = BitmapFactory.decodeStream(is);
                iv.setImageBitmap(bannerBitmap);
            } catch (Exception e) {
                LogUtils.info(e.toString());
            } finally {
                IoUtils.closeQuietly(is);
            }
        } else {
            // Glide's bitmap is never stored in bannerBitmap, so recycleBitmap does not touch it.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(App.get())
                    .load(adBean.getAppImagePath())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onResourceReady(Bitmap loadedBitmap, GlideAnimation<? super Bitmap> animation) {
                            LogUtils.debug("bannerGlide onResourceReady");
                            // Show reporting and making the container visible both wait for this
                            // callback, so a failed load leaves a domestic container invisible.
                            reportAdShow();
                            iv.setImageBitmap(loadedBitmap);
                            bannerShown = true;
                            // The field is null if hideBanner ran before the load finished.
                            if (bannerContainer != null) {
                                bannerContainer.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            LogUtils.debug("bannerGlide onLoadFailed");
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });

        }


        // 添加关闭按钮
        ImageView closeButton = createCloseButton();

        rlBanner.addView(iv);
        // Add order sets drawing order: image, close button, then the dim label and its text from
        // addAdLabel on top.
        rlBanner.addView(closeButton);

        addAdLabel(rlBanner);


        // 设置点击事件
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Domestic clicks act on adBean; international clicks act on the package captured
                // when this view was built.
                if (!ChannelUtils.isInternational()) {
                    onBannerClicked();
                } else {
                    handleDirectClick(packageName);
                }
            }
        });

        return rlBanner;
    }

    private void addAdLabel(RelativeLayout rlBanner) {
        final RoundImageView adLabel = new RoundImageView(App.get());
        // Radius 5 is in raw pixels, unlike the density-scaled sizes set next.
        adLabel.setRoundRadius(5);
        // 64x34 units with 5-unit right and bottom margins, anchored to the bottom-right corner by
        // the rules below.
        setViewSizeAndMargin(adLabel, 64, 34, 0, 0, 5, 5);
        adLabel.setBackgroundColor(Color.BLACK);
        adLabel.setAlpha(0.3f);
        RelativeLayout.LayoutParams adLabelLp = (RelativeLayout.LayoutParams) adLabel.getLayoutParams();
        adLabelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLabelLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout adTextHolder = new RelativeLayout(App.get());
        setViewSizeAndMargin(adTextHolder, 64, 34, 0, 0, 5, 5);
        adTextHolder.setGravity(Gravity.CENTER);
        // The holder takes the label's LayoutParams object itself, so both share size, margins and
        // bottom-right rules, and the centred text sits over the dim box.
        adTextHolder.setLayoutParams(adLabelLp);

        TextView adTipLabel = new TextView(App.get());
        if (ChannelUtils.isInternational()) {
            adTipLabel.setText(BannerResources.string.str_ad_international);
        } else {
            adTipLabel.setText(BannerResources.string.str_ad);
        }

        adTipLabel.setTextColor(Color.WHITE);
        // Text size is in pixels scaled by density, for example 44 px at density 2.
        adTipLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * App.get().density);
        adTextHolder.addView(adTipLabel);

        rlBanner.addView(adLabel);
        rlBanner.addView(adTextHolder);
    }

    // 创建关闭按钮
    private ImageView createCloseButton() {


        ImageView iv = new ImageView(App.get());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) (50 * App.get().density),
                (int) (50 * App.get().density));
        // A 50-unit square in the top-right corner; a click runs removeAd, which removes the whole
        // container.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv.setImageResource(BannerResources.drawable.ic_close_pic);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAd();
            }
        });
        iv.setLayoutParams(lp);

        return iv;
    }

    private TextView createAdCloseIcon() {
        TextView adCloseIcon = new TextView(App.get());
        // A square as tall as the banner, 152 units, with a left margin from ResUtils.getPixel(2)
        // between it and the banner.
        int width = (int) (152 * App.get().density);
        ResUtils.setBackground(adCloseIcon, StyleableResources.drawable.ic_close_ad);
        int padding = ResUtils.getPixel(2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.setMargins(padding, 0, 0, 0);
        adCloseIcon.setLayoutParams(params);

        adCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdSwitchUtil.onCloseAdClick();
            }
        });
        return adCloseIcon;
    }

    private ViewGroup getBannerContainer() {
        // Created once per show cycle and attached to whichever activity is current then; later
        // calls return the same container until hideBanner sets the field to null.
        if (bannerContainer == null) {
            Activity activity = App.get().getCurActivity();
            bannerContainer = new LinearLayout(App.get());
            // A domestic container starts invisible until its image loads; an international one
            // shows at once.
            if (!bannerShown && !ChannelUtils.isInternational()) {
                bannerContainer.setVisibility(View.INVISIBLE);
            }
            bannerContainer.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER | Gravity.TOP;
            if (AdSwitchUtil.hasCloseAdIcon()) {
                // The width fits the banner alone at 960 units, or 1124 units with room for the
                // close icon; the height is the banner's 152.
                params.width = (int) (1124 * App.get().density);
            } else {
                params.width = (int) (960 * App.get().density);
            }
            params.height = (int) (152 * App.get().density);
            activity.addContentView(bannerContainer, params);

            // Scaling to 95% shrinks the drawn banner about the view's centre without changing its
            // layout size.
            bannerContainer.setScaleX(0.95f);
            bannerContainer.setScaleY(0.95f);
        }
        return bannerContainer;
    }

    /**
     * 删除BANNER图
     */
    public void removeAd() {
        LogUtils.info("pluginbanner removeAd = " + App.get().mainActivity.getClass().getName());
        ResUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // hideBanner detaches the container and does nothing when none exists;
                // recycleBitmap then frees the asset bitmap.
                hideBanner();
                //回收bitmap
                recycleBitmap();
            }
        });

    }


    /**
     * 隐藏Banner
     */
    private void hideBanner() {
        if (bannerContainer != null) {

            // 先隐藏容器，使画面消失
            bannerContainer.setVisibility(View.GONE);
            // 再清空容器，释放内存
            bannerContainer.removeAllViews();
            bannerContainer.destroyDrawingCache();
            // The old container leaves the activity's view tree, and setting the field to null
            // makes the next show create and attach a fresh one.
            if (bannerContainer.getParent() != null) {
                ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
            }
            bannerContainer = null;
            // Reset so the next domestic container starts hidden until its image loads.
            bannerShown = false;

        }
    }

    /**
     * 回收Bitmap
     */
    private void recycleBitmap() {
        // Only asset bitmaps from the international path are held here; setting the field to null
        // after recycling stops a second recycle.
        if (bannerBitmap != null) {
            bannerBitmap.recycle();
            bannerBitmap = null;
        }
    }


    private void onBannerClicked() {

        long currentClickTime = System.currentTimeMillis();
        // Clicks less than 500 ms after the last accepted click are dropped; for example, with
        // clicks at 1000 and 1300 ms, only the first acts.
        if (currentClickTime - lastClickTime >= 500) {

            lastClickTime = currentClickTime;

            if (AdTypeUtil.isOwnAd(adBean.getAdType())) {//自有广告
                reportAdClick();
                if (AdTypeUtil.isAppOpenType(adBean.getOpenType())) {
                    // Apps that accept a launch parameter get 17|ad|<ad id>, the same format that
                    // openAdLink sends.
                    if (ChannelUtils.supportsLaunchParam(adBean.getAppKey())) {
                        String launchParam = "17|ad|" + adBean.getAdID();
                        ChannelUtils.launchAppWithParam(adBean.getAppKey(), launchParam);
                    } else if (ChannelUtils.isAppInstalled(adBean.getAppKey())) {
                        ChannelUtils.launchApp(adBean.getAppKey(), false);
                    } else {
                        // On mobile data the link opens only after the activity started with
                        // request 8413 returns result 1 to onActivityResult; otherwise it opens
                        // straight away.
                        if (NetworkUtil.isMobileNetwork()) {
                            ActivityLauncher.startForResult(6, 8413);
                        } else {
                            openAdLink(adBean);
                        }
                    }
                } else if (AdTypeUtil.isLinkOpenType(adBean.getOpenType())) {
                    if (!TextUtils.isEmpty(adBean.getAppLink())) {
                        AdStatisticsReporter.openLink(17, adBean.getAppLink(), adBean.getAdID());
                    }
                }
            } else if (AdTypeUtil.isThirdPartyAd(adBean.getAdType())) {//第三方广告
                // Third-party clicks send the click event, hit each cm tracking URL, then open the
                // landing link set by fetchThirdPartyAd.
                reportAdClick();
                reportAdCmTracking();
                AdStatisticsReporter.openLink(17, adBean.getAppLink(), adBean.getAdID());
            }
        }
    }

    private void reportAdClick() {
        // The description stays empty for an ad that is neither own nor third-party; the event is
        // skipped only when the open type is exactly "0".
        String adTypeDes = "";
        if (AdTypeUtil.isOwnAd(adBean.getAdType())) {
            adTypeDes = AdTypeUtil.getOpenTypeDesc(adBean.getOpenType());
        } else if (AdTypeUtil.isThirdPartyAd(adBean.getAdType())) {
            adTypeDes = "第三方广告";
        }
        String openType = adBean.getOpenType();
        if (!"0".equals(openType)) {
            EventManager.getInstance().sendAdEvent("2E1E4B2F5F847709870BEC0F1E040C7F", adTypeDes, adBean.getAdID(), true);
        }
    }

    //处理直接点击的相关逻辑
    private void handleDirectClick(final String packageName) {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime >= 500) {
            lastClickTime = currentClickTime;
            EventManager.getInstance().sendEvent(CLICK_EVENT_ID, packageName);
            // The click is logged before the network check, so offline taps are counted even
            // though they only show a toast.
            if (!NetworkUtil.isNetworkConnected()) {
                //无网络提示
                ToastUtil.show(ResUtils.getString(BannerResources.string.no_net));
            } else {
                if (ChannelUtils.isAppInstalled(packageName)) {
                    ChannelUtils.launchApp(packageName, false);
                } else {
                    // An uninstalled game is handed to the download handler with a fixed source
                    // label.
                    AppDownloadHandler.downloadApp(packageName,
                            "900_顶部banner-宣传图");
                }
            }
        }
    }

    private void openAdLink(ADMediaBean adBean) {
        if (adBean != null) {
            // The parameter shadows the field; onActivityResult and onBannerClicked both pass the
            // field itself.
            String launchParam = "17|ad|" + adBean.getAdID();
            AppDownloadHandler.openAppLink(adBean.getAppLink(),
                    adBean.getAppKey(),
                    adBean.getAppName(),
                    launchParam,
                    1);
        }
    }

    private void setViewSizeAndMargin(View view, float width, float height, float marginLeft, float marginTop,
                                      float marginRight, float marginBottom) {
        // Existing params are kept so rules already added survive, and a view without params gets
        // a new 0x0 set; sizes and margins are in density units, for example a width of 64 at
        // density 1.5 becomes 96 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(0, 0);
        }
        float density = App.get().density;
        params.height = (int) (height * density);
        params.width = (int) (width * density);
        params.setMargins((int) (marginLeft * density), (int) (marginTop * density), (int) (marginRight * density), (int) (marginBottom * density));
        view.setLayoutParams(params);
    }

    private void reportAdShow() {
        String adTypeDes = "";
        if (AdTypeUtil.isOwnAd(adBean.getAdType())) {
            adTypeDes = AdTypeUtil.getOpenTypeDesc(adBean.getOpenType());
        } else if (AdTypeUtil.isThirdPartyAd(adBean.getAdType())) {
            adTypeDes = "第三方广告";
        }

        // Sent for every ad type; afterwards only third-party ads hit their pm impression URLs,
        // skipping empty ones.
        EventManager.getInstance().sendAdEvent("2D92860A7934990379614C706B5F2DCF", adTypeDes, adBean.getAdID(), true);


        if (AdTypeUtil.isThirdPartyAd(adBean.getAdType())) {
            if (adBean.getPm() != null && adBean.getPm().size() > 0) {
                for (String url : adBean.getPm()) {
                    if (!TextUtils.isEmpty(url)) {
                        AdTrackingManager.getInstance().report(url);
                    }
                }
            }
        }

    }

    private void reportAdCmTracking() {
        // Mirrors the pm loop in reportAdShow but uses the cm list; a null or empty list sends
        // nothing.
        if (AdTypeUtil.isThirdPartyAd(adBean.getAdType())) {
            if (adBean.getCm() != null && adBean.getCm().size() > 0) {
                for (String url : adBean.getCm()) {
                    if (!TextUtils.isEmpty(url)) {
                        AdTrackingManager.getInstance().report(url);
                    }
                }
            }
        }
    }

    /**
     * Returns the first listed package that is not installed, or null when all are; on
     * international builds createBannerView treats null as nothing to promote.
     */
    private String findUninstalledGame() {
        for (String packageName : GAME_PACKAGES) {
            if (!ChannelUtils.isAppInstalled(packageName)) {
                return packageName;
            }
        }
        return null;
    }

    //满足条件时用上次的位置重新添加Banner
    public void addGameBanner() {
        // Runs only when the app flags a pending banner and allows one; the flag is cleared before
        // addAd, so a repeated call does not add again.
        if (App.get().bannerPending && App.get().bannerAllowed) {
            App.get().bannerPending = false;
            addAd(pendingPosition);
        }
    }


}
