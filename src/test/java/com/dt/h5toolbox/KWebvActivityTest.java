/*
 * Drives KWebvActivity under Robolectric, started through the router intent for a given jump type.
 * The portal's WebView is read from the activity's static sWebView. Analytics events are read back
 * from log lines under the MobclickAgent tag. Icon offers are made by calling the page bridge
 * directly, then firing onPageFinished by hand.
 */
package com.dt.h5toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import api.h5tbx.Router_H5tbx;

import com.dt.h5toolbox.global.SharedPre;
import com.dt.h5toolbox.view.CreateIconDialog;
import com.pelverix.body.AboutActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KWebvActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // CIconBean is static, so without this reset a pending offer from an earlier test would
        // still be there.
        KWebvJSInterface.Companion.setCIconBean(null);
    }

    private ActivityController<KWebvActivity> start(int jumpType) {
        // The way in that the tool box asks for.
        Intent intent = Router_H5tbx.getInstance().getKWebviewActivity(app, jumpType);
        return Robolectric.buildActivity(KWebvActivity.class, intent).setup();
    }

    private static WebView inner() {
        return (WebView) KWebvActivity.Companion.getSWebView().getView();
    }

    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // This is a prefix match: logged("h5_popup") is also true once "h5_popup_create" has
            // been sent, so the plain event must be asserted first.
            if (item.msg.startsWith("onEvent " + event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void portalLoadsRefreshesAndGoesBackThroughHistoryThenCloses() {
        KWebvActivity activity = start(KWebvActivity.Companion.getJUMP_INNER_APP()).get();
        ShadowWebView web = shadowOf(inner());
        String base = KWebvActivity.Companion.getBASE_PATH();
        assertEquals(base, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("NativeInterface") instanceof KWebvJSInterface);
        assertTrue(inner().getSettings().getJavaScriptEnabled());

        // Navigating away first shows that refresh reloads BASE_PATH rather than the current page.
        inner().loadUrl(base + "tools");
        activity.findViewById(R.id.ll_reflesh).performClick();
        assertEquals(base, web.getLastLoadedUrl());

        // Two pages in the history: one step back, then the screen closes.
        web.pushEntryToHistory(base);
        web.pushEntryToHistory(base + "tools");
        activity.findViewById(R.id.ibtn_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(base, inner().getOriginalUrl());
        assertFalse(activity.isFinishing());
        // After the first goBack the history sits on its first entry, so the second press finishes
        // the screen and the goBack count stays 1.
        activity.findViewById(R.id.ibtn_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingOpensAboutInTheAppAndNotificationSettingsFromANotification() {
        start(KWebvActivity.Companion.getJUMP_INNER_APP()).get()
                .findViewById(R.id.ibtn_setting).performClick();
        // getNextStartedActivity consumes the intent, so the notification case below checks only
        // its own start.
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        KWebvActivity fromNotification = start(KWebvActivity.Companion.getJUMP_FROM_NOTIFCATION()).get();
        // Opening from a notification is itself counted as an event.
        assertTrue(logged("notih5box_click"));
        fromNotification.findViewById(R.id.ibtn_setting).performClick();
        assertEquals("com.notification.setting", shadowOf(app).getNextStartedActivity().getAction());
    }

    /** The page offers an icon and finishes loading; returns the page's bridge. */
    private KWebvJSInterface offerIcon() throws Exception {
        // A real 8×8 PNG file, so the icon Uri points at decodable data.
        File icon = tmp.newFile("icon.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(icon)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        KWebvJSInterface bridge =
                (KWebvJSInterface) shadowOf(inner()).getJavascriptInterface("NativeInterface");
        // The fourth argument is the id that OK later stores; the third is the page address.
        bridge.createIcon("计算器", Uri.fromFile(icon).toString(), "https://h5.portal.example/calc", "calc-7");
        // Robolectric loads no real page, so the finished callback is fired by hand.
        shadowOf(inner()).getWebViewClient().onPageFinished(inner(), KWebvActivity.Companion.getBASE_PATH());
        return bridge;
    }

    private static void waitForIconDialog(long millis) throws InterruptedException {
        // Real sleeps give any work on other threads time, while idleFor runs main-thread tasks
        // posted up to 5 s ahead. The loop stops at the dialog or the deadline and leaves the
        // verdict to the caller.
        long deadline = System.currentTimeMillis() + millis;
        while (!(ShadowDialog.getLatestDialog() instanceof CreateIconDialog)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }

    @Test
    public void iconHandedOverByThePageIsOfferedAndOkStoresItsId() throws Exception {
        start(KWebvActivity.Companion.getJUMP_INNER_APP());
        KWebvJSInterface bridge = offerIcon();
        assertNull(KWebvJSInterface.Companion.getCIconBean());
        waitForIconDialog(20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CreateIconDialog);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.h5b_dialog_title)).getText().toString().contains("计算器"));
        assertTrue(logged("h5_popup"));

        dialog.findViewById(R.id.h5b_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        // The stored value is the offer's id, "calc-7", not its address.
        assertEquals("calc-7", SharedPre.INSTANCE.getCreateIconUrl(app));
        assertTrue(logged("h5_popup_create"));

        // The icon made once is not offered again.
        bridge.createIcon("计算器", "file:///icon.png", "https://h5.portal.example/calc", "calc-7");
        assertNull(KWebvJSInterface.Companion.getCIconBean());
    }

    @Test
    public void theBackButtonCancelsAPendingIconOffer() throws Exception {
        KWebvActivity activity = start(KWebvActivity.Companion.getJUMP_INNER_APP()).get();
        offerIcon();
        // With no history the first back press finishes at once, and the pending offer must not
        // outlive the screen.
        activity.findViewById(R.id.ibtn_back).performClick();
        assertTrue(activity.isFinishing());
        waitForIconDialog(3000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CreateIconDialog);
    }

    @Test
    public void closingAnOlderPortalLeavesTheNewerOnesWebView() {
        ActivityController<KWebvActivity> older = start(KWebvActivity.Companion.getJUMP_INNER_APP());
        ActivityController<KWebvActivity> newer = start(KWebvActivity.Companion.getJUMP_FROM_NOTIFCATION());
        // sWebView follows the newest screen: destroying the older one leaves it on the newer
        // one's view, and destroying the newer one clears it.
        older.pause().stop().destroy();
        assertEquals(newer.get().findViewById(R.id.x5webview), KWebvActivity.Companion.getSWebView());
        newer.pause().stop().destroy();
        assertNull(KWebvActivity.Companion.getSWebView());
    }

    @Test
    public void installResultsAreLoggedByTheirMeaning() {
        KWebvActivity activity = start(KWebvActivity.Companion.getJUMP_INNER_APP()).get();
        // Request code 888 carries the install result, and each result code maps to its own event.
        activity.onActivityResult(888, Activity.RESULT_OK, null);
        assertTrue(logged("dl_install_ok"));
        activity.onActivityResult(888, Activity.RESULT_CANCELED, null);
        assertTrue(logged("dl_install_cannel"));
        // Checked before the third call, so a cancel is shown not to log the failed event as well.
        assertFalse(logged("dl_install_failed"));
        activity.onActivityResult(888, Activity.RESULT_FIRST_USER, null);
        assertTrue(logged("dl_install_failed"));
    }
}
