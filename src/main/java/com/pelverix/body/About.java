/*
 * Starts AboutActivity from any context; getInstance builds a new helper on every call, and the
 * helper holds only the application context.
 */
package com.pelverix.body;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the About screen from screens outside the note app's own menus.
 */
public class About {
    private final Context mContext;

    private About(Context context) {
        mContext = context.getApplicationContext();
    }

    public static About getInstance(Context context) {
        return new About(context);
    }

    public void jumpAboutActivity() {
        Intent intent = new Intent(mContext, AboutActivity.class);
        // The application context is not an Activity, so starting an activity from it needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
