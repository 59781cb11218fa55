/*
 * Shows a picture quiz in a dimmed full-screen activity: one question image above a grid of two
 * rows of three answer views. The user must tap every right answer, and only then does the
 * activity finish with result 1. initContentView builds the view tree. initData then reads the
 * intent's "kind", places the title, and deals the first question from one of two sources: cached
 * ad data from slot 9, used only when kind is below 3 and the cache is not empty, or the bundled
 * raw question bank. Every later deal reuses the same six AnswerView objects. onSelect counts
 * right taps against answerCount. A wrong tap clears that progress and deals again, until the
 * fourth wrong tap closes the screen. Clips share one MediaPlayer field, and each new clip
 * releases the one before it.
 */
package com.jalnoren.plugin.verify.widgets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.analytics.EventManager;
import com.jalnoren.app.App;
import com.jalnoren.audio.AudioManager;
import com.jalnoren.bean.LocalADBean;
import com.jalnoren.bean.QBankBean;
import com.jalnoren.cache.AdCacheHelper;
import com.jalnoren.network.AdApiClient;
import com.jalnoren.utils.BitmapUtils;
import com.jalnoren.utils.IoUtils;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.utils.PlayerManager;
import com.jalnoren.utils.ResUtils;
import com.jalnoren.utils.callback.StringCallback;
import com.jalnoren.plugin.verify.VerifyImages;
import com.jalnoren.plugin.verify.VerifyResourceIds;
import com.jalnoren.plugin.verify.bean.Answer;
import com.jalnoren.plugin.verify.bean.QuestionBean;
import com.jalnoren.plugin.verify.bean.QuestionList;
import com.jalnoren.plugin.verify.bean.SubviewLocation;
import com.jalnoren.widgets.BBActivity;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 解锁Activity
 */
public class VerifyActivity extends BBActivity implements View.OnClickListener, AnswerView.SelectCallback {

    private final String logTag = getClass().getName();// 日志标签
    private SubviewLocation layoutConfig;// 所有布局的坐标
    /**
     * Read from the intent extra "fixed", falling back to the app-wide setting; it picks both the
     * coordinate set built by SubviewLocation and which root-view initializer wraps contentLayout.
     */
    private boolean isFixed;
    private RelativeLayout rootLayout;// 原始布局
    private List<QBankBean> qBankList;// 题库
    private String rawData;// 缓存数据
    private LocalADBean adBean;// 解析后的Bean
    private String questionJson;// raw数据
    private List<AnswerView> answerViews;// 答案视图列表
    private MediaPlayer mediaPlayer;// 播放器
    /**
     * True only when cached data was non-empty and kind is below 3; setupOnlineQuestion turns it
     * back to false if showing an ad question throws, and from then on every deal in this activity
     * is local.
     */
    private boolean isOnline;// 是否有广告
    /**
     * Index of the last dealt question, into qBankList when online or into
     * VerifyImages.questionImages when local; randomIndexExcept reads it so that two deals in a
     * row differ whenever more than one question exists.
     */
    private int currentIndex;// 当前题目下标
    /**
     * Stays false for the first second after onCreate; until then tryExit does nothing and the
     * close button swallows its touches, so a stray early tap or back press cannot dismiss the
     * screen.
     */
    private boolean isInteractive;// 是否已经可交互了
    /**
     * answerCount is set on each deal from the number of right answers; answeredCount goes back to
     * 0 on each deal and each wrong tap; wrongCount is never reset, so misses add up across deals
     * for the life of the activity.
     */
    private int answerCount, answeredCount, wrongCount;// 正确答案个数，已选对个数，答错次数
    /**
     * Taken from the intent extra "kind" with default 0; it selects the title image and its
     * coordinates, decides whether cached ad data may be used (only below 3), and picks the clip
     * played at start for 3, 4 and 5.
     */
    private int kind;// 入口

