/*
 * Tests the preview screen for the long note image. setUp writes a 60 by 400 PNG into DCIM and
 * opens the screen with its path in the "path" extra. The screen's dialog offers share and save.
 * Sharing sends the image through the file provider with read permission granted. Saving goes
 * through MediaStore.Images.Media.insertImage, which the nested shadow replaces so the test can
 * see which path reached the album. Leaving without saving deletes the file, while saving keeps
 * it.
 */
package com.zenvivel.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zenvivel.note.DeviceStorage;
import com.zenvivel.note.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SharePreviewActivityTest.ShadowImagesMedia.class)
public class SharePreviewActivityTest {

    /** The host's legacy graphics cannot decode for the media store; this records what the album gets. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        /**
         * Written by insertImage and read by the test after the save click.
         */
        static String insertedPath;

        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            insertedPath = imagePath;
            // Returns a fixed content URI as the inserted entry, so insertImage reports a result.
            return "content://media/external/images/media/1";
        }
    }

    private File png;
    private ActivityController<SharePreviewActivity> controller;

    @Before
    public void setUp() throws Exception {
        DeviceStorage.setUp();
        // where the note screen's capture writes the long image
        File dcim = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM");
        dcim.mkdirs();
        // The same file name appears in the content URI expected from the share.
        png = new File(dcim, "1700000000000.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePreviewActivity.class)
                .putExtra("path", png.getPath());
        controller = Robolectric.buildActivity(SharePreviewActivity.class, intent).setup();
    }

    @Test
    public void shareThenSaveToTheAlbum() {
        SharePreviewActivity activity = controller.get();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.share_dialog_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider exposes the DCIM folder under the dcim path, so the shared URI is the file
        // name under /dcim/ with the provider authority.
        assertEquals(Uri.parse("content://com.zenvivel.note.fileprovider/dcim/1700000000000.png"), stream);
        // Without this flag the receiving app could not read the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.share_dialog_save).performClick();

        assertEquals(png.getPath(), ShadowImagesMedia.insertedPath);
        // A successful save shows a toast naming the DCIM folder and finishes the screen.
        assertEquals("图片已保存到\"DCIM\"目录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // A saved image survives the teardown.
        assertTrue(png.exists());
    }

    @Test
    public void leavingWithoutSavingDeletesThePreview() {
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        // Leaving through back without saving deletes the preview file during teardown.
        assertFalse(png.exists());
    }
}
