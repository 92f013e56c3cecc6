/*
 * A static-only helper, called before a test uses shared storage, that moves the external storage
 * root and empties FileProvider's static cache.
 */
package com.zenvivel.note;

import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric keeps the public folders (DCIM, Documents, Music) outside getExternalStorageDirectory,
 * in a new temporary folder for each test; on a device they sit under it. Tests that go through the
 * FileProvider's external paths call this first: the storage root becomes the folders' parent, and
 * the FileProvider forgets the roots it resolved for an earlier test.
 */
public final class DeviceStorage {

    private DeviceStorage() {
    }

    public static void setUp() {
        // Marked as mounted, so external storage calls report storage that can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The DCIM folder's parent becomes the root, so DCIM then sits directly under it.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        try {
            // The cache is read by reflection. If the field cannot be found or accessed, the
            // AssertionError fails the calling test.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
