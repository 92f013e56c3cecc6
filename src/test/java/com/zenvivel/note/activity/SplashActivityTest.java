/*
 * Drives the launcher screen through consent and start-up. Each test resets storage and fixtures,
 * then launches through the package's launch intent, which must point at SplashActivity. It
 * watches which activity gets started by stepping the main looper in 100 ms slices. On the first
 * run a consent dialog holds everything back until agreement; agreeing clears the privacy flag,
 * initialises the SDKs seen in the log and opens MainActivity with the seeded note, while refusing
 * kills the process. Later runs skip the dialog and reach MainActivity quickly: with ads off, with
 * ads on but no fill, and at once for a member.
 */
package com.zenvivel.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivel.note.R;
import com.zenvivel.note.utils.GlobalConfig;
import com.zenvivel.note.utils.InfoDao;
import com.zenvivel.note.utils.NoteStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The Robolectric application, shared with the storage, config and fixture helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        NoteStorage.initPaths(app);
        // Each test starts from the fresh database, empty ad config and logged-out ticket that
        // StartFixtures provides.
        StartFixtures.reset(app);
    }

    private ActivityController<SplashActivity> launch() {
        // Using the package manager's launch intent checks that the manifest makes the splash the
        // entry screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    /** The screen the app starts within the given looper time, or null. */
    private Intent startedWithin(long millis) {
        // Steps t from 0 to millis inclusive in 100 ms steps, checking before each idle. For 4000
        // that is 41 checks, so a start posted within 4000 ms of looper time is caught. The result
        // of the final idle is never checked.
        for (long t = 0; t <= millis; t += 100) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    /**
     * True if any collected log line under the tag begins with the given text.
     */
    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) return true;
        }
        return false;
    }

    @Test
    public void firstRunAgreeStartsSdksAndShowsTheSeededNote() {
        launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        // While the dialog is up, nothing starts within 4 s and the ad SDK logs no init, so
        // start-up waits on consent.
        assertTrue(consent.isShowing());
        assertNull(startedWithin(4000));
        assertFalse(logged("TTAdSdk", "init"));

        // The privacy flag and both SDK init log lines are checked right after the click, so
        // agreeing must do all of this before any looper idling.
        consent.findViewById(R.id.policy_agree).performClick();
        assertFalse(GlobalConfig.isShowPrivacyPolicy(app));
        assertTrue(logged("UMConfigure", "init"));
        assertTrue(logged("TTAdSdk", "init"));

        Intent main = startedWithin(4000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The intent must carry isSplash=true; false is the default if the extra is absent.
        assertTrue(main.getBooleanExtra("isSplash", false));
        // Building MainActivity from the captured intent checks that the list shows exactly one
        // row, the note seeded into the fresh database.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, InfoDao.getInstance(app).queryInfos("").size());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        SplashActivity splash = launch().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.policy_disagree).performClick();
        // Refusing kills the process and finishes the splash but leaves the flag set, so the
        // dialog appears again on the next launch.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(splash.isFinishing());
        assertTrue(GlobalConfig.isShowPrivacyPolicy(app));
        assertNull(startedWithin(4000));
    }

    @Test
    public void laterRunGoesStraightOnWithOrWithoutTheSplashAd() throws Exception {
        // Marks consent as already given, so every launch below skips the dialog.
        GlobalConfig.setShowPrivacyPolicy(app, false);
        // Ads off: no dialog, a short countdown, then the list.
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        // With no ad config, MainActivity must start within 1500 ms of looper time.
        assertEquals(MainActivity.class.getName(), startedWithin(1500).getComponent().getClassName());

        // Ads on and no fill from the ad SDK: the loader's error still reaches the list, well
        // before the splash would give up waiting for the SDK.
        StartFixtures.adsOn(app);
        ((com.zenvivel.note.MyApplication) app).initSdks();
        launch();
        assertEquals(MainActivity.class.getName(), startedWithin(1500).getComponent().getClassName());

        // A member skips the splash ad: the list starts at once.
        StartFixtures.becomeMember(app);
        launch();
        // No looper idling happens here: for a member the start must already be queued when launch
        // returns.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
