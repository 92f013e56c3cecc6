/*
 * Covers the privacy screens under Robolectric. Each web page activity loads its fixed or bundled
 * URL into privacy_webview and sets its title. The feedback form refuses blank text, and the web
 * feedback page turns on JavaScript only when a network is present. A cancelled file pick must
 * answer the page's file callback exactly once.
 */
package com.zenvivel.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvivel.procommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPagesTest {

    /**
     * Reads the last URL the shadow WebView was asked to load; nothing is fetched under
     * Robolectric.
     */
    private static String loadedUrl(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.privacy_webview)).getLastLoadedUrl();
    }

    @Test
    public void pagesLoadTheirUrls() {
        PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertEquals("http://terms.example/隐私政策-29", loadedUrl(policy));
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.title)).getText().toString());

        AgreementActivity agreement = Robolectric.setupActivity(AgreementActivity.class);
        assertEquals("http://terms.example/用户协议-29", loadedUrl(agreement));

        // WebViewActivity takes its URL and title from a Bundle stored under the BUNDLE extra,
        // with the keys web_url and title.
        Bundle bundle = new Bundle();
        bundle.putString("web_url", "https://docs.example/notes-membership-service-agreement");
        bundle.putString("title", "会员服务协议");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("BUNDLE", bundle);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://docs.example/notes-membership-service-agreement", loadedUrl(web));
        assertEquals("会员服务协议", ((TextView) web.findViewById(R.id.title)).getText().toString());

        ICPActivity icp = Robolectric.setupActivity(ICPActivity.class);
        assertEquals("https://beian.miit.gov.cn/", loadedUrl(icp));

        // The back control must finish the page.
        policy.findViewById(R.id.ido_user_project_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void feedbackFormSendsTextAndRefusesBlank() {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        EditText edit = activity.findViewById(R.id.feedback_edit);
        // Input made only of spaces must count as empty: the form shows its toast asking for text
        // and stays open.
        edit.setText("   ");
        activity.findViewById(R.id.feedback_sub).performClick();
        assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        edit.setText("能加个夜间模式吗");
        activity.findViewById(R.id.feedback_sub).performClick();
        assertEquals("感谢反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The submit button is disabled after a send, so a second click cannot send the feedback
        // again.
        assertFalse(activity.findViewById(R.id.feedback_sub).isEnabled());
    }

    @Test
    public void webFeedbackPostsWhenOnlineAndSaysSoWhenOffline() {
        WebFeedBackActivity online = Robolectric.setupActivity(WebFeedBackActivity.class);
        WebView webView = online.findViewById(R.id.web_feed_webview);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getWebViewClient() != null);
        // Runs posted main-thread work. Robolectric's default active network is connected, so no
        // toast is expected.
        ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next page treat the device as offline. It then shows its
        // toast and leaves JavaScript off.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebFeedBackActivity offline = Robolectric.setupActivity(WebFeedBackActivity.class);
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        assertFalse(((WebView) offline.findViewById(R.id.web_feed_webview)).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void aCancelledUploadPickIsAnsweredOnce() {
        WebFeedBackActivity page = Robolectric.setupActivity(WebFeedBackActivity.class);
        WebView webView = page.findViewById(R.id.web_feed_webview);
        int[] answers = {0};
        // Opens the chrome client's file chooser with a callback that counts its calls and with
        // null FileChooserParams. The activity is then expected to start a picker for a result.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> answers[0]++, null);
        // Answers that picker with a cancel. The callback must still be called exactly once, since
        // the WebView waits on a pending file callback until it gets a value.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers[0]);
    }
}
