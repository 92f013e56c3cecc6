/*
 * Hands LoadAdInfoAsyncTask's app list to the screen on the main thread.
 */
package com.dt.idobox.body.loadad;

import com.dt.idobox.bean.ToolBoxListVO;

public interface LoadCompleteListener {
    // 加载失败时为null
    void onLoadCompleteListener(ToolBoxListVO list);
}
