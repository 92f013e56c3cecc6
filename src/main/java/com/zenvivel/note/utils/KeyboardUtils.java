/*
 * Shows and hides the soft keyboard through the system input method service, and each method does
 * nothing when that service is unavailable.
 */
package com.zenvivel.note.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            // Hiding goes through the view's window token, so the view needs to be attached to a
            // window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline
            // the request.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
