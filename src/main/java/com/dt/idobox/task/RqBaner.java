/*
 * Fetches the banner JSON in the background and reports the result to the handler on the main
 * thread.
 */
package com.dt.idobox.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

/**
 * 拉取工具箱banner：有banner时发送消息3（obj为banner的JSON数组文本），否则发送消息4
 */
public class RqBaner extends AsyncTask<Void, Void, String> {
    private final Handler mHandler;

    public RqBaner(Context context, Handler handler) {
        mHandler = handler;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return BoxRequest.get("Banner");
    }

    @Override
    protected void onPostExecute(String banners) {
        try {
            // A body that is not a JSON array throws and falls through to message 4, the same as
            // null or an empty array.
            if (banners != null && new JSONArray(banners).length() > 0) {
                // The raw text is sent, so the receiver must parse it again.
                mHandler.sendMessage(Message.obtain(mHandler, 3, banners));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(4);
    }
}
