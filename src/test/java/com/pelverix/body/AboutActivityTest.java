/*
 * Starts AboutActivity with or without the icpnum extra and checks what it shows: the app label,
 * the version name with the channel, the ICP row and the hidden switches. It then checks that each
 * row starts its target activity, that the contact row builds a mail intent, and that back
 * finishes the activity.
 */
package com.pelverix.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.privacy.AgreementActivity;
import com.zenvivel.privacy.ICPActivity;
import com.zenvivel.privacy.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * This value is passed as the extra and expected back unchanged in the ICP text.
     */
    private static final String ICP = "京ICP备18003326号-40A";

    private AboutActivity start(String icp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        // A null argument leaves the extra out entirely, which is the case that hides the ICP row.
        if (icp != null) {
            intent.putExtra("icpnum", icp);
        }
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class, intent);
        // setup runs create, start and resume, so the layout is complete when the test reads it.
        return c.setup().get();
    }

    private static String text(AboutActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNameVersionChannelAndIcp() throws Exception {
        AboutActivity a = start(ICP);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(), text(a, R.id.more_name));
        // Version name and the manifest's channel.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName + "  official",
                text(a, R.id.more_info_about_info_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.icp_layout).getVisibility());
        assertEquals(ICP, text(a, R.id.icp_txt));
        // Not a calculator package: neither switch shows.
        assertEquals(View.GONE, a.findViewById(R.id.sound_switch_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.shock_switch_layout).getVisibility());
    }

    @Test
    public void withoutIcpExtraTheIcpRowIsHidden() {
        assertEquals(View.GONE, start(null).findViewById(R.id.icp_layout).getVisibility());
    }

    @Test
    public void rowsOpenTheirPagesAndBackCloses() {
        AboutActivity a = start(ICP);
        Application app = RuntimeEnvironment.getApplication();
        a.findViewById(R.id.more_privacy_ry).performClick();
        // Started activities are read from the application shadow, one per click, in the order of
        // the clicks.
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.more_agreement_ry).performClick();
        assertEquals(AgreementActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.icp_txt).performClick();
        assertEquals(ICPActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.contact_Layout).performClick();
        // The contact row sends a SENDTO intent with a mailto URI and a fixed subject rather than
        // opening a screen.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", String.valueOf(mail.getData()));
        assertEquals("意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        a.findViewById(R.id.ido_about_back).performClick();
        // The back control finishes the activity instead of starting anything.
        assertTrue(a.isFinishing());
    }
}
