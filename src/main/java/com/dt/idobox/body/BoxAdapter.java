/*
 * Binds the tool-box app list to a three-column grid: each list row is one ToolBoxListVO and each
 * cell one app. A cell's label comes from the app's install flags and its record in the shared
 * download manager. A click logs an analytics event, then opens, installs or starts downloading
 * the app and redraws. The hosting screen sets the list, tab and source flags through setters.
 */
package com.dt.idobox.body;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dt.idobox.bean.ToolBoxListVO;
import com.dt.idobox.bean.ToolBoxVO;
import com.dt.idobox.download.DownloadInfo;
import com.dt.idobox.download.DownloadManager;
import com.dt.idobox.download.DownloadService;
import com.dt.idobox.download.DownloadState;
import com.dt.idobox.utils.LayoutResIDUtils;
import com.dt.idobox.utils.PackageUtils;
import com.lanvenor.analyticsone.AnalyticsOne;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 工具箱应用列表，每行三个应用。点击应用：已安装的打开，已下载完成的安装，其余开始下载
 */
public class BoxAdapter extends BaseAdapter {
    // 下一次应用点击来自banner
    public static boolean sIsFromBnrClick = false;

    public interface ChangeTabCallBack {
        void changeMustInstallList();

        void changeAppsList();
    }

    static class Holder {
        View layout_1, layout_2, layout_3;
    }

    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private ArrayList<ToolBoxListVO> mList;
    private boolean mFromNotifcation;
    private ChangeTabCallBack mCallback;
    private int mFeedbackTextColor;
    private int mTabTitleTextNormalColor;
    private int mTabTitleTextPressedColor;
    private int mItemBg;
    private View.OnClickListener mFbClickListener;
    // 当前显示的tab：1 应用，2 美化中心
    private int mTab = 1;
    private final RequestOptions mIconOptions;

    public BoxAdapter(Activity activity, LayoutInflater inflater) {
        mActivity = activity;
        mInflater = inflater;
        mIconOptions = new RequestOptions().placeholder(LayoutResIDUtils.getDrawableResIDByName(activity, "default_small_app_icon"));
    }

    public void setFromNotifcation(boolean fromNotifcation) {
        mFromNotifcation = fromNotifcation;
    }

    public void setmCallback(ChangeTabCallBack callback) {
        mCallback = callback;
    }

    public void setFeedbackTextColor(int color) {
        mFeedbackTextColor = color;
    }

    public void setTabTitleTextNormalColor(int color) {
        mTabTitleTextNormalColor = color;
    }

    public void setTabTitleTextPressedColor(int color) {
        mTabTitleTextPressedColor = color;
    }

    public void setItemBg(int resId) {
        mItemBg = resId;
    }

    public void setFbClickListener(View.OnClickListener listener) {
        mFbClickListener = listener;
    }

    public void setmList(ArrayList<ToolBoxListVO> list) {
        mList = list;
    }

