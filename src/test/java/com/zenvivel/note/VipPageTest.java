/*
 * Tests the VIP purchase page against the local order server. It covers plan cards loaded from the
 * server, the highlight and analytics events on taps, the checks before paying, WeChat's pay
 * answer and the switch to the member page. Helpers read a plan card by position, a text in it,
 * the drawable resource behind its background and the last analytics event in the log. Each test
 * starts a fresh server and logs out afterwards, so login and membership never carry over.
 */
package com.zenvivel.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvivel.note.account.AccountViewModel;
import com.zenvivel.note.account.LoginWXActivity;
import com.zenvivel.note.account.VipActivity;
import com.zenvivel.note.account.VipSuccessActivity;
import com.zenvivel.note.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import orderservice.OrderServer;

/** The VIP page: plans and prices from the order service, paying, WeChat's pay answer, the member page. */
@RunWith(RobolectricTestRunner.class)
public class VipPageTest {

    private OrderServer server;

    @Before
    public void setUp() throws Exception {
        server = WeChatSupport.startServer();
    }

    @After
    public void tearDown() {
        WeChatSupport.logout();
        server.stop();
    }

    /** Opens the VIP page and waits for its plans. */
    private VipActivity openVipPage() throws Exception {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView plans = vip.findViewById(R.id.recyclerView);
        // The plans arrive from the server on another thread; until fails the test after 5 s if
        // two cards never appear.
        WeChatSupport.until(() -> plans.getChildCount() == 2);
        return vip;
    }

    private static View plan(VipActivity vip, int index) {
        // getChildAt counts shown children, so with both plans on screen index 0 is the month plan
        // and index 1 the year plan.
        return ((RecyclerView) vip.findViewById(R.id.recyclerView)).getChildAt(index);
    }

    private static String text(View plan, int id) {
        return ((TextView) plan.findViewById(id)).getText().toString();
    }

    private static int background(View plan) {
        // getCreatedFromResId gives the drawable resource the background was inflated from; the
        // tests compare it with R.drawable ids to tell which card is highlighted.
        return shadowOf(plan.findViewById(R.id.container).getBackground()).getCreatedFromResId();
    }

    /** What the analytics stand-in last got for the event. */
    private static String lastEvent(String event) {
        // Scans to the end so the most recent matching event wins. For example, the entry "onEvent
        // payment_sku_click_p {mode=year}" gives "{mode=year}", and no match gives null.
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("onEvent " + event + " ")) {
                last = item.msg.substring(("onEvent " + event + " ").length());
            }
        }
        return last;
    }

    @Test
    public void plansShowPerDayPricesATapMovesTheHighlightAndEventsNameTheChosenPlan() throws Exception {
        VipActivity vip = openVipPage();
        View month = plan(vip, 0);
        View year = plan(vip, 1);
        assertEquals("15", text(month, R.id.price));
        // The texts read "only 0.5 yuan per day" for the month plan and "only 0.27 yuan per day"
        // for the year plan.
        assertEquals("仅需0.5元/天", text(month, R.id.daily_price));
        assertEquals("仅需0.27元/天", text(year, R.id.daily_price));
        assertEquals(View.VISIBLE, year.findViewById(R.id.badge).getVisibility());
        assertEquals(View.INVISIBLE, month.findViewById(R.id.badge).getVisibility());
        // The month plan starts selected: its card carries the highlighted background.
        assertEquals(R.drawable.shap_rs72cb_ss33_t13dp, background(month));
        vip.findViewById(R.id.pay_open).performClick();
        assertEquals("{mode=month}", lastEvent("payment_continue_click_p"));

        year.performClick();
        // Idling lets the click's update reach the list; the cards are then looked up again by
        // position rather than reusing the earlier views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.shap_rs72cb_ss33_t13dp, background(plan(vip, 1)));
        assertEquals(R.drawable.shap_s_ee_t_13dp, background(plan(vip, 0)));
        assertEquals("{mode=year}", lastEvent("payment_sku_click_p"));
        plan(vip, 0).performClick();
        assertEquals("{mode=month}", lastEvent("payment_sku_click_p"));
    }

    @Test
    public void payingNeedsWeChatAndALoginThenSendsTheOrderToWeChat() throws Exception {
        VipActivity vip = openVipPage();
        vip.findViewById(R.id.pay_open).performClick();
        // The toast says WeChat is not installed and asks the user to install it; nothing else
        // happens until WeChat is on the device.
        assertEquals("手机中未安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        WeChatSupport.installWeChat();
        vip.findViewById(R.id.pay_open).performClick();
        // The toast asks the user to log in first, and the page also opens the WeChat login
        // screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(LoginWXActivity.class.getName(), next.getComponent().getClassName());

        // Logged in: the order's pay parameters go to WeChat.
        WeChatSupport.login("buyer");
        vip.findViewById(R.id.pay_open).performClick();
        // A one-element array, because the lambda may only capture effectively final variables yet
        // must hand the intent out.
        Intent[] toWeChat = new Intent[1];
        // Creating the order is asynchronous, so the start of WeChat is polled rather than read
        // once.
        WeChatSupport.until(() -> (toWeChat[0] = shadowOf(vip).getNextStartedActivity()) != null);
        // PAY_SCREEN is the pay entry class that installWeChat names in the installed package's
        // meta-data.
        assertEquals(WeChatSupport.PAY_SCREEN, toWeChat[0].getComponent().getClassName());
        assertEquals("YOUR_WX_APP_ID", toWeChat[0].getStringExtra("_wxapi_payreq_appid"));
        assertTrue(toWeChat[0].getStringExtra("_wxapi_payreq_prepayid").startsWith("prepay"));
        // Only the sign's length of 32 characters is checked.
        assertEquals(32, toWeChat[0].getStringExtra("_wxapi_payreq_sign").length());
    }

    private static void payAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                WeChatSupport.answer(WXPayEntryActivity.class, resp)).setup().get();
        // The callback screen finishes itself once it has handled the answer.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wechatsPayAnswerReachesTheVipPage() throws Exception {
        WeChatSupport.login("payer");
        VipActivity vip = openVipPage();

        payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL);
        // The toast says the purchase failed; a cancel shows no dialog even after a further
        // second.
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());

        payAnswer(BaseResp.ErrCode.ERR_OK);
        // The toast says the purchase succeeded.
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // 500 ms later the page asks the service for the user again; its answer shows the closing dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        WeChatSupport.until(() -> ShadowDialog.getLatestDialog() != null);
        // The stand-in's billing answers unpaid: no WeChat answer makes a member.
        assertFalse(AccountViewModel.Companion.getInstance().isMemberValid());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the dialog also closes the VIP page.
        assertTrue(vip.isFinishing());
    }

    @Test
    public void startVipPageOpensTheMemberPageOnlyForAMember() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        VipSuccessActivity from = Robolectric.buildActivity(VipSuccessActivity.class).setup().get();
        String customerId = WeChatSupport.login("vip");
        // A user who is logged in but has not paid is sent to the VIP page.
        app.startVipPage(from);
        assertEquals(VipActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        server.markPaid(customerId, System.currentTimeMillis() + 86_400_000L);
        // Logging in again fetches the paid state, and startVipPage then opens VipSuccessActivity
        // instead.
        WeChatSupport.login("vip");
        app.startVipPage(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VipSuccessActivity.class.getName(), next.getComponent().getClassName());
    }
}
