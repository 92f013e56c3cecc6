/*
 * Shows the download manager screen: a list of download tasks, plus two checkboxes that mirror the
 * wifi auto-download and multi-task preferences. onCreate builds the views and the adapter.
 * onStart binds this activity to the shared download manager, removes installed records, registers
 * a broadcast receiver and loads the checkbox states. onStop unregisters that receiver, so status
 * broadcasts refresh the list only while the screen is started. Analytics page and session events
 * are reported in matched pairs from onResume and onPause.
 */
package com.dt.idobox.body;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.lanvenor.analyticsone.AnalyticsOne;
import com.dt.idobox.download.DownloadService;
import com.dt.idobox.mgr.DownloadPreference;
import com.dt.idobox.utils.LayoutResIDUtils;

/**
 * The activity is the checked-change listener for both checkboxes and tells them apart by
 * reference in onCheckedChanged.
 */
public class DownloadManagerActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener{

    private ListView mListView;

    private DownloadManagerListAdapter mDownloadManagerListAdapter;
    
    private Button mPrevious;
    
    /**
     * This is created once in onCreate but is registered and unregistered on every start/stop
     * cycle.
     */
    private BroadcastReceiver mUpdateDownloadStatusReceiver;
    
    private CheckBox mWifiAutoDownload, mMultiDownloadTask;
    /**
     * This is the store that the checkboxes read from in onStart and write to in onCheckedChanged.
     */
    private DownloadPreference mPreference;
    
	@Override
	protected void onResume() {
		super.onResume();
		// This pairs with pagePause in onPause under the same simple class name, so both events
		// are recorded against one page.
		AnalyticsOne.getInstance(this).pageResume(this,
				this.getClass().getSimpleName());
		AnalyticsOne.getInstance(this).sessionResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsOne.getInstance(this).pagePause(this,
				this.getClass().getSimpleName());
		AnalyticsOne.getInstance(this).sessionPause(this);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and view ids are resolved by resource name at runtime, so the names passed here
        // must exist in the package's resources.
        setContentView(LayoutResIDUtils.getLayoutResIDByName(this, "ido_toolbox_dlmgr"));
        mListView = (ListView) findViewById(LayoutResIDUtils.getIdResIDByName(this,
                "ido_toolbox_dlmgr_list"));
        mPrevious = (Button) findViewById(LayoutResIDUtils.getIdResIDByName(this, "previousBtn"));
        mPrevious.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDownloadManagerListAdapter = new DownloadManagerListAdapter(this);
        mListView.setAdapter(mDownloadManagerListAdapter);
        // The receiver is only constructed here; registering it is left to onStart so that it
        // matches the unregister in onStop.
        mUpdateDownloadStatusReceiver = new UpdateDownloadStatusReceiver();
        
        mWifiAutoDownload = (CheckBox) findViewById(LayoutResIDUtils.getIdResIDByName(this, "ido_wifi_auto_download"));
        mMultiDownloadTask = (CheckBox) findViewById(LayoutResIDUtils.getIdResIDByName(this, "ido_multi_download_task"));
        mWifiAutoDownload.setOnCheckedChangeListener(this);
        mMultiDownloadTask.setOnCheckedChangeListener(this);
        
        mPreference = DownloadPreference.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The application context is used to find the shared manager, and this activity is then
        // bound to it as the UI context.
        DownloadService.getDownloadManager(getApplicationContext()).bindUIContext(this);
        // A long-press dialog may still be open from before the screen was stopped, so it is
        // closed before the list is refreshed.
        mDownloadManagerListAdapter.dismissCurrentDialog();
        // The list is redrawn only when the manager reports that it removed records for apps that
        // are already installed.
        if (DownloadService.getDownloadManager(this).checkAndRemoveInstalledRecord()) {
            mDownloadManagerListAdapter.notifyDataSetChanged();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.notifcation.action.finish");
        
        intentFilter.addAction("com.notifcation.action.download");
        intentFilter.addAction("com.notifcation.action.cancel");
        intentFilter.addAction("com.notifcation.action.error");
        intentFilter.addAction("com.notifcation.action.start");
        intentFilter.addAction("com.notifcation.action.stop");
        intentFilter.addAction("com.notifcation.action.cancel");

        registerReceiver(mUpdateDownloadStatusReceiver, intentFilter);
        
        // setChecked fires onCheckedChanged whenever the state actually changes, so this writes
        // the same stored value back into the preference.
        mWifiAutoDownload.setChecked(mPreference.isWifiAutoDownload());
        mMultiDownloadTask.setChecked(mPreference.isMultiDownloadTask());
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // This must stay paired with the registerReceiver call in onStart; the receiver is
        // registered once per start.
        unregisterReceiver(mUpdateDownloadStatusReceiver);
    }

    /**
     * Every registered notification action is handled the same way: the intent's contents are
     * ignored and the whole list is redrawn from the manager.
     */
    class UpdateDownloadStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mDownloadManagerListAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (mWifiAutoDownload == buttonView) {
			mPreference.setWifiAutoDownload(isChecked);
		} else if (mMultiDownloadTask == buttonView) {
			mPreference.setMultiDownloadTask(isChecked);
		}
	}
}