    public void changeTabAppsTitle(int tab) {
        mTab = tab;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(LayoutResIDUtils.getLayoutResIDByName(mActivity, "ido_toolbox_list_item"), parent, false);
            holder = new Holder();
            holder.layout_1 = convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mActivity, "ido_cell_1"));
            holder.layout_2 = convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mActivity, "ido_cell_2"));
            holder.layout_3 = convertView.findViewById(LayoutResIDUtils.getIdResIDByName(mActivity, "ido_cell_3"));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A null row, or one with fewer than three apps, binds null to the spare cells; two apps
        // fill cells 1 and 2 and hide cell 3.
        ArrayList<ToolBoxVO> row = mList.get(position).data;
        View[] cells = {holder.layout_1, holder.layout_2, holder.layout_3};
        for (int i = 0; i < cells.length; i++) {
            bindCell(cells[i], row != null && i < row.size() ? row.get(i) : null);
        }
        return convertView;
    }

    private void bindCell(View cell, final ToolBoxVO item) {
        if (item == null) {
            // INVISIBLE rather than GONE keeps the empty cell's width, so the other cells stay in
            // their columns.
            cell.setVisibility(View.INVISIBLE);
            // Drops the listener a recycled cell may still hold for its previous app.
            cell.setOnClickListener(null);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        if (mItemBg != 0) {
            cell.setBackgroundResource(mItemBg);
        }
        ImageView icon = (ImageView) cell.findViewById(LayoutResIDUtils.getIdResIDByName(mActivity, "ido_cell_icon"));
        // Glide bound to the activity stops when the activity is destroyed, and into() cancels the
        // recycled view's earlier request.
        Glide.with(mActivity).load(item.icon).apply(mIconOptions).into(icon);
        ((TextView) cell.findViewById(LayoutResIDUtils.getIdResIDByName(mActivity, "ido_cell_name"))).setText(item.name);
        ((TextView) cell.findViewById(LayoutResIDUtils.getIdResIDByName(mActivity, "ido_cell_state"))).setText(stateText(item));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppClick(item);
            }
        });
    }

    /**
     * Label order: an installed, current app shows open; next, a waiting, running or finished
     * download record decides. Anything else, such as a cancelled or failed record, falls back to
     * update or download by isUpdate.
     */
    private String stateText(ToolBoxVO item) {
        if (item.isInstall && !item.isUpdate) {
            return "打开";
        }
        DownloadInfo info = DownloadService.getDownloadManager(mActivity).getDownloadInfo(item.packageName);
        if (info != null) {
            if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.LOADING) {
                // Whole percent from bytes done over total: 3,000,000 of 12,000,000 gives
                // 300,000,000 / 12,000,000 = 25%. Multiplying first keeps long division from
                // dropping everything below 1, and a length of 0 or less shows 0% instead of
                // dividing.
                return info.getFileLength() > 0 ? info.getProgress() * 100 / info.getFileLength() + "%" : "0%";
            }
            if (info.getState() == DownloadState.WAITING) {
                return "等待";
            }
            if (info.getState() == DownloadState.SUCCESS) {
                return "安装";
            }
        }
        return item.isUpdate ? "更新" : "下载";
    }

    /**
     * Logs the click, then launches an installed, current app, installs a finished download, or
     * starts a download when there is no record or no running task; a running download is left
     * alone.
     */
    private void onAppClick(ToolBoxVO item) {
        Map<String, String> map = new HashMap<>();
        map.put("pkg", item.packageName);
        // A banner click comes first, then the notification entry, else the current tab, such as
        // "tab2".
        map.put("from", sIsFromBnrClick ? "banner" : mFromNotifcation ? "notification" : "tab" + mTab);
        // The banner flag is one-shot, so the next tap from the list counts as a tab click.
        sIsFromBnrClick = false;
        AnalyticsOne.getInstance(mActivity).capture("box_app_click", map);

        if (item.isInstall && !item.isUpdate) {
            Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(item.packageName);
            // Without a launch intent, for example for an app with no launcher activity, the click
            // does nothing.
            if (intent != null) {
                mActivity.startActivity(intent);
            }
            return;
        }
        DownloadManager manager = DownloadService.getDownloadManager(mActivity);
        DownloadInfo info = manager.getDownloadInfo(item.packageName);
        // A finished record whose APK is gone has no handler, so it falls to the next branch and
        // downloads again.
        if (info != null && info.getState() == DownloadState.SUCCESS && new File(info.getFileSavePath()).exists()) {
            PackageUtils.installAppAndRunAfterInstall(mActivity, info.getFileSavePath());
        } else if (info == null || info.getHandler() == null) {
            // addNewDownload reuses the package's record, so an earlier partial file lets the
            // download resume.
            manager.addNewDownload(item.downloadUrl, item.packageName, item.name, item.icon, null);
            Toast.makeText(mActivity, item.name + " 开始下载", Toast.LENGTH_SHORT).show();
        }
        // Redraws so the label shows the new state, such as waiting or 0%, at once.
        notifyDataSetChanged();
    }
}
