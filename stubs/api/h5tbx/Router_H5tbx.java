// TEMPORARY until issue 9's api.h5tbx.Router_H5tbx lands on main: delete this file then.
package api.h5tbx;

import android.content.Context;
import android.content.Intent;

public class Router_H5tbx {
    public static Router_H5tbx getInstance() {
        return null;
    }

    public Intent getKWebviewActivity(Context context, int jumpType) {
        return null;
    }
}
