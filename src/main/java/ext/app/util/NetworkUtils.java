/*
 * Builds ACTION_VIEW intents for the caller to start; the URI's scheme decides which app opens
 * each one. Both add NEW_TASK so that a context that is not an activity can start them.
 */
package ext.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NetworkUtils {

    // 打开自定义scheme地址的Intent
    public static Intent getSchemeIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // 用浏览器打开网页的Intent
    public static Intent getUrlIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
