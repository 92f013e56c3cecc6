/*
 * Checks the settings screen's two switches against the notification manager. The list activity
 * posts both notifications, and its setting button's recorded intent builds a settings activity
 * twice. In each instance, the switches show the stored state and add or remove their notification
 * when clicked.
 */
package com.dt.idobox.body;

import static com.dt.idobox.body.ToolBoxSupport.startList;
import static com.dt.idobox.body.ToolBoxSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.dt.idobox.noti.INotification;
import com.dt.idobox.utils.LayoutResIDUtils;
import com.dt.idobox.weekday.IWDNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ISettingActivityTest {
    private final ToolBoxSupport box = new ToolBoxSupport();

    @Before
    public void setUp() throws Exception {
        box.setUp();
    }

    @After
    public void tearDown() {
        box.tearDown();
    }

    private static CheckBox box(ISettingActivity activity, String name) {
        // Finds a switch by its resource name. The method shares the name box with the field
        // without a clash, because Java keeps methods and fields apart.
        return activity.findViewById(LayoutResIDUtils.getIdResIDByName(activity, name));
    }

    @Test
    public void bothSwitchesShowAndStoreTheirState() throws Exception {
        // There are no apps on the server, so the list waits for zero rows.
        IBDListActivity list = startList(0);
        // One shadow is kept for the whole test and read after each click to see which
        // notifications are currently posted.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE));
        // The list shows the tool-box and weekday notifications; its setting button opens the settings.
        assertNotNull(notifications.getNotification(INotification.NOTIFY_ID));
        assertNotNull(notifications.getNotification(IWDNotification.NOTIFY_ID));
        view(list, "setting_btn").performClick();
        Intent settings = shadowOf(list).getNextStartedActivity();
        assertEquals(ISettingActivity.class.getName(), settings.getComponent().getClassName());

        ISettingActivity first = Robolectric.buildActivity(ISettingActivity.class, settings).setup().get();
        assertTrue(box(first, "notifcation_switch").isChecked());
        assertTrue(box(first, "weekday_switch").isChecked());
        // Turning each switch off cancels its notification at once, while the settings screen is
        // still open.
        box(first, "notifcation_switch").performClick();
        box(first, "weekday_switch").performClick();
        assertNull(notifications.getNotification(INotification.NOTIFY_ID));
        assertNull(notifications.getNotification(IWDNotification.NOTIFY_ID));

        // A second instance built from the same intent must start from the stored off state.
        // Turning both switches back on then posts both notifications again.
        ISettingActivity second = Robolectric.buildActivity(ISettingActivity.class, settings).setup().get();
        assertFalse(box(second, "notifcation_switch").isChecked());
        assertFalse(box(second, "weekday_switch").isChecked());
        box(second, "notifcation_switch").performClick();
        box(second, "weekday_switch").performClick();
        assertNotNull(notifications.getNotification(INotification.NOTIFY_ID));
        assertNotNull(notifications.getNotification(IWDNotification.NOTIFY_ID));
    }
}