    /**
     * -----------------------------------------
     * | contentLayout  整个内容的容器            |
     * |   bgLayout    背景布局                  |
     * |   titleView     标题布局                 |
     * |   questionImage         题目视图        |
     * |   answerViews           答案视图列表     |
     * |   closeButton          关闭按钮        |
     * |   refreshButton           刷新按钮     |
     * -----------------------------------------
     */
    private RelativeLayout bgLayout, overlayLayout, contentLayout;// 背景布局，蒙层，内容布局
    private RelativeLayout closeButton, refreshButton;// 关闭按钮，刷新按钮
    private ImageView titleView, questionImage;// 主名称，题目图片
    private boolean isReadyFlag;
    /**
     * Lets tryExit call setResult(0) at most once; onCorrectAnswer sets result 1 without touching
     * this flag.
     */
    private boolean hasResult = false;// 是否设置过Result了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One second after creation the screen starts accepting exits and close-button presses;
        // see isInteractive.
        ResUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                isInteractive = true;
            }
        }, 1000);
    }

    /**
     * Empty override, so this screen applies no rotation of its own through this hook.
     */
    @Override
    protected void setScreenRotation() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AudioManager.getInstance().isEnabled()) {
            AudioManager.getInstance().resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing and nulling the player on pause stops any clip in progress, and the null lets
        // the play methods treat the player as idle afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The mv and we no-wifi clips play through PlayerManager rather than mediaPlayer, so they
        // are stopped here separately.
        PlayerManager.getInstance().stop();
        if (AudioManager.getInstance().isEnabled()) {
            AudioManager.getInstance().pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Answer views are released before the tree is emptied; releaseAnswerViews also nulls the
        // list, which the delayed re-enable in resetAnswers checks.
        releaseAnswerViews();
        rootLayout.removeAllViews();
        rootLayout = null;
    }

    @Override
    protected View initContentView() {
        // Order sets drawing order: the overlay goes into rootLayout before contentLayout, so it
        // lies beneath it, and the background panel is added to contentLayout before the buttons
        // and question image so they draw over it. The title view is only created here;
        // setTitleByKind, called from initData, lays it out and adds it, and answer views are
        // added later by fillAnswerViews.
        rootLayout = new RelativeLayout(this);
        initLayoutConfig();
        initOverlay();
        initContentLayout();
        initBackground();
        initRefreshButton();
        initCloseButton();
        initTitleView();// （主名称）
        initQuestionImage();//题目图片
        return rootLayout;
    }

    /**
     * 初始化布局配置，参数，所有参数都在这里获取
     */
    private void initLayoutConfig() {
        isFixed = getIntent().getBooleanExtra("fixed", App.get().fixedScreen);
        //定义所有布局的坐标
        layoutConfig = new SubviewLocation(isFixed);
    }

    @Override
    protected void initData() {
        // setTitleByKind needs titleView and contentLayout, so the content view must already be
        // built. setResult(0) runs before any answer so that leaving without solving reports 0
        // unless onCorrectAnswer later sets 1.
        kind = getIntent().getIntExtra("kind", 0);
        setTitleByKind(kind);
        rawData = AdCacheHelper.getCacheData(9);//缓存数据
        loadData();
        setResult(0);
        // Kind 6 gets the same title as 3 to 5 but no clip; other kinds play nothing.
        if (kind == 3) {
            playNoWifiZhSound();
        } else if (kind == 4) {
            playNoWifiMvSound();
        } else if (kind == 5) {
            playNoWifiWeSound();
        }
    }

    // ----------加载数据，解析数据，初始化题目Bean----------

    /**
     * 加载数据，解析数据，初始化题目Bean
     */
    private void loadData() {
        // The list must exist before the first deal, because fillAnswerViews decides between
        // building and reusing views from its size.
        if (answerViews == null)
            answerViews = new ArrayList<>();
        if (!TextUtils.isEmpty(rawData)) {
            // For kind 3 and above, cached data is ignored and isOnline stays false, so the local
            // bank is used even when the cache has content.
            if (kind < 3) {
                isOnline = true;
                LogUtils.logWithTag(logTag, "解锁 获取数据 ＝ " + rawData);
                adBean = new Gson().fromJson(rawData, LocalADBean.class);
            }

        }
        // The load event reports the mode chosen just above, before the first deal; a later
        // fallback to local questions does not resend it.
        trackLoadEvent();
        prepareQuestions();
    }

    // ----------内容布局----------

    private void initContentLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout = new RelativeLayout(this);
        contentLayout.setLayoutParams(params);
        if (isFixed) {
            initRootView(contentLayout);
        } else {
            initRootView4Horizon(contentLayout);
        }
        rootLayout.addView(contentLayout);
    }

    // ----------蒙层----------

    private void initOverlay() {
        overlayLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        overlayLayout.setLayoutParams(params);
        // A black layer at 60% opacity covers the screen; its click listener sends a tap outside
        // the content panel to tryExit.
        overlayLayout.setBackgroundColor(Color.BLACK);
        overlayLayout.setAlpha(0.6f);
        overlayLayout.setOnClickListener(this);
        rootLayout.addView(overlayLayout);
    }

    // ----------内容背景----------

    private void initBackground() {
        bgLayout = new RelativeLayout(this);
        initNormalView(bgLayout,
                layoutConfig.mBgLayoutWidth, layoutConfig.mBgLayoutHeight,
                layoutConfig.mBgLayoutMarginLeft, layoutConfig.mBgLayoutMarginTop);
        ResUtils.setBackground(bgLayout, VerifyResourceIds.drawable.bg_verify);
        // Making the panel clickable lets it take taps on its own area, and onClick only logs
        // them, so tapping the panel does not close the screen the way tapping the overlay does.
        bgLayout.setOnClickListener(this);
        contentLayout.addView(bgLayout);
    }

    // ----------关闭按钮----------

    private void initCloseButton() {
        closeButton = new RelativeLayout(this);
        ResUtils.setBackground(closeButton, VerifyResourceIds.drawable.btn_close_verify);
        initNormalView(closeButton,
                layoutConfig.mCloseBtnWidth, layoutConfig.mCloseBtnHeight,
                layoutConfig.mCloseBtnMarginLeft, layoutConfig.mCloseBtnMarginTop);
        closeButton.setOnClickListener(this);
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the screen is not yet interactive, returning true consumes the touch, so
                // the click never reaches onClick and the close button cannot exit. Afterwards the
                // button shrinks to 80% on press and returns to full size on release, and
                // returning false lets the normal click run tryExit.
                if (isInteractive) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setScaleX(0.8f);
                        v.setScaleY(0.8f);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                    }
                    return false;
                } else {
                    return true;
                }
            }
        });

        contentLayout.addView(closeButton);
    }

    // ----------刷新按钮----------

    private void initRefreshButton() {
        refreshButton = new RelativeLayout(this);
        ResUtils.setBackground(refreshButton, VerifyResourceIds.drawable.btn_refresh);
        initNormalView(refreshButton,
                layoutConfig.mRefreshBtnWidth, layoutConfig.mRefreshBtnHeight,
                layoutConfig.mRefreshBtnMarginLeft, layoutConfig.mRefreshBtnMarginTop);
        refreshButton.setOnClickListener(this);
        refreshButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Always returns false, so onClick also runs for this button, but onClick only
                // logs it; the redeal itself happens here on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.log("ACTION_DOWN");
                    if (canRefresh) {
                        v.setScaleX(0.8f);
                        v.setScaleY(0.8f);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The refresh clip plays on every release, even one outside the button or
                    // during the cooldown, provided mediaPlayer is not already playing.
                    playRefreshSound();
                    LogUtils.log("ACTION_UP");
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                    // A release on the button deals a new question only while refresh is allowed;
                    // it then blocks the button for one second, which limits how fast questions
                    // can be redrawn.
                    if (canRefresh && event.getX() >= 0 && event.getX() < v.getWidth()
                            && event.getY() >= 0 && event.getY() < v.getHeight()) {
                        resetAnswers();
                        disableClickTemporarily(v);
                    }
                }
                return false;
            }
        });

        contentLayout.addView(refreshButton);
    }

    /**
     * Set false by disableClickTemporarily for one second; the touch listener checks it both for
     * the press shrink and for the redeal.
     */
    private boolean canRefresh = true;

    /**
     * 暂时1秒不让点击
     */
    private void disableClickTemporarily(View v) {
        LogUtils.log("delayClick");
        canRefresh = false;
        v.setClickable(false);
        ResUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                canRefresh = true;
                v.setClickable(true);
            }
        }, 1000);
    }

    /**
     * Deals a new question, then disables every answer view for one second so taps on the freshly
     * shown images are not counted at once. The delayed task checks for a null or empty list
     * because onDestroy may have released the views before it runs.
     */
    private void resetAnswers() {
        prepareQuestions();
        for (int i = 0; i < answerViews.size(); i++) {
            answerViews.get(i).setClickEnabled(false);
        }
        ResUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (answerViews != null && answerViews.size() > 0) {
                    for (int i = 0; i < answerViews.size(); i++) {
                        answerViews.get(i).setClickEnabled(true);
                    }
                }
            }
        }, 1000);
    }

    // ----------清除视图----------

    private void clearViews() {
        // Detaches the question image and every answer view from contentLayout but keeps the
        // answerViews list and its six entries.
        contentLayout.removeView(questionImage);

        LogUtils.log("mAnswerViewList size = " + answerViews.size());
        for (int i = 0; i < answerViews.size(); i++) {
            contentLayout.removeView(answerViews.get(i));
        }
    }

    // ----------主名称----------

    private void initTitleView() {
        titleView = new ImageView(this);
    }

    /**
     * Each kind group uses its own title drawable and its own coordinate set from layoutConfig.
     * For kind 0 or any value not listed, the view gets no background and no layout from here, but
     * it is still added to contentLayout.
     */
    private void setTitleByKind(int kind) {
        if (kind == 1) {
            ResUtils.setBackground(titleView, VerifyResourceIds.drawable.title1);
            initNormalView(titleView,
                    layoutConfig.mTitleParentViewWidth, layoutConfig.mTitleParentViewHeight,
                    layoutConfig.mTitleParentViewMarginLeft, layoutConfig.mTitleParentViewMarginTop);
        } else if (kind == 2) {
            ResUtils.setBackground(titleView, VerifyResourceIds.drawable.title2);
            initNormalView(titleView,
                    layoutConfig.mTitleCenterViewWidth, layoutConfig.mTitleCenterViewHeight,
                    layoutConfig.mTitleCenterViewMarginLeft, layoutConfig.mTitleCenterViewMarginTop);
        } else if (kind == 3 || kind == 4 || kind == 5 || kind == 6) {
            ResUtils.setBackground(titleView, VerifyResourceIds.drawable.title3);
            initNormalView(titleView,
                    layoutConfig.mTitleNetWorkViewWidth, layoutConfig.mTitleNetWorkViewHeight,
                    layoutConfig.mTitleNetWorkViewMarginLeft, layoutConfig.mTitleNetWorkViewMarginTop);
        }
        contentLayout.addView(titleView);
    }

    // ----------准备数据----------

    private void prepareQuestions() {
        // Progress from the previous question is dropped on every deal, both on refresh and after
        // a wrong tap.
        answeredCount = 0;
        // Choice between the local and ad sources is made by isOnline.
        if (!isOnline) {
            //无广告的话
            setupLocalQuestion();
        } else {
            //有广告
            setupOnlineQuestion();
        }
    }

    // ----------在线广告----------

    private void setupOnlineQuestion() {
        // A null adBean falls back to the local bank. A null or empty qbank deals nothing at all,
        // and there is no fallback in that case.
        if (adBean != null) {
            qBankList = adBean.getQbank();
            if (qBankList != null && qBankList.size() > 0) {
                // randomIndexExcept draws from the whole bank while avoiding the previous index;
                // for example, with 4 entries and currentIndex 1, it draws again until the result
                // is 0, 2 or 3.
                int count = qBankList.size();
                LogUtils.logWithTag(logTag, "解锁 size =" + qBankList.size());
                // 随机出一个题目
                currentIndex = randomIndexExcept(count);
                QBankBean question = qBankList.get(currentIndex);
                // Any exception while decoding the image or building the answers switches this
                // activity to local mode for good and deals a local question in its place.
                try {
                    showQuestion(currentIndex);
                    setupAnswerPaths(question);
                } catch (Exception e) {
                    e.printStackTrace();
                    isOnline = false;
                    setupLocalQuestion();
                }
            }
        } else {
            setupLocalQuestion();
        }

    }

    // ----------离线本地数据----------

    private void setupLocalQuestion() {
        QuestionBean bean = pickQuestion();
        if (bean != null) {
            // The first character of the name is dropped and the rest is parsed as a 1-based
            // number; a name such as "q3" gives question image index 2.
            String questionName = bean.getqName();
            // 展示题面
            showQuestion(Integer.parseInt(questionName.substring(1, questionName.length())) - 1);
            // 解析答案
            List<Answer> answers = parseAnswers(bean.getrImage());
            // 填充答案区
            fillAnswerViews(answers);
        }
    }

    /**
     * Each comma-separated name is parsed the same way; for example, "a2,a5" gives answer image
     * indexes 1 and 4, both marked right.
     */
    private List<Answer> parseAnswers(String ansString) {
        String[] ans = ansString.split(",");
        List<Answer> answerList = new ArrayList<>();
        for (String name : ans) {
            int index = Integer.parseInt(name.substring(1, name.length())) - 1;
            Answer answer = new Answer(true);
            answer.setIndex(index);
            answerList.add(answer);
        }
        // answerCount is taken before padding, so decoys never count toward finishing. Padding and
        // shuffling happen only for fewer than six right answers; at six or more the list keeps
        // its listed order, and fillAnswerViews reads only the first six.
        answerCount = answerList.size();
        if (answerList.size() < 6) {
            answerList = padAnswers(answerList);
        }
        return answerList;
    }

    /**
     * Mutates and returns the same list; for example, 2 right answers get 4 decoys to reach 6. The
     * shuffle stops the right answers from always filling the first cells.
     */
    private List<Answer> padAnswers(List<Answer> input) {
        int need = 6 - input.size();
        for (int i = 0; i < need; i++) {
            Answer answer = createDecoyAnswer(input);
            input.add(answer);
        }
        Collections.shuffle(input);
        return input;
    }

    /**
     * Draws a random answer image index and draws again while it is already in the list, so decoys
     * never repeat each other or a right answer. The loop needs answerImages to hold more entries
     * than the list.
     */
    private Answer createDecoyAnswer(List<Answer> input) {
        int index = new Random().nextInt(VerifyImages.answerImages.length);

        while (containsIndex(input, index)) {
            index = new Random().nextInt(VerifyImages.answerImages.length);
        }

        Answer answer = new Answer(false);
        answer.setIndex(index);
        return answer;
    }

    /**
     * Linear scan that stops at the first match.
     */
    private boolean containsIndex(List<Answer> input, int index) {
        boolean result = false;
        for (int i = 0; i < input.size(); i++) {
            if (input.get(i).getIndex() == index) {
                result = true;
                break;
            }
        }

        return result;
    }

    // ----------题目图----------

    /**
     * 初始化题目图片
     */
    private void initQuestionImage() {
        questionImage = new ImageView(this);
        initNormalView(questionImage,
                layoutConfig.mQuestionViewWidth, layoutConfig.mQuestionViewHeight,
                layoutConfig.mQuestionViewMarginLeft, layoutConfig.mQuestionViewMarginTop);
        // The cast needs initNormalView to have set RelativeLayout.LayoutParams; the added rule
        // centres the image horizontally within contentLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) questionImage.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        questionImage.setLayoutParams(params);

        contentLayout.addView(questionImage);
    }

    /**
     * 展示题目
     */
    private void showQuestion(int questionIndex) {
        // In online mode the image is decoded from the ad folder; in local mode it comes from the
        // bundled resource array at questionIndex.
        if (isOnline) {
            Bitmap questionBitmap = loadQuestionBitmap(questionIndex);
            questionImage.setImageBitmap(questionBitmap);
        } else {
            questionImage.setImageResource(VerifyImages.questionImages[questionIndex]);
        }
        // Grows the image from 10% to 110% around its centre over 150 ms. No fill-after is set, so
        // the image returns to normal size when the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.1f, 0.1f, 1.1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        questionImage.startAnimation(scaleAnimation);
    }

    private Bitmap loadQuestionBitmap(int index) {
        QBankBean question = qBankList.get(index);
        // The path is built as folder plus "/" plus image name plus ".png"; for example, folder
        // "/d/ad" and name "q1" give "/d/ad/q1.png".
        String path = adBean.getFolderPath() + "/" + question.getqNameImage() + ".png";
        LogUtils.logWithTag(logTag, path);
        return BitmapUtils.decodeFile(path);
    }

    private void setupAnswerPaths(QBankBean question) {
        List<String> answerPaths = new ArrayList<>();

        String rightNames = question.getqRImage();
        String[] right = new String[]{};
        if (!TextUtils.isEmpty(rightNames)) {
            right = rightNames.split(",");
        }
        // Right names are added before wrong names, so the test i < answerCount below marks
        // exactly the right ones before the shuffle; with 2 right and 4 wrong, entries 0 and 1 are
        // right. An empty name string adds no entries, and fillAnswerViews reads six answers, so
        // together the two lists need at least six.
        answerCount = right.length;

        String wrongNames = question.getqWImage();
        String[] wrong = new String[]{};
        if (!TextUtils.isEmpty(wrongNames)) {
            wrong = wrongNames.split(",");
        }

        String prefix = adBean.getFolderPath() + "/";
        for (String rightName : right) {
            answerPaths.add(prefix + rightName + ".png");
        }
        for (String wrongName : wrong) {
            answerPaths.add(prefix + wrongName + ".png");
        }

        List<Answer> answers = new ArrayList<>();

        for (int i = 0; i < answerPaths.size(); i++) {
            Answer a = new Answer(i < answerCount);
            a.setPath(answerPaths.get(i));
            answers.add(a);
        }
        Collections.shuffle(answers);

        fillAnswerViews(answers);
    }

    private void fillAnswerViews(List<Answer> answers) {
        // Walks 2 rows of 3 columns with index equal to row times 3 plus column. On the first deal
        // the list is empty, so six views are built and placed. On later deals the list holds six,
        // so each existing view only gets a new image, a reset and a new right flag, and the view
        // tree is left unchanged.
        int index = 0;
        for (int row = 0; row < 2; row++) {//2行
            for (int column = 0; column < 3; column++) {//每行3个
                if (answerViews.size() == 6) {
                    if (isOnline) {
                        // ExitDismissListener lets the answer view call tryExit.
                        answerViews.get(index).setImageWithPath(answers.get(index).getPath(), new ExitDismissListener());
                    } else {
                        answerViews.get(index).setImageWithResource(VerifyImages.answerImages[answers.get(index).getIndex()]);
                    }
                    answerViews.get(index).reset();
                    answerViews.get(index).setIsRight(answers.get(index).isRight());
                } else {
                    // 真实答案
                    AnswerView answerView = new AnswerView(this);
                    // 是否为正确答案
                    answerView.setIsRight(answers.get(index).isRight());
                    if (isOnline) {
                        answerView.setImageWithPath(answers.get(index).getPath(), new ExitDismissListener());
                    } else {
                        answerView.setImageWithResource(VerifyImages.answerImages[answers.get(index).getIndex()]);
                    }
                    answerView.setSelectCallback(this);
                    // Each cell's offset adds one spacing and one width per column before it; with
                    // a base of 10, spacing of 5 and width of 100, column 2 sits at 10 + 10 + 200
                    // = 220. Rows use the same scheme with the top spacing and height.
                    int answerViewMarginLeft = layoutConfig.mAnswerViewMarginLeft +
                            layoutConfig.mAnswerLeftSpacing * column +
                            layoutConfig.mAnswerViewWidth * column;
                    int answerViewMarginTop = layoutConfig.mAnswerViewMarginTop +
                            layoutConfig.mAnswerTopSpaing * row +
                            layoutConfig.mAnswerViewHeight * row;
                    // 定义布局和位置
                    initNormalView(answerView, layoutConfig.mAnswerViewWidth,
                            layoutConfig.mAnswerViewHeight,
                            answerViewMarginLeft, answerViewMarginTop);
                    answerViews.add(answerView);
                    contentLayout.addView(answerView);
                }
                index++;
            }
        }
    }

    // ----------抽取题目----------

    /**
     * 随机一张题目
     *
     * @return 一张题目
     */
    private QuestionBean pickQuestion() {
        // The raw bank text is cached in questionJson after the first successful read, but it is
        // parsed again with Gson on every deal. An empty read leaves the cache empty, so the
        // resource is read again next time.
        if (TextUtils.isEmpty(questionJson)) {
            questionJson = readRawData();//读取本地题库数据
        }
        QuestionList questionObj = new Gson().fromJson(questionJson, QuestionList.class);
        List<QuestionBean> dataList = questionObj.getQbank();
        return dataList.size() > 0 ? pickRandomQuestion(dataList) : null;
    }

    private QuestionBean pickRandomQuestion(List<QuestionBean> dataList) {
        QuestionBean result = new QuestionBean();
        // The index is drawn over the length of the question image array, because showQuestion
        // uses it there. Only the name and right-answer string are copied into a fresh bean, and
        // only when the index is inside dataList.
        currentIndex = randomIndexExcept(VerifyImages.questionImages.length);
        if (dataList.size() > 0 && dataList.size() > currentIndex) {
            result.setqName(dataList.get(currentIndex).getqName());
            result.setrImage(dataList.get(currentIndex).getrImage());
        }

        return result;
    }

    /**
     * Callback type passed to AnswerView through ExitDismissListener.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 单选 图片点击事件
     */
    @Override
    public void onSelect(boolean isRight) {
        // Called by an AnswerView when it is selected, with that view's right flag. The sound
        // plays after the count is updated, so the right clip still starts as finishActivity
        // begins closing.
        LogUtils.logWithTag(logTag, "isRight = " + isRight);
        if (isRight) {
            onCorrectAnswer();
            playRightSound();
        } else {
            onWrongAnswer();
            playWrongSound();
        }
    }

    private void onCorrectAnswer() {
        answeredCount++;
        // For example, with answerCount 2 the first right tap makes answeredCount 1 and the second
        // makes it 2, which sets result 1 and closes the screen. This path does not check
        // isInteractive.
        if (answeredCount == answerCount) {
            LogUtils.log("111全选对了");
            trackCompleteEvent();
            setResult(1);
            // 选题对了，关掉界面
            finishActivity();
        }
    }

    private void onWrongAnswer() {
        trackWrongAnswer();
        wrongCount++;
        answeredCount = 0;
        // The first three misses each deal a new question; the fourth closes the screen, leaving
        // the result as initData set it.
        if (wrongCount == 4) {
            finishActivity();
        } else {
            resetAnswers();
        }
    }

    private String readRawData() {
        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        InputStream is = null;
        // The resource is read line by line and appended without separators, so line breaks are
        // dropped. Any exception returns an empty string. The streams are closed in the finally
        // block, reader first.
        try {
            is = App.get().getResources().openRawResource(VerifyResourceIds.raw.data);
            streamReader = new InputStreamReader(is, "UTF-8");
            reader = new BufferedReader(streamReader);
            String line = null;
            StringBuilder result = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            LogUtils.log(result.toString());
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(reader);
            IoUtils.close(streamReader);
            IoUtils.close(is);
        }

        return "";
    }

    class ExitDismissListener implements DismissListener {
        @Override
        public void onDismiss() {
            tryExit();
        }
    }

    // ------------点击事件------------

    public void tryExit() {
        // Exits before the first second are ignored entirely, including back presses. After that,
        // the first call records result 0 and every call finishes the activity.
        if (isInteractive) {
            if (!hasResult) {
                hasResult = true;
                setResult(0);
            }
            finishActivity();
        }

    }

    /**
     * 关闭Activity
     */
    private void finishActivity() {
        // Replaces the default transition with a fade.
        finish();
        overridePendingTransition(VerifyResourceIds.anim.fade_in, VerifyResourceIds.anim.fade_out);
    }

    /**
     * After each view is released, the list is cleared and nulled, which stops the delayed
     * re-enable in resetAnswers from touching released views.
     */
    private void releaseAnswerViews() {
        if (answerViews != null && answerViews.size() > 0) {
            for (AnswerView view : answerViews) {
                view.release();
            }

            answerViews.clear();
            answerViews = null;
        }
    }

    @Override
    public void onBackPressed() {
        tryExit();
    }

    @Override
    public void onClick(View v) {
        // A close-button click plays its clip and exits, but before the first second its touch
        // listener consumes the event, so this branch is not reached then.
        if (v == overlayLayout) {
            LogUtils.logWithTag(logTag, "点击幕布");
            // 关闭
            tryExit();
        } else if (v == bgLayout) {
            LogUtils.log("mBgLayout");
        } else if (v == closeButton) {
            LogUtils.log("mCloseBtn");
            playClickSound();
            tryExit();
        } else if (v == refreshButton) {
            LogUtils.log("mRefreshBtn");
        }
    }

    private void playClickSound() {
        playSound(VerifyResourceIds.raw.unlock_click);
    }

    private void playRefreshSound() {
        // The refresh clip starts only when mediaPlayer is idle or absent, so repeated refreshes
        // do not restart it over itself.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            playSound(VerifyResourceIds.raw.unlock_refresh);
        }
    }

    private void playRightSound() {
        playSound(VerifyResourceIds.raw.unlock_right);
    }

    private void playWrongSound() {
        playSound(VerifyResourceIds.raw.unlock_wrong);
    }

    private void playNoWifiMvSound() {
        // These clips play through PlayerManager, but they are still skipped while mediaPlayer is
        // playing.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            PlayerManager.getInstance().play(VerifyResourceIds.raw.nowifi_mv);
        }
    }

    private void playNoWifiWeSound() {
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            PlayerManager.getInstance().play(VerifyResourceIds.raw.nowifi_we_re);
        }
    }

    private void playNoWifiZhSound() {
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            // This clip uses the shared mediaPlayer, so the next playSound call releases it and
            // cuts it off.
            mediaPlayer = MediaPlayer.create(App.get(), VerifyResourceIds.raw.nowifi_zh);
            mediaPlayer.start();

        }
    }

    /**
     * 设置声音，并播放
     */
    private void playSound(int resId) {
        // 先释放内存
        if (mediaPlayer != null) {
            // Each new clip releases the previous player, so only one clip plays through this
            // field at a time, and a new clip cuts off the old one.
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(App.get(), resId);
        mediaPlayer.start();
    }

    /**
     * 随机出一个不是 currentIndex 的数
     */
    private int randomIndexExcept(int count) {
        // count must be positive for nextInt. With count 1 the only index, 0, is returned even if
        // it equals currentIndex. Because currentIndex starts at 0, the first deal never picks
        // index 0 when more than one question exists.
        int index = new Random().nextInt(count);
        while (count > 1 && currentIndex == index) {
            index = new Random().nextInt(count);
        }
        return index;
    }

    // ---------- 埋点 ----------
    private void trackWrongAnswer() {
        // In ad mode the event carries the ad id; otherwise a separate event without an id is
        // sent.
        if (isOnline && adBean != null) {
            EventManager.getInstance().sendEvent("77382891d49e47508c316ac4b2901d11", adBean.getAdId(), true);
        } else {
            EventManager.getInstance().sendEvent("77b4535c9d664a0d87df4e45a51046b9");
        }
    }

    private void trackLoadEvent() {
        if (!isOnline) {
            //无广告数据
            EventManager.getInstance().sendEvent("e068cf8fc4294894b93d03612e5b4995");
        } else {
            //有广告数据
            EventManager.getInstance().sendEvent("0f3c161df8ed42f591c49b343713963d", adBean.getAdId(), true);
            // In ad mode the exposure URL, when present, is requested once per load, and both the
            // success and failure callbacks ignore the outcome.
            if (!TextUtils.isEmpty(adBean.getExposureUrl())) {
                AdApiClient.getInstance().requestUrl(adBean.getExposureUrl()).enqueue(new StringCallback<String>() {
                    @Override
                    protected void onSuccess(Call<String> call, Response<String> response) {
                    }

                    @Override
                    protected void onFailure(String data) {
                    }
                });
            }

        }
    }

    private void trackCompleteEvent() {
        if (isOnline && adBean != null) {
            // Sent once, just before the activity finishes with result 1.
            EventManager.getInstance().sendEvent("9dbc11acac62421ca6a03e3f18e3b538", adBean.getAdId(), true);
            // An ad question solved: its click URL is requested. The response is ignored.
            if (!TextUtils.isEmpty(adBean.getClickUrl())) {
                AdApiClient.getInstance().requestUrl(adBean.getClickUrl()).enqueue(new StringCallback<String>() {
                    @Override
                    protected void onSuccess(Call<String> call, Response<String> response) {
                    }

                    @Override
                    protected void onFailure(String data) {
                    }
                });
            }
        } else {
            EventManager.getInstance().sendEvent("8bbe52b7e22543ba9b0e62b0de579e7f");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; this screen handles no results of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
