// Stand-in for the Baidu app-update API: a plain stand-in that checks nothing remote and answers
// that no newer version exists.
package api.commonAPI;

import android.app.Activity;
import android.widget.Toast;

public class BaiduUpdateAPI {
    private static final BaiduUpdateAPI sInstance = new BaiduUpdateAPI();

    public static BaiduUpdateAPI getInstance() {
        return sInstance;
    }

    public void update(Activity activity) {
        Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
