/*
 * Posts and removes the ongoing notification that opens the box list. showINotification checks the
 * global feature flag and the switch kept by INotifiMgr, builds a PendingIntent, creates a channel
 * on Android O and later, and then posts. closeNotifi turns the switch off before cancelling, so
 * later show calls stay silent.
 */
package com.dt.idobox.noti;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dt.idobox.body.IBDListActivity;
import com.dt.idobox.global.Constants;
import com.dt.idobox.utils.LayoutResIDUtils;

/**
 * 常驻通知栏的工具箱入口，点击进入工具箱列表（jumpType 1）
 */
public class INotification {
    /**
     * Used for notify, cancel and the PendingIntent request code. It differs from
     * IWDNotification.NOTIFY_ID, so both notifications can show at once.
     */
    public static final int NOTIFY_ID = 0x1b0;
    private static final String CHANNEL_ID = "idobox";

    // 有通知功能且开关打开时显示
    public static void showINotification(Context context) {
        if (!Constants.isHaveNotification || !INotifiMgr.prefs(context).getBoolean("notifi_switch", true)) {
            return;
        }
        Intent intent = new Intent(context, IBDListActivity.class);
        intent.putExtra("jumpType", 1);
        intent.putExtra("isFromTools", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent. An
        // explicit mutability flag is required from Android 12.
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The title resource is looked up by name, so it must exist in the app's package.
        String title = context.getString(LayoutResIDUtils.getStringResIDByName(context, "ido_bottom_toolbox"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O. Creating a channel that already exists is
            // allowed and keeps the user's settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(LayoutResIDUtils.getDrawableResIDByName(context, "ido_luncher_icon"))
                .setContentTitle(title)
                .setContentIntent(pi)
                .setOngoing(true)
                .build());
    }

    public static void closeNotifi(Context context) {
        INotifiMgr.closeNotifiSwitch(context);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }
}
