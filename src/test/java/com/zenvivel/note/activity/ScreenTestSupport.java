/*
 * Gathers the set-up and helpers the screen tests share. start prepares fresh application state
 * and returns the application. idle runs everything queued on the main looper. refreshSent looks
 * for the broadcast the screens send after changing notes. start must run before any
 * InfoDao.getInstance call in a test, because it clears that singleton.
 */
package com.zenvivel.note.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.zenvivel.note.DeviceStorage;
import com.zenvivel.note.utils.InfoDao;
import com.zenvivel.note.utils.NoteStorage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

/** Shared set-up of the screen tests: a fresh database, the storage paths, WorkManager and AsyncTask run in place. */
final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // InfoDao keeps the first context it sees; each test has a new application.
            Field instance = InfoDao.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Setting the static field to null makes the next getInstance build its instance from
            // this test's application.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        DeviceStorage.setUp();
        NoteStorage.initPaths(app);
        // The platform's all-files-access check reads the first external volume, which the host must list.
        ShadowEnvironment.addExternalDir("emulated");
        // A single executor that runs each task on the calling thread. It serves as WorkManager's
        // executor and task executor and as AsyncTask's executor, so queued work is done before
        // the queuing call returns.
        Executor now = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(now).setTaskExecutor(now)
                .setDefaultProcessName(app.getPackageName()).build();
        // setDelegate makes WorkManager.getInstance return this instance for the rest of the test.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(now), true));
        ShadowPausedAsyncTask.overrideExecutor(now);
        return app;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans every broadcast the application has sent so far. A fresh application per test keeps
     * earlier tests' broadcasts out.
     */
    static boolean refreshSent(Application app) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("note_main_refresh".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
