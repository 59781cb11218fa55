/*
 * Checks two payment information pages, the rule page and the remove-banner tip. Each test builds
 * a page and reads the styled spans on its rows. It then clicks the QQ contact link and checks the
 * chat intent it starts along with the analytics event, which EventManager writes to the log under
 * its tag. Last, it clicks the control that closes the page and checks the exit animation. The
 * remove-banner tip runs on two screen configurations to check that its box width is scaled from a
 * 1080 design size.
 */
package com.jalnoren.plugin.payview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.analytics.EventManager;
import com.jalnoren.plugin.payview.activity.RemoveBannerTipActivity;
import com.jalnoren.plugin.payview.activity.RuleActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {

    /**
     * Requires exactly one span of the given type. Start and end are character offsets, with end
     * exclusive; for example 35 to 43 covers eight characters. The color is checked only for
     * ForegroundColorSpan, so callers may pass any value for underline spans.
     */
    private static void assertSpan(TextView view, Class<?> type, int color, int start, int end) {
        Spanned text = (Spanned) view.getText();
        Object[] spans = text.getSpans(0, text.length(), type);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(end, text.getSpanEnd(spans[0]));
        if (spans[0] instanceof ForegroundColorSpan) {
            assertEquals(color, ((ForegroundColorSpan) spans[0]).getForegroundColor());
        }
    }

    private static void assertOpensQq(Activity activity, String event) {
        Intent qq = shadowOf(activity).getNextStartedActivity();
        // The chat address is built from the tip_qq string resource, so the expected value follows
        // that resource.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + activity.getString(R.string.tip_qq), qq.getDataString());
        // Only the first log entry under the tag is compared, so the click must be the first event
        // the test logs.
        assertEquals(event, ShadowLog.getLogsForTag(EventManager.TAG).get(0).msg);
    }

    @Test
    public void ruleShowsTitleBarAndGreenRowsAndQqOpensWithTheUnpaidEvent() {
        RuleActivity2 activity = Robolectric.buildActivity(RuleActivity2.class).setup().get();
        assertEquals(activity.getString(R.string.rule), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        int green = activity.getResources().getColor(R.color.green_pay);
        assertSpan((TextView) activity.findViewById(R.id.tv_reason_one), ForegroundColorSpan.class, green, 35, 43);
        assertSpan((TextView) activity.findViewById(R.id.tv_reason_three2), ForegroundColorSpan.class, green, 32, 47);
        TextView qq = activity.findViewById(R.id.tv_reason_three4);
        assertSpan(qq, UnderlineSpan.class, green, 17, 30);

        qq.performClick();
        assertOpensQq(activity, "8CB94C6D0D4C01C9CAE56691C549C6BD 未付费页面事件");

        // The back arrow finishes the page with slide_right_out as the exit animation.
        activity.findViewById(R.id.iv_back2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void paidRuleTakesItsTitleAndHorizontalSwapsTheQqRow() {
        // TITLE replaces the default title, and ISHORIZONTAL switches the QQ row text and the main
        // area's layout weight.
        Intent intent = new Intent().putExtra("TITLE", "会员说明").putExtra("ISHORIZONTAL", true);
        RuleActivity2 activity = Robolectric.buildActivity(RuleActivity2.class, intent).setup().get();
        assertEquals("会员说明", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        TextView qq = activity.findViewById(R.id.tv_reason_three4);
        assertEquals(activity.getString(R.string.protocol_reason_three42), qq.getText().toString());
        // The color 0 is ignored for an underline span; in this text the link covers 16 to 29, one
        // character earlier than in the default row.
        assertSpan(qq, UnderlineSpan.class, 0, 16, 29);
        assertEquals(15f, ((LinearLayout.LayoutParams) activity.findViewById(R.id.rl_protocol_main).getLayoutParams()).weight, 0f);

        qq.performClick();
        assertOpensQq(activity, "8CB94C6D0D4C01C9CAE56691C549C6BD 已付费页面事件");
    }

    private static void assertRemoveBannerTip(int boxWidthDesign) {
        RemoveBannerTipActivity activity = Robolectric.buildActivity(RemoveBannerTipActivity.class).setup().get();
        // Scale is the shorter screen side over 1080; on a 1024 by 768 pixel screen that is
        // 768/1080 ≈ 0.711, and 944 × 0.711 rounds to 671.
        float scale = Math.min(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels) / 1080f;
        assertEquals(Math.round(boxWidthDesign * scale), activity.findViewById(R.id.ll_box).getLayoutParams().width);
        int orange = activity.getResources().getColor(R.color.orange_pay);
        assertSpan((TextView) activity.findViewById(R.id.tv_reason_one), ForegroundColorSpan.class, orange, 4, 12);
        assertSpan((TextView) activity.findViewById(R.id.tv_reason_two), ForegroundColorSpan.class, orange, 0, 6);

        activity.findViewById(R.id.tv_msg_two_qq).performClick();
        // This page logs the event id alone, with no paid or unpaid suffix.
        assertOpensQq(activity, "8CB94C6D0D4C01C9CAE56691C549C6BD");

        activity.findViewById(R.id.tv_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.fade_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void removeBannerTipOnAPhone() {
        // On the default phone configuration the box is scaled from a design width of 1136.
        assertRemoveBannerTip(1136);
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void removeBannerTipOnAPad() {
        // The qualifiers give a landscape 1024 by 768 dp screen at mdpi, where the box is scaled
        // from a design width of 944.
        assertRemoveBannerTip(944);
    }
}
