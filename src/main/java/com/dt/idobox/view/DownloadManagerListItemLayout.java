/*
 * Binds one DownloadInfo to a row whose child views are found by resource name, and forwards
 * button clicks and long presses to a single EventListener. setDownloadInfo reinstalls both
 * listeners on every bind. They read the listener field only when fired, so setEventListener may
 * be called before or after binding.
 */
package com.dt.idobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.dt.idobox.download.DownloadInfo;
import com.dt.idobox.utils.LayoutResIDUtils;

/**
 * 下载管理列表的一行：图标、名称、进度与控制按钮（暂停/继续/安装）
 */
public class DownloadManagerListItemLayout extends LinearLayout {

    public interface EventListener {
        void onControlClick();

        /**
         * The return value becomes the long-click result; true consumes the press.
         */
        boolean onItemLongClick();
    }

    private EventListener mEventListener;

    public DownloadManagerListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View find(String name) {
        return findViewById(LayoutResIDUtils.getIdResIDByName(getContext(), name));
    }

    public void setDownloadInfo(DownloadInfo info, RequestManager imageLoader, RequestOptions options) {
        imageLoader.load(info.getIconUrl()).apply(options).into((ImageView) find("ido_dlmgr_item_icon"));
        ((TextView) find("ido_dlmgr_item_name")).setText(info.getName());
        // For example, 512 of 2048 bytes gives 25; integer division truncates. A zero or unknown
        // length shows 0 instead of dividing by zero.
        int percent = info.getFileLength() > 0 ? (int) (info.getProgress() * 100 / info.getFileLength()) : 0;
        ((ProgressBar) find("ido_dlmgr_item_progress")).setProgress(percent);
        ((TextView) find("ido_dlmgr_item_percent")).setText(percent + "%");
        String control;
        switch (info.getState()) {
            case WAITING:
                control = "等待";
                break;
            case STARTED:
            case LOADING:
                control = "暂停";
                break;
            case SUCCESS:
                control = "安装";
                break;
            // FAILURE, CANCELLED and any other state offer the resume label.
            default:
                control = "继续";
                break;
        }
        Button controlBtn = (Button) find("ido_dlmgr_item_control");
        controlBtn.setText(control);
        controlBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onControlClick();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener, the press is not consumed.
                return mEventListener != null && mEventListener.onItemLongClick();
            }
        });
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }
}
