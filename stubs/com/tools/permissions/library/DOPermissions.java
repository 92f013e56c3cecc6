// Stand-in for the runtime-permission helper library the app calls (not served by any registry here).
// A small working replacement: it checks and requests permissions through the platform and hands the
// results to the activity's DOPermissionsCallbacks.
package com.tools.permissions.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class DOPermissions {

    public interface DOPermissionsCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private static final DOPermissions INSTANCE = new DOPermissions();

    public static DOPermissions getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String[] perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean hasPermissions(Activity activity, String[] perms) {
        return hasPermission(activity, perms);
    }

    /**
     * Asks the platform for the permissions not yet granted; the rationale is what the platform
     * dialog stands for here. All granted already: the callbacks hear it at once.
     */
    public void requestPermissions(Activity activity, String rationale, int requestCode, String[] perms) {
        if (hasPermission(activity, perms)) {
            int[] granted = new int[perms.length];
            onRequestPermissionsResult(activity, requestCode, perms, granted);
            return;
        }
        activity.requestPermissions(perms, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!(activity instanceof DOPermissionsCallbacks)) {
            return;
        }
        DOPermissionsCallbacks callbacks = (DOPermissionsCallbacks) activity;
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }
}
