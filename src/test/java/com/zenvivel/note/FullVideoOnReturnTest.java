/*
 * Checks that bringing the process back to the foreground starts the full-screen video screen only
 * when three things hold: an ad config enables it, the time away exceeds its interval, and the
 * user is not a paying member. Each test writes the ad config and drives the process lifecycle by
 * hand. Instead of waiting, it rewinds the app's recorded stop time by reflection, then reads
 * which activity the application started. Setup points the app at a local order server. Teardown
 * overwrites the config, logs out and stops the server, so no state carries into the next test.
 */
package com.zenvivel.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zenvivel.note.account.VipSuccessActivity;
import com.zenvivel.note.activity.FullVideoActivity;
import com.zenvivel.switchmodel.util.SwitchConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

import ads.AdManager;
import orderservice.OrderServer;

/** Back from the background: the full-screen video for those who get ads, nothing for the others. */
@RunWith(RobolectricTestRunner.class)
public class FullVideoOnReturnTest {

    private MyApplication app;
    private OrderServer server;

    @Before
    public void setUp() throws Exception {
        // The application is cast to MyApplication because the tests call its initSdks and read
        // its private lifecycle observer.
        app = (MyApplication) RuntimeEnvironment.getApplication();
        server = WeChatSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Overwrites the config written by storeConfig, so the next test does not inherit this
        // test's full_video entry.
        SwitchConfigStore.INSTANCE.putString(app, AdManager.CONFIG_KEY, "");
        WeChatSupport.logout();
        server.stop();
    }

    private void storeConfig(int fullVideoInterval) throws Exception {
        // Builds the ad config as the app stores it: one open full_video entry whose
        // uadIntervalSeconds is the given value. With 30, the tests expect a 75 s absence to show
        // the video and a 10 s absence not to.
        SwitchConfigStore.INSTANCE.putString(app, AdManager.CONFIG_KEY, "{\"data\":[{\"adIsOpen\":true,"
                + "\"uadActionKey\":\"full_video\",\"uadActionDescription\":\"\",\"uadIntervalSeconds\":"
                + fullVideoInterval + ",\"uadSdkSort\":\"csj\"}],\"statusCode\":200,\"timeStamp\":0}");
    }

    /**
     * Shows a screen, sends the process to the background for the given seconds and back, and
     * returns the screen the app then starts (null for none).
     */
    private Intent awayAndBack(long seconds) throws Exception {
        // The screen is built before the lifecycle events, so the return happens with an activity
        // already in front.
        Robolectric.buildActivity(VipSuccessActivity.class).setup();
        // The process lifecycle is a LifecycleRegistry, which lets the test push ON_START and
        // ON_STOP itself.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Start followed by stop mimics going to the background; the field rewritten below is the
        // observer's record of that stop.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // The observer counts with the real clock: move its stop time back rather than wait.
        Field observerField = MyApplication.class.getDeclaredField("lifecycleObserver");
        observerField.setAccessible(true);
        Object observer = observerField.get(app);
        Field stopTime = ProcessLifecycleObserver.class.getDeclaredField("lastStopTime");
        stopTime.setAccessible(true);
        // For 75 seconds this puts the stop 75,000 ms before now, so the next ON_START sees a 75 s
        // absence.
        stopTime.setLong(observer, System.currentTimeMillis() - seconds * 1000);
        // Drops activities started earlier, such as by the setup above, so the only start read is
        // the one the return causes.
        shadowOf(app).clearNextStartedActivities();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Null when the return starts nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void returnAfterTheIntervalShowsTheFullVideoWhichClosesOnNoAd() throws Exception {
        storeConfig(30);
        // Running 300 ms of looper time after initSdks lets the work it posted finish before the
        // return is simulated.
        app.initSdks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // 75 s away is past the 30 s interval (also past a whole minute).
        Intent started = awayAndBack(75);
        assertEquals(FullVideoActivity.class.getName(), started.getComponent().getClassName());
        // The start comes from the application rather than from an activity, which on Android
        // needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Runs the started intent through the real screen. The ad load fails on the test host, so
        // the screen logs an error under FullVideoError and finishes itself.
        ActivityController<FullVideoActivity> video = Robolectric.buildActivity(FullVideoActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.get().isFinishing());
        assertTrue(ShadowLog.getLogsForTag("FullVideoError").stream().anyMatch(l -> l.msg.contains("20001")));
    }

    @Test
    public void aShortAbsenceAMemberOrAdsOffGetNothing() throws Exception {
        // No config has been stored in this test yet, so even a 75 s absence starts nothing.
        assertNull("ads off", awayAndBack(75));

        storeConfig(30);
        assertNull("within the interval", awayAndBack(10));

        // Logs in, marks the customer paid for 86,400,000 ms (one day), then logs in again with
        // the same code. The second login refreshes the ticket with the paid state; the first
        // login's ticket predates the payment.
        String customerId = WeChatSupport.login("member-code");
        server.markPaid(customerId, System.currentTimeMillis() + 86_400_000L);
        WeChatSupport.login("member-code");
        assertTrue(com.zenvivel.note.account.AccountViewModel.Companion.getInstance().isMemberValid());
        // The same 75 s absence that showed the video in the other test is now skipped because the
        // user is a member.
        assertNull("member", awayAndBack(75));
    }
}
