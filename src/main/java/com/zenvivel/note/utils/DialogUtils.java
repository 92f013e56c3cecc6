/*
 * Builds the app's modal dialogs from custom layouts and reports button presses back through two
 * small callback interfaces. Each show method creates a fresh AlertDialog, stores it in one shared
 * static field, wires listeners on views found in the inflated layout, and shows it; dismissDialog
 * later closes whichever dialog was stored last. The two password dialogs compare input with the
 * password held by GlobalConfig, and the set-password dialog also writes the new one there. Apart
 * from the set-password success path and the permission dialog's close icon, the wired buttons
 * only report to the callback and leave closing to the caller.
 */
package com.zenvivel.note.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zenvivel.toutiaolibrary.R;
import com.zenvivel.note.view.PasswordEditText;
import com.zenvivel.umlibrary.UMPostUtils;

public class DialogUtils {

    /**
     * Most recently created dialog. Every show method overwrites it, so dismissDialog acts only on
     * the last one shown.
     */
    private static AlertDialog dialog;

    /**
     * Read and cleared by dismissPopupWindow; null means there is no popup to close.
     */
    private static PopupWindow popupWindow;

    /**
     * 切换密码显示/隐藏状态
     * @param editText 密码输入框
     * @param eye 眼睛图标
     */
    private static void togglePasswordVisibility(EditText editText, ImageView eye) {
        // The eye's selected state marks digits shown in clear. A selected eye switches the field
        // back to masked numeric input, and an unselected one switches it to plain numeric input.
        // The flag is then flipped so the next tap reverses it, and the keyboard stays numeric
        // either way.
        if (eye.isSelected()) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
        }
        eye.setSelected(!eye.isSelected());
    }

    /**
     * Returns true only when there was a popup to close. It dismisses the popup and drops the
     * reference, so a second call returns false.
     */
    public static boolean dismissPopupWindow() {
        if(popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes the stored dialog only if it is still showing. Calling it twice, or before any dialog
     * was shown, does nothing.
     */
    public static void dismissDialog() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Per-field wrappers for the set-password dialog's three eye icons. Each one delegates to
     * togglePasswordVisibility and does not use the clicked view.
     */
    private static void toggleFirstPassword(EditText editText, ImageView eye, View v) {
        togglePasswordVisibility(editText, eye);
    }

    private static void toggleSecondPassword(EditText editText, ImageView eye, View v) {
        togglePasswordVisibility(editText, eye);
    }

    private static void toggleThirdPassword(EditText editText, ImageView eye, View v) {
        togglePasswordVisibility(editText, eye);
    }


    /**
     * Adapter from the dialog's dismiss listener to the app callback; the DialogInterface argument
     * is not used.
     */
    private static void handleDismiss(OnDismissCallback callback, DialogInterface dialog) {
        callback.onDismiss();
    }


    /**
     * Fills the title and message into the confirm layout. Cancel and confirm each call the
     * matching callback method when a callback is given. Neither button closes the dialog, so
     * closing is left to the caller, for example through dismissDialog.
     */
    public static void showConfirmDialog(Context context, String title, String message, final DialogCallback callback) {
        dialog = new AlertDialog.Builder(context).create();
        View itemDialog = View.inflate(context, R.layout.note_dialog_confirm, null);
        TextView dialogTitle = (TextView) itemDialog.findViewById(R.id.dialog_title);
        dialogTitle.setText(title);
        TextView dialogMessage = (TextView) itemDialog.findViewById(R.id.dialog_message);
        dialogMessage.setText(message);
        ((TextView) itemDialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onCancel();
                }
            }
        });
        ((TextView) itemDialog.findViewById(R.id.dialog_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onConfirm();
                }
            }
        });
        // With zero spacing on every side, the inflated layout sits flush with the dialog frame
        // instead of inside the default inset.
        dialog.setView(itemDialog, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Shows any layout resource as it is, with no listeners attached, so closing comes from the
     * dialog's default cancel behaviour or from dismissDialog.
     */
    public static void showCustomDialog(Context context, int resId) {
        dialog = new AlertDialog.Builder(context).create();
        View itemDialog = View.inflate(context, resId, null);
        dialog.setView(itemDialog, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Information-only dialog: it sets the title and message text and wires no buttons.
     */
    public static void showTitleMessageDialog(Context context, String title, String message) {
        dialog = new AlertDialog.Builder(context).create();
        View itemDialog = View.inflate(context, R.layout.note_dialog_nodelete, null);
        ((TextView) itemDialog.findViewById(R.id.dialog_nodelete_title)).setText(title);
        ((TextView) itemDialog.findViewById(R.id.dialog_nodelete_message)).setText(message);
        dialog.setView(itemDialog, 0, 0, 0, 0);
        dialog.show();
    }


    /**
     * Unlock prompt. The close icon reports onCancel, and the view with id forget acts as the
     * submit button. That button reports onConfirm only after the typed text equals the stored
     * password exactly.
     */
    public static void showPasswordDialog(Context context, final DialogCallback callback) {
        dialog = new AlertDialog.Builder(context).create();
        // Touches outside the dialog do not close it, so the close icon is the on-screen way out.
        dialog.setCanceledOnTouchOutside(false);
        View itemDialog = View.inflate(context, R.layout.note_dialog_input_password, null);
        PasswordEditText passwordInput = (PasswordEditText) itemDialog.findViewById(R.id.password_Input);
        ImageView icClose = (ImageView) itemDialog.findViewById(R.id.ic_close);
        icClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        ((TextView) itemDialog.findViewById(R.id.forget)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input stops here with a hint, before the stored password is read.
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A mismatch clears the field so the next attempt starts empty. The check is exact
                // string equality with the value from GlobalConfig.getPassword.
                if(!passwordInput.getText().toString().equals(GlobalConfig.getPassword(context))) {
                    Toast.makeText(context, "密码输入错误", Toast.LENGTH_SHORT).show();
                    passwordInput.setText("");
                    return;
                }
                // The dialog stays open after a correct entry; the callback owner closes it.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        dialog.setView(itemDialog, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * One dialog serves two modes, chosen by from. Null or empty text sets a first password using
     * two fields. Any other text becomes the title, reveals the original-password field and its
     * eye, and relabels the other two fields as the new password and its repeat.
     */
    public static void showSetPasswordDialog(Context context, String from, final DialogCallback callback) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        View itemDialog = View.inflate(context, R.layout.note_dialog_set_password, null);
        ImageView eye1 = (ImageView) itemDialog.findViewById(R.id.eye_1);
        ImageView eye2 = (ImageView) itemDialog.findViewById(R.id.eye_2);
        ImageView eye3 = (ImageView) itemDialog.findViewById(R.id.eye_3);
        EditText setPassword = (EditText) itemDialog.findViewById(R.id.set_password);
        EditText confirmPassword = (EditText) itemDialog.findViewById(R.id.confirm_password);
        EditText originPassword = (EditText) itemDialog.findViewById(R.id.origin_password);
        TextView originPasswordText = (TextView) itemDialog.findViewById(R.id.origin_password_text);
        TextView setPasswordText = (TextView) itemDialog.findViewById(R.id.set_password_text);
        TextView confirmPasswordText = (TextView) itemDialog.findViewById(R.id.confirm_password_text);
        if (!TextUtils.isEmpty(from)) {
            ((TextView) itemDialog.findViewById(R.id.dialog_title)).setText(from);
            eye3.setVisibility(View.VISIBLE);
            originPassword.setVisibility(View.VISIBLE);
            originPasswordText.setVisibility(View.VISIBLE);
            setPasswordText.setText("输入新密码");
            confirmPasswordText.setText("再次输入新密码");
        }
        // All three fields start masked and numeric, which pairs with an unselected eye, so the
        // first tap on an eye shows its digits.
        setPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        confirmPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        originPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Each eye toggles only its own field, so one field can be revealed while the others stay
        // masked.
        eye1.setOnClickListener(v -> toggleFirstPassword(setPassword, eye1, v));
        eye2.setOnClickListener(v -> toggleSecondPassword(confirmPassword, eye2, v));
        eye3.setOnClickListener(v -> toggleThirdPassword(originPassword, eye3, v));

        ImageView icClose = (ImageView) itemDialog.findViewById(R.id.ic_close);
        icClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        ((TextView) itemDialog.findViewById(R.id.set)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs top to bottom and stops at the first failure with a toast.
                // First-time mode needs a non-empty password of at least four characters and a
                // non-empty repeat, and it never consults the stored password.
                if (TextUtils.isEmpty(from)) {
                    if (TextUtils.isEmpty(setPassword.getText().toString())) {
                        Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Length is counted in characters: 3 digits fail here, while 4 or more pass.
                    if (setPassword.getText().length() < 4) {
                        Toast.makeText(context, "请输入4位数密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(confirmPassword.getText().toString())) {
                        Toast.makeText(context, "请再次输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Change mode checks that the old, new and repeat fields are filled, and
                    // checks the new length, before comparing the old password with the stored
                    // one. An empty old field therefore gets its own message rather than a
                    // mismatch.
                    if (TextUtils.isEmpty(originPassword.getText().toString())) {
                        Toast.makeText(context, "请输入原密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(setPassword.getText().toString())) {
                        Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (setPassword.getText().length() < 4) {
                        Toast.makeText(context, "请输入4位数新密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(confirmPassword.getText().toString())) {
                        Toast.makeText(context, "请再次输入新密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only a wrong old password clears its field; the new and repeat fields keep
                    // their text for the retry.
                    if(!originPassword.getText().toString().equals(GlobalConfig.getPassword(context))){
                        Toast.makeText(context, "原密码输入错误,请重新输入", Toast.LENGTH_SHORT).show();
                        originPassword.setText("");
                        return;
                    }
                }

                // Both modes end with the same equality test. For example, 1234 and 1243 fail here
                // and nothing is saved.
                if (!setPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                    Toast.makeText(context, "两次密码输入不一致，请重新设置密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success this passes an event name to UMPostUtils, shows a toast and stores
                // the repeated value through GlobalConfig.setPassword. It then closes the shared
                // dialog and calls onConfirm last, so the callback runs after the new value has
                // been handed over.
                if (callback != null) {
                    UMPostUtils.INSTANCE.onEvent(context, "symmsds");
                    Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                    GlobalConfig.setPassword(context, confirmPassword.getText().toString());
                    dismissDialog();
                    callback.onConfirm();
                }
            }
        });

        dialog.setView(itemDialog, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * 显示简单对话框（确定/取消按钮）
     */
    public static void showSimpleDialog(Context context, DialogCallback callback) {
        dialog = new AlertDialog.Builder(context).create();
        // Outside touches are ignored. tv_cancel maps to onCancel and tv_yes maps to onConfirm,
        // and neither button closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        View itemDialog = View.inflate(context, R.layout.note_dialog_title_layout, null);
        ((TextView) itemDialog.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        ((TextView) itemDialog.findViewById(R.id.tv_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        dialog.setView(itemDialog, 0, 0, 0, 0);
        dialog.show();
    }


    /**
     * Shows the permission-guide layout on a custom background, and its close icon dismisses the
     * dialog. The optional callback fires on every dismissal, whether it comes from that icon,
     * from dismissDialog or from a system cancel.
     */
    public static void showDialogWithDismissListener(Context context, OnDismissCallback callback) {
        dialog = new AlertDialog.Builder(context).create();
        View itemDialog = View.inflate(context, R.layout.note_dialog_permission_go, null);
        itemDialog.findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(itemDialog, 0, 0, 0, 0);
        // getWindow can return null, so the background drawable is applied only when a window
        // exists.
        if(dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popup_window_bg_shape));
        }
        if(callback != null) {
            // Registered before show, so any dismissal after the dialog appears reaches the
            // callback.
            dialog.setOnDismissListener(dialog -> handleDismiss(callback, dialog));
        }
        dialog.show();
    }

    /**
     * Share-as-image choice: share reports onConfirm, save to the album reports onCancel. Neither
     * button closes the dialog.
     */
    public static void showShareDialog(Activity activity, final DialogCallback callback) {
        // Uses the Activity only as the context for building the dialog and inflating its layout.
        dialog = new AlertDialog.Builder(activity).create();
        View itemDialog = View.inflate(activity, R.layout.note_dialog_share, null);
        ((TextView) itemDialog.findViewById(R.id.share_dialog_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        ((TextView) itemDialog.findViewById(R.id.share_dialog_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.setView(itemDialog, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Two-button result interface shared by the dialogs that report a choice. Which button maps to
     * which method differs per dialog: in the share dialog, for example, saving reports onCancel.
     */
    public interface DialogCallback {

        void onConfirm();

        void onCancel();
    }

    /**
     * Single-method callback, used in this class only by showDialogWithDismissListener.
     */
    public interface OnDismissCallback {

        void onDismiss();
    }
}
