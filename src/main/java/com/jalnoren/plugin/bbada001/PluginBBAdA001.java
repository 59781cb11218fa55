/*
 * Supplies a Baidu AdView as the second ad slot of AdManager and passes the ad's show and close
 * events back to it. onCreate registers this plugin as AdManager's AdCallback, and the callback
 * methods here give slot types 1 and 2 and build their views. Slot one yields no view.
 * buildAdView02 creates the AdView once from configured ids and keeps it in adView. addAd and
 * removeAd hand show and hide requests to AdManager on the UI thread.
 */
package com.jalnoren.plugin.bbada001;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalnoren.manager.AdConfig;
import com.jalnoren.manager.AdManager;
import com.jalnoren.base.BasePlugin;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

/**
 * 描述：百度的广告引用
 */
public class PluginBBAdA001 extends BasePlugin implements AdManager.AdCallback {

    @Override
    public void onCreate() {
        AdManager.getInstance().registerCallback(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public int getAdView01Type() {
        return 1;
    }

    @Override
    public int getAdView02Type() {
        return 2;
    }

    @Override
    public View buildAdView01() {
        return null;
    }

    @Override
    public View buildAdView02() {
        // Built lazily: after the first success, every call returns the same AdView. When either
        // id is missing nothing is cached, so the next call tries again.
        if (adView == null) {
            String adId = AdConfig.getValue(AdConfig.getInstance().androidInfo, "and_baiduad_app_space_id");
            String appId = AdConfig.getMetaValue(AdConfig.getInstance().appInfo, "BaiduMobAd_APP_ID");
            if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(appId)) {
                return null;
            }
            adView = new AdView(mActivity, adId);
            adView.setListener(new AdListener());
            // setAppSid is a static call, so the app id is set for the AdView class and not only
            // for this instance.
            AdView.setAppSid(mActivity, appId);
        }
        return adView;
    }


    public void addAd(Integer adType){
        // runOnUiThread runs the call at once when already on the UI thread and otherwise queues
        // it. In both cases showAd receives adType unchanged.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showAd(adType);
            }
        });
    }


    public void removeAd(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().hideAd();
            }
        });
    }

    private AdView adView;

    /**
     * Only onAdShow and onAdClose are forwarded to AdManager. Readiness, clicks, failures and
     * switches are ignored here.
     */
    class AdListener implements AdViewListener {

        @Override
        public void onAdReady(AdView adView) {
        }

        @Override
        public void onAdShow(JSONObject info) {
            AdManager.getInstance().onAdShown();
        }

        @Override
        public void onAdClick(JSONObject info) {
        }

        @Override
        public void onAdFailed(String reason) {

        }

        @Override
        public void onAdSwitch() {
        }

        @Override
        public void onAdClose(JSONObject info) {
            AdManager.getInstance().onAdClosed();
        }

    }
}
