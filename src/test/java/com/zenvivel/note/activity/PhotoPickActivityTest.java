/*
 * Checks the photo picker screen, which returns the URI of a picked or captured image to its
 * caller. The album path starts a chooser around ACTION_OPEN_DOCUMENT for images. The camera path
 * starts ACTION_IMAGE_CAPTURE with an output URI from the file provider. Both paths ask for
 * permissions first when they are missing. Each test builds a fresh activity after
 * DeviceStorage.setUp. It feeds replies back through receiveResult or onRequestPermissionsResult,
 * then reads the result code and data the activity set before finishing.
 */
package com.zenvivel.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvivel.note.DeviceStorage;
import com.zenvivel.note.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickActivityTest {

    /**
     * The two storage permissions plus CAMERA. The album test passes only the first two back as
     * its permission result.
     */
    private static final String[] CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private PhotoPickActivity activity;

    @Before
    public void setUp() {
        DeviceStorage.setUp();
        activity = Robolectric.buildActivity(PhotoPickActivity.class).setup().get();
    }

    @Test
    public void albumPickComesBackWithItsUri() {
        // With everything granted beforehand, the album button opens the chooser at once instead
        // of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        activity.findViewById(R.id.open_lib_button).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        assertEquals("image/*", open.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The chooser intent itself is the request this result answers.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The caller receives exactly the URI that was picked.
        assertEquals(picked, shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void cameraAsksForPermissionThenReturnsThePhotoUri() {
        activity.findViewById(R.id.open_camera_button).performClick();
        // Nothing is started before the explanation dialog is confirmed.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the explanation first, then the system request
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.permission_confirm).performClick();
        assertTrue(!dialog.isShowing());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // The camera request uses code 32, and the test passes that same code back to
        // onRequestPermissionsResult.
        assertEquals(32, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen

        // Granting on the application as well means any permission check made after the callback
        // also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(32, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zenvivel.note.fileprovider", output.getAuthority());
        // The capture target is a provider URI whose path lies under /dcim/.
        assertTrue(output.getPath().startsWith("/dcim/"));

        // A capture reply with EXTRA_OUTPUT carries no data, so the screen must return the output
        // URI it created itself.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(output, shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void albumAsksForStorageThenOpensTheAlbumNotTheCamera() {
        activity.findViewById(R.id.open_lib_button).performClick();
        // The storage request code is read from the request rather than assumed.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(code, new String[]{CAMERA[0], CAMERA[1]},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // After storage is granted, the album chooser opens, not the camera capture.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void tapOutsideCancels() {
        // A tap on the area outside the panel finishes with RESULT_CANCELED.
        activity.findViewById(R.id.close_layout).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
