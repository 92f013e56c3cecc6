/*
 * Runs both tool-box fetches on a background thread: the diy list first, saved to its file, then
 * the app list, which becomes the result. The progress bar is shown before and hidden after on the
 * main thread, where the listener then gets the app list.
 */
package com.dt.idobox.body.loadad;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.dt.idobox.bean.ToolBoxListVO;
import com.dt.idobox.task.BoxRequest;
import com.dt.idobox.utils.SerializableUtils;
import com.google.gson.Gson;

/**
 * 从工具箱服务拉取应用列表（第一个tab）与diy列表（第二个tab，缓存为"diySearch"），
 * 加载期间显示进度条；结果交给LoadCompleteListener
 */
public class LoadAdInfoAsyncTask extends AsyncTask<Void, Void, ToolBoxListVO> {
    private final Context mContext;
    private final ProgressBar mProgressBar;
    private LoadCompleteListener mListener;

    public LoadAdInfoAsyncTask(Context context, ProgressBar progressBar) {
        // The application context suffices for the file write and outlives the screen.
        mContext = context.getApplicationContext();
        mProgressBar = progressBar;
    }

    public void setLoadCompleteListener(LoadCompleteListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ToolBoxListVO doInBackground(Void... voids) {
        Gson gson = new Gson();
        String diy = BoxRequest.get("ToolBoxList?type=diy");
        // A failed diy fetch is skipped and does not stop the app list from loading.
        if (diy != null) {
            ToolBoxListVO diyList = gson.fromJson(diy, ToolBoxListVO.class);
            // Only a parsed list with data replaces the saved diy file, so a response without data
            // keeps the old one.
            if (diyList != null && diyList.data != null) {
                SerializableUtils.inputSerializableFile(diyList, "diySearch", mContext);
            }
        }
        String apps = BoxRequest.get("ToolBoxList?type=app");
        return apps == null ? null : gson.fromJson(apps, ToolBoxListVO.class);
    }

    @Override
    protected void onPostExecute(ToolBoxListVO list) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mListener != null) {
            mListener.onLoadCompleteListener(list);
        }
    }
}
