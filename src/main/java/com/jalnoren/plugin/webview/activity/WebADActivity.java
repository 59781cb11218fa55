/*
 * Shows an ad page in a portrait WebView beneath back and close buttons and an ad label, for the
 * URL, advertiser and placement passed in the launching intent. The first page start adds a
 * spinner; the first page finish removes it, sends a display event and starts a one-second timer
 * whose fifth tick sends a stay event. A load error instead shows a button that opens Wi-Fi
 * settings. The static flags impressionSent and closed are shared across instances and reset
 * whenever a web view is built; the report methods send nothing once closeAd has set closed.
 */
package com.jalnoren.plugin.webview.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.analytics.EventManager;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.utils.ResUtils;
import com.jalnoren.plugin.webview.R;
import com.jalnoren.widgets.BBActivity;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class WebADActivity extends BBActivity {

    /**
     * Static, so it is shared by every instance; setupWebView resets it, and startCountdown sets
     * it so the display event and the timer start at most once per built web view.
     */
    private static boolean impressionSent;
    private WebView webView;
    private String url;
    /**
     * Keeps the full "prefix|advertiser" string, because resolveReportKey overwrites `advertiser`
     * with the part after the bar.
     */
    private String advertiserParts;
    private String advertiser;
    private RelativeLayout rootLayout;
    private Timer timer;
    private RelativeLayout loadingLayout;
    private boolean showLoading;
    /**
     * Static; set by closeAd and read by both report methods, including reportStay on the timer
     * thread, so a stay tick that lands after closing sends nothing.
     */
    private static boolean closed;
    /**
     * Counted up only on the timer thread and never reset, so it holds the ticks since the
     * countdown began.
     */
    private int elapsedSeconds;
    /**
     * Defaults to 0 when the extra is missing, which matches no report case, so no events are
     * sent.
     */
    private int adPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupWebView reads url and showLoading, so both must be set before initContentView
        // builds the view.
        url = getIntent().getStringExtra("url");
        advertiser = getIntent().getStringExtra("vertiser");
        adPlace = getIntent().getIntExtra("adPlace", 0);
        showLoading = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setScreenRotation() {
        // Locks this screen to portrait whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        // webView is only created in setupWebView, so it stays null if the content view was never
        // built.
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        // Cancelling here stops the stay countdown for good: a cancelled Timer is not restarted on
        // resume. The field is read once, as the timer thread may clear it.
        Timer running = timer;
        if (running != null) {
            running.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private void addControlButtons() {

        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Both buttons are square, a tenth of the screen width in portrait or of its height in
        // landscape; for example, a 1080 px width gives 108 px buttons.
        float size;
        if (App.getInstance().isPortrait) {
            size = App.getInstance().screenWidth / 10;
        } else {
            size = App.getInstance().screenHeight / 10;
        }

        final Button backBtn = new Button(this);
        backBtn.setBackgroundResource(R.mipmap.jalnoren_ad_back_btn);
        RelativeLayout.LayoutParams backBtnLayoutParams = new RelativeLayout.LayoutParams((int) size, (int) size);
        backBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeLayout.addView(backBtn, backBtnLayoutParams);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the page history first and closes the ad only at its start; making
                // the button unclickable keeps a second tap from calling closeAd again.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    v.setClickable(false);
                    closeAd();
                }
            }
        });
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shrinks the button to 80% while pressed and restores it on release; returning
                // false lets the click listener still receive the event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        backBtn.setScaleX(0.8f);
                        backBtn.setScaleY(0.8f);
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                        backBtn.setScaleX(1.0f);
                        backBtn.setScaleY(1.0f);
                        break;
                }
                return false;
            }
        });

        final Button closeBtn = new Button(this);
        closeBtn.setBackgroundResource(R.mipmap.jalnoren_ad_clo_btn);
        RelativeLayout.LayoutParams closeBtnLayoutParams = new RelativeLayout.LayoutParams((int) size, (int) size);
        closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(closeBtn, closeBtnLayoutParams);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                closeAd();
            }
        });
        closeBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        closeBtn.setScaleX(0.8f);
                        closeBtn.setScaleY(0.8f);
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                        closeBtn.setScaleX(1.0f);
                        closeBtn.setScaleY(1.0f);
                        break;
                }
                return false;
            }
        });

        // Added after the web view, so the buttons are drawn over the page.
        rootLayout.addView(relativeLayout, layoutParams);
    }

    @Override
    protected View initContentView() {
        RelativeLayout relativeLayout = new RelativeLayout(this);

        // rootLayout holds the web view, the buttons, the label and any no-network overlay,
        // stacked in the order they are added.
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setBackgroundColor(Color.WHITE);

        relativeLayout.addView(rootLayout);

        // setupWebView must run first so the web view sits at the bottom, and the label, added
        // last, is drawn over the buttons' layer.
        setupWebView();
        addControlButtons();
        addAdLabel();
        return relativeLayout;
    }

    private void addAdLabel() {
        // Sizes are scaled from a 720 px base: a display width of 1080 gives a 75 x 51 px label,
        // 15 px margins and 30 px text.
        float currentSize = App.getInstance().isPortrait ? App.getInstance().displayWidth : App.getInstance().displayHeight;
        float width = 50 * currentSize / 720;
        float height = 34 * currentSize / 720;
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int)
                height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, (int) (10 * currentSize / 720), (int) (10 * currentSize / 720));
        textView.setLayoutParams(layoutParams);
        textView.setText("广告");
        textView.setBackgroundColor(ResUtils.getColor(R.color.text_bg));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * currentSize / 720);
        textView.setGravity(Gravity.CENTER);
        rootLayout.addView(textView, layoutParams);
    }

    private void setupWebView() {
        // Resetting the shared flags here gives this instance a fresh display report and stay
        // countdown.
        impressionSent = false;
        closed = false;
        webView = new WebView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // This setting exists only from API 17, hence the version check; it lets page media
            // play without a tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with any other scheme, such as "tel:123", are handed to the system;
                // returning true stops the WebView loading them, and a link no app can open is
                // only logged.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {
                        LogUtils.logError("not http or https");
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Removing and clearing the spinner here means onPageFinished will not start the
                // countdown for a page that failed.
                if (loadingLayout != null) {
                    view.removeView(loadingLayout);
                    loadingLayout = null;
                }
                showNoNetwork();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // showLoading turns false after the first spinner, so later page starts and
                // redirects show none.
                if (loadingLayout == null && showLoading) {
                    loadingLayout = new RelativeLayout(App.getInstance().getCurrentActivity());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ProgressBar pb = new ProgressBar(App.getInstance().mainActivity);
                    // The spinner is a square one sixth of screenBaseSize, centred over the web
                    // view it is added to.
                    float barSize = App.getInstance().screenBaseSize / 6;
                    float barHeight = App.getInstance().screenBaseSize / 6;
                    RelativeLayout.LayoutParams pbLp = new RelativeLayout.LayoutParams((int) barSize, (int) barHeight);
                    pbLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    pb.setIndeterminateDrawable(App.getInstance().getResources().getDrawable(R.drawable.bb_progress_bus_anim));
                    loadingLayout.addView(pb, pbLp);
                    view.addView(loadingLayout, layoutParams);
                    showLoading = false;
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                // Only the finish that removes the first page's spinner starts the countdown;
                // later finishes find loadingLayout null.
                if (loadingLayout != null) {
                    view.removeView(loadingLayout);
                    loadingLayout = null;
                    startCountdown();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                try {
                    // Cancelling refuses the page with the certificate error instead of loading
                    // it; if cancelling throws, the ad screen closes.
                    handler.cancel();
                } catch (Exception e) {
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are passed to the system viewer and the ad page closes right after;
                // a download no app can take is only logged.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtils.logError("no app for the download");
                }
                closeAd();
            }
        });

        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url);
            }
        }

        rootLayout.addView(webView);
    }

    private void startCountdown() {
        //启动定时器
        if (!impressionSent) {
            // The display event is sent before the flag is set and the timer starts, so it
            // precedes any stay event.
            reportDisplay();
            impressionSent = true;

            timer = new Timer();
            // Ticks every second, the first a second from now; the fifth tick sends the stay event
            // and stops the timer.
            timer.schedule(new DisplayTimerTask(), 1000, 1000);
        }
    }

    /**
     * Runs on the Timer's background thread: ticks come at 1 s through 5 s, the fifth makes
     * elapsedSeconds 5, and cancelling then leaves no sixth tick. If onPause or closeAd cancels
     * the timer before then, no stay event is sent.
     */
    private class DisplayTimerTask extends TimerTask {

        @Override
        public void run() {
            elapsedSeconds++;

            if (elapsedSeconds >= 5) {
                //上报友盟
                LogUtils.logError("web发送umeng");
                reportStay();

                //关闭定时器
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    }

    /**
     * The overlay is added on top of everything already in rootLayout, and a new one is added for
     * each reported error.
     */
    private void showNoNetwork() {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        Button settingBtn = new Button(this);
        settingBtn.setBackgroundResource(R.mipmap.jalnoren_web_no_network);
        RelativeLayout.LayoutParams settingBtnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        settingBtnLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(settingBtn, settingBtnLayoutParams);
        rootLayout.addView(relativeLayout, layoutParams);

        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                // Opens the system Wi-Fi settings with request code 2.
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * Cancelling the timer stops a pending stay event, and setting closed makes any report that is
     * still running return early; the screen then fades out.
     */
    private void closeAd() {
        Timer running = timer;
        if (running != null) {
            running.cancel();
        }
        closed = true;
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Placements 4 and 17 use fixed event IDs, 16 takes its ID from the advertiser prefix, and any
     * other placement sends nothing. For 16, reportDisplay has already cut `advertiser` down, so
     * resolveReportKey works from the saved string.
     */
    private void reportStay() {
        if (closed) {
            return;
        }
        if (TextUtils.isEmpty(advertiser)) {
            return;
        }
        String eventId = "";
        switch (adPlace) {
            case 4:
                eventId = "e2fac5d8b71b4732bc53aba92c065a11";
                break;
            case 16:
                eventId = resolveReportKey();
                break;
            case 17:
                eventId = "D50AE11F34A56F11A2DA2222343BC43B";
                break;
            default:
                break;
        }
        // An empty ID means an unknown placement or prefix, so nothing is sent.
        if (!TextUtils.isEmpty(eventId)) {
            EventManager.getInstance().sendEvent(eventId, "停留超过5秒", advertiser);
        }
    }

    /**
     * Splits "prefix|name": "1|name" and "2|name" each give their own key and leave `advertiser`
     * as "name"; "3|name" gives an empty key but still replaces `advertiser`; a value with no bar,
     * or with two bars, gives "" and leaves `advertiser` unchanged.
     */
    private String resolveReportKey() {
        // Saves the original string on first use; later calls split the saved copy because
        // `advertiser` has been replaced.
        if (TextUtils.isEmpty(advertiserParts)) {
            advertiserParts = advertiser;
        }
        String[] advertiserSplit = advertiserParts.split("\\|");
        if (advertiserSplit.length == 2) {
            String reportKey = "";
            if ("1".equals(advertiserSplit[0])) {
                reportKey = "F3CAB82FDF30AA4B0E6D61BC6C51B120";
            } else if ("2".equals(advertiserSplit[0])) {
                reportKey = "E3AD2F4985FF242604FC2289FEE6112B";
            }
            advertiser = advertiserSplit[1];
            return reportKey;
        }
        return "";
    }

    /**
     * Picks the event ID the same way as reportStay and sends the display event for the current
     * advertiser.
     */
    private void reportDisplay() {
        if (closed) {
            return;
        }
        if (TextUtils.isEmpty(advertiser)) {
            return;
        }
        String eventId = "";
        switch (adPlace) {
            case 4:
                eventId = "e2fac5d8b71b4732bc53aba92c065a11";
                break;
            case 16:
                eventId = resolveReportKey();
                break;
            case 17:
                eventId = "D50AE11F34A56F11A2DA2222343BC43B";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(eventId)) {
            // For placement 16, `advertiser` is now the part after the bar, so the event carries
            // only the name.
            EventManager.getInstance().sendEvent(eventId, "展示", advertiser);
        }
    }

}
