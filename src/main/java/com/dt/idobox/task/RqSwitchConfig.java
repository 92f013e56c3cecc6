/*
 * Fetches the switch JSON in the background. On the main thread it copies each top-level field
 * into GlobalConfigMgr's preferences, where the getters pick the values up.
 */
package com.dt.idobox.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dt.idobox.global.GlobalConfigMgr;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 拉取工具箱的开关配置并保存，下次打开工具箱时生效
 */
public class RqSwitchConfig extends AsyncTask<Void, Void, String> {
    private final Context mContext;

    public RqSwitchConfig(Context context) {
        // The application context is used because the task may outlive the caller's Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return BoxRequest.get("SwitchConfig");
    }

    @Override
    protected void onPostExecute(String config) {
        if (config == null) {
            // A failed request leaves the earlier saved values untouched.
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            SharedPreferences.Editor editor = GlobalConfigMgr.getPrefs(mContext).edit();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                // Booleans are stored as booleans. Anything else, such as 3 or a nested object, is
                // stored as its string form. For example, {"tab2":false} is read back by
                // getTab2Switch.
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else {
                    editor.putString(key, String.valueOf(value));
                }
            }
            // All keys are committed in one apply, so a parse error before this point saves
            // nothing.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
