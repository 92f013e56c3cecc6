/*
 * Drives the WeChat login screen under Robolectric. The first test checks three things in order:
 * tapping login before the agreement box is ticked shows a custom-view toast; once the box is
 * ticked, the same tap gives a plain text toast saying no client is installed; and the close
 * button finishes the activity, with the holder's current reference cleared only once the
 * controller runs it through destroy. The second test pulls the clickable spans out of the
 * agreement text and checks that each one starts its own policy screen.
 */
package com.zenvivel.note.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenvivel.privacy.AgreementActivity;
import com.zenvivel.privacy.PrivacyPolicyActivity;
import com.zenvivel.toutiaolibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginWXActivityTest {

    @Test
    public void loginNeedsTheAgreementAndSaysWeChatIsMissing() {
        ActivityController<LoginWXActivity> controller = Robolectric.buildActivity(LoginWXActivity.class).setup();
        LoginWXActivity activity = controller.get();
        // setup() runs the activity through resume, so by now the holder must already point at
        // this instance.
        assertEquals(activity, LoginWXActivity.LoginWXHolder.getCurrent());

        activity.findViewById(R.id.login_wx).performClick();
        // The agreement reminder is a toast with a custom view, so its text is read from that
        // view's TextView, while getTextOfLatestToast stays null for it, as the next assertion
        // checks.
        assertEquals(activity.getString(R.string.login_agree_tips),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.agree_checkbox)).setChecked(true);
        activity.findViewById(R.id.login_wx).performClick();
        // With the box ticked the click gets past the agreement check, and since the Robolectric
        // device has no WeChat client, the not-installed message comes up as an ordinary text
        // toast.
        assertEquals("手机中未安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        // isFinishing alone does not run onDestroy, so the controller is driven to destroy before
        // the holder is expected to be empty.
        controller.pause().stop().destroy();
        assertNull(LoginWXActivity.LoginWXHolder.getCurrent());
    }

    @Test
    public void agreementLinksOpenThePolicyAndTheAgreement() {
        LoginWXActivity activity = Robolectric.setupActivity(LoginWXActivity.class);
        TextView agreed = activity.findViewById(R.id.agreed_text);
        // The test relies on getSpans returning the privacy policy link first and the agreement
        // link second.
        ClickableSpan[] links = ((Spanned) agreed.getText()).getSpans(0, agreed.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(agreed);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(agreed);
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
