/*
 * Runs the app end to end under Robolectric rather than checking anything. It prepares storage and
 * the startup provider, starts either the launcher activity or a named one, then keeps building
 * every activity the app asks to start until the app goes quiet. start and shot work as a pair:
 * start builds, shows and idles an activity, then shot lays out its window if needed and saves a
 * PNG. The local order server started first is stopped in a finally block whatever happens.
 */
package com.zenvivel.note;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.zenvivel.note.account.AccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import orderservice.OrderServer;

/**
 * The start: `mvn -q test -Dtest=Launch`. Starts the order-service stand-in, boots the app from its
 * manifest, starts the LAUNCHER activity, agrees to the privacy dialog and follows the screens the
 * app starts until none starts another, printing each one and writing a PNG of it (and of the
 * privacy dialog) to target/screens/. `-Dlaunch.activity=<class>` starts that screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Launch {
    /**
     * A relative path, so the PNGs land under the directory the test runs from.
     */
    private final File screens = new File("target/screens");
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launch() throws Exception {
        OrderServer server = new OrderServer();
        // Set before any activity exists, so the app's account calls go to this server.
        System.setProperty(AccountModel.SERVICE_URL_SETTING, server.url());
        screens.mkdirs();
        DeviceStorage.setUp();
        ShadowEnvironment.addExternalDir("emulated");
        // a device starts the manifest's androidx.startup provider (WorkManager) with the app; Robolectric does not
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        try {
            String named = System.getProperty("launch.activity", "");
            if (!named.isEmpty()) {
                // A name starting with "." is taken as relative to the app's package, so ".X"
                // becomes the package name followed by ".X"; any other name is used as a full
                // class name.
                String name = named.startsWith(".") ? app.getPackageName() + named : named;
                start(new Intent().setClassName(app, name));
            } else {
                start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                Dialog consent = ShadowDialog.getLatestDialog();
                // Only a dialog that is showing is photographed and answered; without one the
                // launch goes straight to following screens.
                if (consent != null && consent.isShowing()) {
                    shot(consent.getWindow().getDecorView(), "privacy_dialog");
                    consent.findViewById(R.id.policy_agree).performClick();
                    System.out.println("privacy dialog: agreed");
                }
            }
            // Follows what the app starts; stops after 10 s (looper time) with no new screen.
            for (int quiet = 0; quiet < 20; quiet++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Intent next = shadowOf(app).getNextStartedActivity();
                // Intents without a component, such as ones addressed to other apps, are skipped
                // because no class can be built from them.
                if (next != null && next.getComponent() != null) {
                    start(next);
                    quiet = 0;
                }
            }
        } finally {
            server.stop();
        }
    }

    private void start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // visible() attaches the window, so the decor view has a size for the snapshot.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Running 100 ms of looper time lets work the activity posted during creation finish
        // before the picture is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("reached " + type.getName());
        shot(activity.getWindow().getDecorView(), type.getSimpleName());
    }

    private void shot(View view, String name) throws Exception {
        // A dialog's decor view may not have been laid out yet. It is then measured to at most the
        // screen size and laid out at its measured size. For w360dp-h720dp at xhdpi, two pixels
        // per dp, that limit is 720 by 1440 pixels.
        if (view.getWidth() == 0) {
            int width = app.getResources().getDisplayMetrics().widthPixels;
            int height = app.getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // ARGB_8888 keeps transparency in the saved PNG.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen " + file.getPath());
    }
}
