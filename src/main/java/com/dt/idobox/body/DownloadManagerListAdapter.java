/*
 * Adapts the download manager's task list to a ListView, with one DownloadManagerListItemLayout
 * per task whose icon is loaded through Glide. Every bound row gets a listener that remembers its
 * position and reads the current DownloadInfo again when the row is clicked. A control click
 * installs a complete, valid APK, pauses a running download, or resumes a failed one. A long press
 * on an unfinished task opens a dialog, which the activity closes through dismissCurrentDialog.
 * State changes are saved through the manager and followed by notifyDataSetChanged.
 */
package com.dt.idobox.body;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.lanvenor.analyticsone.AnalyticsOne;
import com.dt.idobox.download.DownloadInfo;
import com.dt.idobox.download.DownloadManager;
import com.dt.idobox.download.DownloadService;
import com.dt.idobox.download.DownloadState;
import com.dt.idobox.utils.LayoutResIDUtils;
import com.dt.idobox.utils.NetworkUtils;
import com.dt.idobox.utils.PackageUtils;
import com.dt.idobox.view.DownloadManagerListItemLayout;
import com.zenvivel.note.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadManagerListAdapter extends BaseAdapter {
	DownloadManager mDownloadManager;
	Context mContext;
	/**
	 * This holds only the most recently opened long-press dialog; it is null once
	 * dismissCurrentDialog has run.
	 */
	Dialog mDialog;
	private RequestManager mImageLoader;
	private RequestOptions mDisplayImageOptions;
	private LayoutInflater mLayoutInflater;

	public DownloadManagerListAdapter(Context context) {
		mContext = context;
		mDownloadManager = DownloadService.getDownloadManager(context);

		mLayoutInflater = LayoutInflater.from(mContext);
		
		// Every row icon shows the default_small_app_icon drawable until Glide finishes loading
		// the real image.
		mDisplayImageOptions = new RequestOptions()
				.placeholder(LayoutResIDUtils
						.getDrawableResIDByName(mContext, "default_small_app_icon"));

		mImageLoader = Glide.with(mContext);

	}

	@Override
	public int getCount() {
		// The count is 0 when no manager was obtained; otherwise it follows the manager's list
		// size at the moment it is asked.
		return mDownloadManager != null ? mDownloadManager
				.getDownloadInfoListCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are never looked up through getItem; getView and the listener read DownloadInfo
		// from the manager by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = mLayoutInflater.inflate(LayoutResIDUtils.getLayoutResIDByName(mContext,
					"ido_toolbox_dlmgr_list_item"), parent, false);
		} else {
			view = convertView;
		}
		// This cast requires the root of ido_toolbox_dlmgr_list_item to be a
		// DownloadManagerListItemLayout, both for fresh and for recycled views.
		DownloadManagerListItemLayout itemLayout = (DownloadManagerListItemLayout) view;
		itemLayout.setDownloadInfo(
				mDownloadManager.getDownloadInfo(position), mImageLoader,
				mDisplayImageOptions);
		// A recycled row gets a new listener on every bind, so clicks always act on the position
		// it was last bound to.
		itemLayout.setEventListener(new DlMgrEventListener(
				position));
		return view;
	}

	private void statisticInstall(DownloadInfo downloadInfo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pkg", downloadInfo.getPkg());
		AnalyticsOne.getInstance(mContext).capture("box_download_install", map);
	}

	private String getMStrbyByte(long fileSize) {
		// The size is formatted in binary megabytes with one decimal, for example 5,242,880 bytes
		// gives 5.0M and 1,572,864 gives 1.5M.
		return String.format("%.1fM",
				(float) (fileSize / 1024.0 / 1024.0));
	}

	public void dismissCurrentDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	class DlMgrEventListener implements DownloadManagerListItemLayout.EventListener {
		private int position;

		public DlMgrEventListener(int position) {
			this.position = position;
		}

		@Override
		public void onControlClick() {
			// The info is looked up again at click time, so the action uses the task's current
			// state rather than its state when the row was drawn.
			final DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(position);
			File file = new File(downloadInfo.getFileSavePath());
			// A file whose length equals the expected length counts as finished whatever its saved
			// state, and it is checked as an APK before being installed.
			if (file.exists() && (file.length() == downloadInfo.getFileLength())) {
				if (PackageUtils.checkApkValidity(mContext,
						file.getAbsolutePath())) {
					downloadInfo.setState(DownloadState.SUCCESS);
					mDownloadManager.saveDownloadInfoChangedByManual(downloadInfo);
					DownloadManagerListAdapter.this.notifyDataSetChanged();
					PackageUtils.installAppAndRunAfterInstall(mContext,
							file.getAbsolutePath());
					statisticInstall(downloadInfo);
				} else {
					// A full-length file that fails the APK check is deleted and the task is reset
					// so that the next click downloads it again.
					file.delete();
					Toast.makeText(mContext, "文件损坏", Toast.LENGTH_SHORT).show();
					setDownloadInfoFailure(downloadInfo);
					DownloadManagerListAdapter.this.notifyDataSetChanged();
				}

			} else {
				// From here on the file is either missing or of a different length than expected,
				// so the saved state decides what happens.
				DownloadState state = downloadInfo.getState();
				LogUtils.logDebug("DownloadManagerListAdapter", "当前物料下载状态是" + state);
				if (state == DownloadState.WAITING) {

				} else if (state == DownloadState.STARTED || state == DownloadState.LOADING) {
					// The user-paused flag is set before stopping, so this stop can be told apart
					// from other stops.
					downloadInfo.setIsPausedByUser(true);
					mDownloadManager.stopDownloadSilent(downloadInfo);
				} else if (state == DownloadState.SUCCESS) {
					// A SUCCESS state whose length check failed still installs whenever a file
					// exists at the save path; only a missing file resets the task.
					if (new File(downloadInfo.getFileSavePath()).exists()) {
						PackageUtils.installAppAndRunAfterInstall(mContext,
								downloadInfo.getFileSavePath());
						statisticInstall(downloadInfo);
					} else {
						setDownloadInfoFailure(downloadInfo);
						Toast.makeText(mContext, "文件丢失,请重新下载", Toast.LENGTH_SHORT)
								.show();
						DownloadManagerListAdapter.this.notifyDataSetChanged();
					}
				} else if (state == DownloadState.FAILURE
						|| state == DownloadState.CANCELLED
						|| downloadInfo.getHandler() == null) {
					// Tasks that have failed, were cancelled, or have no handler are resumed. The
					// paused flag is cleared first, and the toast warns when no wifi is available.
					downloadInfo.setIsPausedByUser(false);
					if (!NetworkUtils.isWifiNetworkAvaialble(mContext)) {
						Toast.makeText(mContext, "正在通过数据流量下载.", Toast.LENGTH_SHORT)
								.show();
					}
					mDownloadManager.resumeDownloadSilent(
							downloadInfo,
							null);
				}
			}
		}

		@Override
		public boolean onItemLongClick() {
			final DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(position);
			// Finished or cancelled tasks return false, so the long press is not consumed and no
			// dialog is shown.
			if (downloadInfo.getState() == DownloadState.SUCCESS
					|| downloadInfo.getState() == DownloadState.CANCELLED) {
				return false;
			}
			mDialog = new Dialog(mContext);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.setContentView(LayoutResIDUtils.getLayoutResIDByName(mContext, "ido_toolbox_dlmgr_dialog"));
			TextView textView = (TextView) mDialog.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "ido_toolbox_dlmgr_delete_warning"));
			Button negative = (Button) mDialog.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "ido_toolbox_dlmgr_delete_cancel"));
			Button positive = (Button) mDialog.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "ido_toolbox_dlmgr_delete_continue"));
			// The message is given the bytes still to download, for example a 10,485,760-byte file
			// with 3,145,728 bytes done shows 7.0M.
			textView.setText(mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "ido_remove_download_task_alert"), 
			        getMStrbyByte(downloadInfo.getFileLength() - downloadInfo.getProgress())));
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button found by the delete_cancel id resets the task to failure, while
					// the delete_continue id only closes the dialog.
					setDownloadInfoFailure(downloadInfo);
					mDialog.dismiss();
					DownloadManagerListAdapter.this.notifyDataSetChanged();
				}
			});
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.show();
			return true;
		}
	}

	/**
	 * The task is reset to a fresh failed state: progress 0, not paused by the user, and saved so
	 * the manager and the list agree.
	 */
	private void setDownloadInfoFailure(DownloadInfo downloadInfo) {
		downloadInfo.setState(DownloadState.FAILURE);
		downloadInfo.setProgress(0);
		downloadInfo.setIsPausedByUser(false);
		mDownloadManager.saveDownloadInfoChangedByManual(downloadInfo);
	}
}
