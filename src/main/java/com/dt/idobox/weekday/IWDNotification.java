/*
 * Shows an ongoing notification titled with today's date and weekday. It is gated by a feature
 * flag in Constants and by a switch stored in its own preferences file. openWeekDay and
 * closeWeekDay write the switch, then post or cancel the notification. The title is computed when
 * the notification is posted and does not change until showWeekDayNoti runs again.
 */
package com.dt.idobox.weekday;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dt.idobox.global.Constants;
import com.dt.idobox.utils.LayoutResIDUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工作日通知：在通知栏显示今天的日期与星期，开关保存在"idobox_weekday"中，默认打开
 */
public class IWDNotification {
    /**
     * Differs from INotification.NOTIFY_ID, so both notifications can be visible together; cancel
     * uses the same ID.
     */
    public static final int NOTIFY_ID = 0x1b1;
    private static final String CHANNEL_ID = "idobox_weekday";

    public static boolean getWeekDaySwitch(Context context) {
        return context.getSharedPreferences("idobox_weekday", Context.MODE_PRIVATE).getBoolean("weekday_switch", true);
    }

    private static void setWeekDaySwitch(Context context, boolean open) {
        context.getSharedPreferences("idobox_weekday", Context.MODE_PRIVATE).edit().putBoolean("weekday_switch", open).apply();
    }

    public static void showWeekDayNoti(Context context) {
        // Both must hold: the build flag and the user switch, which defaults to on.
        if (!Constants.isHaveWeekDayNotifi || !getWeekDaySwitch(context)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "weekday", NotificationManager.IMPORTANCE_LOW));
        }
        // Locale.CHINA gives Chinese weekday names whatever the device language. The month and day
        // appear without leading zeros, followed by the full weekday.
        String today = new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date());
        manager.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(LayoutResIDUtils.getDrawableResIDByName(context, "ido_luncher_icon"))
                .setContentTitle(today)
                .setOngoing(true)
                .build());
    }

    public static void openWeekDay(Context context, boolean show) {
        // The switch is stored before posting, because showWeekDayNoti reads it back.
        setWeekDaySwitch(context, true);
        if (show) {
            showWeekDayNoti(context);
        }
    }

    public static void closeWeekDay(Context context) {
        // The switch is cleared as well, so later show calls are ignored.
        setWeekDaySwitch(context, false);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }
}
