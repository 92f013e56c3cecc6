// Stand-in for the Umeng app-update API: a plain stand-in that checks nothing remote and answers
// that no newer version exists.
package api.commonAPI;

import android.app.Activity;
import android.widget.Toast;

public class UmengUpdateAPI {
    private static final UmengUpdateAPI sInstance = new UmengUpdateAPI();

    public static UmengUpdateAPI getInstance() {
        return sInstance;
    }

    public void versionUpdate(Activity activity) {
        Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
