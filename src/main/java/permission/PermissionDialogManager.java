/*
 * Keeps one PermissionDialog on screen: each show first dismisses the previous one. dismissDialog
 * drops the reference even when the dialog has already closed, so no finished activity stays held.
 */
package permission;

import android.app.Activity;

/**
 * Shows one PermissionDialog at a time.
 */
public class PermissionDialogManager {

    private static final PermissionDialogManager INSTANCE = new PermissionDialogManager();

    private PermissionDialog dialog;

    public static PermissionDialogManager getInstance() {
        return INSTANCE;
    }

    public void showPermissionDialog(Activity activity, String message, PermissionDialog.PermissionDialogListener listener) {
        dismissDialog();
        dialog = new PermissionDialog(activity, message, listener);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
