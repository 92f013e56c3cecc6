/*
 * Checks that the photo viewer, when given a content URI that no longer resolves, shows the
 * same-named file from the app's notepics folder under the documents root instead. The first test
 * writes a 48x32 PNG there and polls the main looper until the subsampling view reports that
 * source size, then taps the image to close the screen. The second writes no file and expects
 * exactly two logged initialisation failures, one for the given URI and one for the fallback. Both
 * tests call DeviceStorage.setUp and NoteStorage.initPaths before building the folder path.
 */
package com.zenvivel.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenvivel.note.DeviceStorage;
import com.zenvivel.note.R;
import com.zenvivel.note.utils.NoteStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShowPhotoActivityTest {

    @Test
    public void showsTheNotepicsCopyWhenTheGivenUriFails() throws Exception {
        DeviceStorage.setUp();
        Context context = RuntimeEnvironment.getApplication();
        NoteStorage.initPaths(context);
        // The folder is documentsRootDir + "/." + package name + "/notepics". The PNG's name
        // matches the last segment of the URI below, and the test relies on that match for the
        // fallback to find the file.
        File pics = new File(NoteStorage.documentsRootDir + "/." + context.getPackageName() + "/notepics");
        pics.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pics, "1700000000000.png"))) {
            Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a URI of the picture that no longer resolves (another install's root)
        String gone = "content://com.zenvivel.note.fileprovider/old_root/notepics/1700000000000.png";
        Intent intent = new Intent(context, ShowPhotoActivity.class)
                .putExtra("ShowPhotoActivity.image_uri", gone)
                .putExtra("ShowPhotoActivity.image_uri_bk", gone);
        // Decoding runs off the main thread, so the image size is still 0 right after setup.
        ShowPhotoActivity activity = Robolectric.buildActivity(ShowPhotoActivity.class, intent).setup().get();
        SubsamplingScaleImageView image = activity.findViewById(R.id.image_show_photo);

        // Polls up to 200 times at 10 ms each, about 2 s. Each round sleeps so the background
        // decoder can finish, then idles the main looper so its callbacks run. The loop stops as
        // soon as a width appears.
        for (int i = 0; i < 200 && image.getSWidth() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(48, image.getSWidth());
        assertEquals(32, image.getSHeight());

        // Tapping the shown image is expected to finish the activity.
        image.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void triesTheNotepicsCopyOnceWhenThatFailsToo() throws Exception {
        DeviceStorage.setUp();
        Context context = RuntimeEnvironment.getApplication();
        NoteStorage.initPaths(context);
        // No file is written for this name, so both the given URI and the notepics fallback fail.
        String gone = "content://com.zenvivel.note.fileprovider/old_root/notepics/1600000000000.png";
        Intent intent = new Intent(context, ShowPhotoActivity.class)
                .putExtra("ShowPhotoActivity.image_uri", gone)
                .putExtra("ShowPhotoActivity.image_uri_bk", gone);
        Robolectric.buildActivity(ShowPhotoActivity.class, intent).setup();

        // Runs a fixed 100 rounds, about 1 s, with no early exit. This leaves time for any further
        // retry to reach the log before the failures are counted.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Counts only this tag's messages starting "Failed to initialise". Two means one attempt
        // per source; a third would mean the fallback was retried.
        assertEquals(2, ShadowLog.getLogsForTag("SubsamplingScaleImageView").stream()
                .filter(l -> l.msg.startsWith("Failed to initialise")).count());
    }
}
