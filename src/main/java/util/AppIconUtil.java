/*
 * Reads the running app's label, version name and UMENG_CHANNEL meta-data through the
 * PackageManager. It returns "" rather than null or an exception when a version or channel is
 * absent.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's own name, version and channel, read from the package manager.
 */
public class AppIconUtil {

    public static String getAppName(Context context) {
        // Uses the app's own ApplicationInfo, so no lookup by package name can fail here.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Version name of the given package, "" when it is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // A package may declare no version name, and that case also returns "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The distribution channel from the manifest meta-data UMENG_CHANNEL, "" when none is declared.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and getString gives null for a
            // value stored as a number, so both cases return "".
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
