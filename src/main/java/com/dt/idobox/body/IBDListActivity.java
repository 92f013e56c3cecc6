/*
 * Hosts the toolbox screen: a list of recommended apps grouped three per row under an
 * auto-scrolling banner, a bottom tab bar, and a "more" panel with update, download-manager, about
 * and feedback entries. onCreate reads the launch extras, builds the views, shows cached rows from
 * serialized files and starts background loads whose results arrive through onLoadCompleteListener
 * (app list) and mHandler (banner JSON and error toasts). resetList turns a flat server list into
 * rows after flagging installed and updatable apps and filtering by channel; mList and mTab2List
 * hold those rows and mCurTabMode decides which one the adapter shows. A banner tap is matched to
 * a row and cell in either list, the list scrolls there, and a delayed task clicks that cell once
 * the row is on screen. Download broadcasts are received between onStart and onStop to keep the
 * download count and list current.
 */
package com.dt.idobox.body;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.AsyncTask;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.commonAPI.BaiduUpdateAPI;
import api.commonAPI.UmengUpdateAPI;

import com.alibaba.sdk.android.FeedBackConstant;
import com.lanvenor.analyticsone.AnalyticsOne;
import com.dt.idobox.R;
import com.dt.idobox.bean.ToolBoxListVO;
import com.dt.idobox.beaMgr.BeaUMgr;
import com.dt.idobox.body.BnrAdapter.OnBannerClickDownloadListener;
import com.dt.idobox.body.loadad.LoadAdInfoAsyncTask;
import com.dt.idobox.body.loadad.LoadCompleteListener;
import com.dt.idobox.download.DownloadService;
import com.dt.idobox.global.Constants;
import com.dt.idobox.global.GlobalConfigMgr;
import com.dt.idobox.global.IUtils;
import com.dt.idobox.mgr.ChannelMgr;
import com.dt.idobox.noti.INotification;
import com.dt.idobox.task.RqBaner;
import com.dt.idobox.task.RqSwitchConfig;
import com.dt.idobox.utils.DeviceUtil;
import com.dt.idobox.utils.LayoutResIDUtils;
import com.dt.idobox.utils.PackageUtils;
import com.dt.idobox.utils.SerializableUtils;
import com.dt.idobox.view.AutoScrollViewPager;
import com.dt.idobox.weekday.IWDNotification;
import com.umeng.analytics.MobclickAgent;
import com.zenvivel.note.utils.LogUtils;

import network.NetworkChecker;
import util.AppIconUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/* 应用下载列表界面，从桌面图标或通知栏进入
*
*/
@SuppressLint("NewApi")
public class IBDListActivity extends FragmentActivity implements OnClickListener, OnBannerClickDownloadListener, LoadCompleteListener {

	//应用自身的Context
	Context mContext;
	private String appTitleName;
	//保存图片资源的ID值
	private int mIconId;
	/**
	 * Container for the banner page indicator dots; initPointView clears and refills it each time
	 * a banner arrives.
	 */
	private LinearLayout mPagesPointLayout;
	/**
	 * One indicator dot per banner entry, indexed like the banner pages so onPageSelected can
	 * highlight the dot at the current position.
	 */
	ImageView[] mPointImg;
	private String mAppName;
	private Button mPreviousBtn;
	//应用跳转下载列表的类型
	int mJumpType = 0;
	private boolean isCheckUpdata;
	//设置按钮跳转的Intent
	Intent mSettingIntent = null;
	//判断是否隐藏设置按钮
	private boolean mHideSetting;
	//切换tab时替换适配器的数据列表
	BoxAdapter.ChangeTabCallBack mCallback = new BoxAdapter.ChangeTabCallBack() {

		// Shows the second-tab rows: swaps the adapter's data to mTab2List, refreshes on the UI
		// thread, then records a view event keyed by how the screen was opened; jump types other
		// than 0 and 1 record nothing.
		@Override
		public void changeMustInstallList() {
			if (mBoxAdapter != null) {
				mBoxAdapter.setmList(mTab2List);
				//在UI线程刷新列表
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mBoxAdapter.notifyDataSetChanged();
					}
				});
				switch (mJumpType) {
				// 正常从桌面图标进入
				case 0:
					AnalyticsOne.getInstance(mContext).capture("ibox_zenvivel_uv", 1, 1);
					AnalyticsOne.getInstance(mContext).capture("ibox_zenvivel_pv", 1, 2);
					break;
				// 通知的进入方式
				case 1:
					AnalyticsOne.getInstance(mContext).capture("notifcation_zenvivel_uv", 1, 1);
					AnalyticsOne.getInstance(mContext).capture("notifcation_zenvivel_pv", 1, 2);
					break;
				}
			}
		}

		// Same as above for the first tab; it reads the field mList at call time, so it picks up
		// the replacement list that onLoadCompleteListener builds.
		@Override
		public void changeAppsList() {
			mBoxAdapter.setmList(mList);
				//在UI线程刷新列表
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mBoxAdapter.notifyDataSetChanged();
					}
				});
			
			switch (mJumpType) {
			// 正常从桌面图标进入
			case 0:
				AnalyticsOne.getInstance(mContext).capture("ibox_apps_uv", 1, 1);
				AnalyticsOne.getInstance(mContext).capture("ibox_apps_pv", 1, 2);
				break;
			// 通知的进入方式
			case 1:
				AnalyticsOne.getInstance(mContext).capture("notifcation_apps_uv", 1, 1);
				AnalyticsOne.getInstance(mContext).capture("notifcation_apps_pv", 1, 2);
				break;
			}
		}
	};
	//异步拉取服务端包列表队列，用于第二个tab
	public ArrayList<ToolBoxListVO> mTab2List= new ArrayList<ToolBoxListVO>();
	//异步拉取服务端包列表队列，用于第一个tab
	ArrayList<ToolBoxListVO> mList = new ArrayList<ToolBoxListVO>();
	private ListView mIListView;
	//用于展示应用列表的主外框lay
	private RelativeLayout mIListLayout;
	//没有数据时显示的logo区域
	private LinearLayout mLogoLayout;
	//底部tab栏
	private LinearLayout tab_layout;
	//下载管理等信息展示的
	private RelativeLayout more_layout;
	//反馈入口
	private RelativeLayout fb_ry;
	/**
	 * Single adapter shared by both list tabs; setmList swaps which rows it shows, and
	 * notifyDataSetChanged must follow for the change to appear.
	 */
	BoxAdapter mBoxAdapter;
	//处理列表刷新、网络错误提示与banner显示的消息
	Handler mHandler = new Handler() {
		// Message codes: 1 refreshes the list, 2 shows the network error toast, 3 carries banner
		// JSON in obj and shows the banner, 4 hides the banner. mHandler is handed to RqBaner in
		// initBannerData, and errordownReceiver sends code 1.
		public void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				if (mBoxAdapter != null) {
					mBoxAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				// The string id is resolved by name at runtime; Toast.makeText accepts the
				// resource id directly.
				Toast.makeText(mContext, LayoutResIDUtils.getStringResIDByName(mContext, "ido_netwrok_error"), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				if (mBannerLayout != null) {
					mBannerLayout.setVisibility(View.VISIBLE);
				}
				// Code 3 is expected to carry the JSON array text as a String; showToolBoxBanner
				// catches JSONException, so malformed text leaves the banner layout visible
				// without a new adapter.
				String advs = (String) message.obj;
				showToolBoxBanner(advs);
				if (mBoxAdapter != null) {
					mBoxAdapter.notifyDataSetChanged();
				}
				break;
			case 4:
				// 隐藏banner view
				if (mBannerLayout != null) {
					mBannerLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		};
	};
    RelativeLayout mBannerLayout;
	//banner轮播视图
	private AutoScrollViewPager mBannerView;
	private BnrAdapter mBannerAdapter;
	//加载进度条
	private ProgressBar mBoxPro;
	// 重新加载数据的按钮
	private Button mRetryBtn;
	//设置按钮
	private Button mSettingBtn;
	//第一个tab（应用）
	private LinearLayout tab_1_layout;
	//第二个tab（美化中心）
	private LinearLayout tab_2_layout;
	//第一个tab的文字
	private TextView tab_1_txt;
	//第一个tab的图标
	private ImageView tab_1_icon_img;
	//第二个tab的文字
	private TextView tab_2_txt;
	//第二个tab的图标
	private ImageView tab_2_icon_img;
	//反馈区域内容描述文本
	private TextView fb_txt;
	//反馈区域图标
	private ImageView feedback_icon_img;
	//显示反馈图标的类型tab单位
	private LinearLayout feedback_layout;
	private Button mUserProjectCheck;
	private RelativeLayout mUserProjectLayout;
	private TextView mUserProjectText;

	/**
	 * Refreshes the download-manager count text on each download broadcast; it is registered in
	 * onStart, so it only fires while the screen is started.
	 */
	public BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.logDebug(TAG, "接收到广播，通知更新");
			mDownloadCount.setText(String.valueOf(DownloadService.getDownloadManager(mContext).getDownloadInfoListCount()));
		}
	};
	//下载管理列表条目数量信息
	private TextView mDownloadCount;
	/**
	 * On a cancel broadcast, redraws the list so its cells can reflect the cancelled download; the
	 * refresh is posted to the UI thread.
	 */
	public BroadcastReceiver stopdownReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mBoxAdapter != null) {
				//在UI线程刷新列表
				runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtils.logDebug(TAG, "刷新boxAdapter适配器");
					mBoxAdapter.notifyDataSetChanged();
				}
			});
			}
		}

	};
	/**
	 * Routes the refresh through mHandler code 1 instead of touching the adapter directly.
	 */
	public BroadcastReceiver errordownReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mBoxAdapter != null) {
				mHandler.sendEmptyMessage(1);
			}
		}

	};
	//banner点击处理完成前为false，避免重复处理
	private boolean isBnrClickHandled = true;
    //用于调试开发时识别当前消息的输出代号
    private String TAG = "ZenviVelBox";
	private LinearLayout mQQgroupLayout;
	private RelativeLayout mSoundSwitchLayout;
	ImageView mSoundImg;
	private RelativeLayout mShockSwitchLayout;
	ImageView mShockImg;
	private RelativeLayout mWindowLayout;
	private TextView toolbox_titile_txt;
	private RelativeLayout updata_ry;
	private RelativeLayout info_ry;
	private RelativeLayout more_info_dlmgr_ry;
	private ImageView more_app_icon;
	private TextView more_name_text;
	private TextView aboutName;
	private TextView aboutInfo;
	/**
	 * Used with mPkgInfo to show the host app's label and icon in the more panel when the screen
	 * is opened from the desktop icon.
	 */
	private PackageManager mPkgManager;
	private ApplicationInfo mPkgInfo;
	//记录各banner是否已统计过展示
	private boolean[] statisticHelper;

	/**
	 * Order matters: the launch extras and the tab-2 switch are read before initView, which uses
	 * them, and initToolsBoxValues runs after initView because it fills the adapter and views
	 * created there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResIDUtils.getLayoutResIDByName(this, "ido_toolbox_layout"));
		//获取上下文，用于开发中一些基础功能的使用
		mContext = this;
		
		mPkgManager = mContext.getPackageManager();
		mPkgInfo = this.getApplicationInfo();
		// 计算屏幕宽高
		IUtils.initScreenSize(this);
		// 初始化Box服务器地址
		IUtils.initBoxServerUrlVersion(this);

		// Missing extras fall back to the desktop entry (0), no app name, icon -1 (keep the
		// default icon) and a visible settings button.
		if (getIntent() != null) {
			mJumpType = getIntent().getIntExtra("jumpType", 0);
			mAppName = getIntent().getStringExtra("appName");
			mIconId = getIntent().getIntExtra("iconId", -1);
			mHideSetting = getIntent().getBooleanExtra("hideSetting", false);
		}
		// 获取友盟渠道号
		Constants.UMENGCHANNEL = AppIconUtil.getChannel(mContext);
		
		
		// The channel assigned just above is what resetList filters against, so it has to be set
		// before initToolsBoxValues runs.
		Constants.isSettingSwitchInNotifcationToolBox = GlobalConfigMgr.getSettingSwitchForNTBox(mContext);
		// 是否显示第二个tab
		Constants.isShowTabSecond = GlobalConfigMgr.getTab2Switch(this);
		
		initView();
		// 异步拉取开关配置
		new RqSwitchConfig(IBDListActivity.this).execute();
		initToolsBoxValues();
		IBoxManager.statisticFromNotifiForBoxActivity(getIntent(), this);
		// 按进入方式统计
		switch (mJumpType) {
		// 正常从桌面图标进入
		case 0:
			AnalyticsOne.getInstance(mContext).capture("apps_ibox_uv", 1, 1);
			AnalyticsOne.getInstance(mContext).capture("apps_ibox_pv", 1, 2);
			break;
		// 通知的进入方式
		case 1:
			MobclickAgent.onEvent(IBDListActivity.this, "n_toolbox");
			AnalyticsOne.getInstance(mContext).capture("notifcation_ibox_uv", 1, 1);
			AnalyticsOne.getInstance(mContext).capture("notifcation_ibox_pv", 1, 2);
			break;
		}
		// 判断默认通知显示
		INotification.showINotification(this);
		IWDNotification.showWeekDayNoti(mContext);
		// The banner request runs on the thread pool; its result comes back through mHandler.
		initBannerData();
		// 从关于入口进入时直接切换到第三个tab
		if ("action_tab_about".equals(getIntent().getAction())) {
			changeTabBtnState(3);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.logDebug(TAG, "执行IBDListActivityon中的onNewIntent");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.logDebug(TAG, "执行IBDListActivityon中的onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.logDebug(TAG, "执行IBDListActivity中的onRestart");
	}

	/**
	 * Looks up views by resource name through LayoutResIDUtils rather than generated ids, shows or
	 * hides entries by host package name, and wires the list adapter, the more-panel entries and
	 * the tab listeners.
	 */
	private void initView() {
		mBoxPro = (ProgressBar) findViewById(LayoutResIDUtils.getIdResIDByName(this, "toolbox_progress"));
		mLogoLayout = (LinearLayout) findViewById(LayoutResIDUtils.getIdResIDByName(this, "zenvivel_logo_layout"));
		mRetryBtn = (Button) findViewById(LayoutResIDUtils.getIdResIDByName(this, "retry_btn"));
		mIListLayout = (RelativeLayout) findViewById(LayoutResIDUtils.getIdResIDByName(this, "toolbox_layout_list"));
		mIListView = (ListView) findViewById(LayoutResIDUtils.getIdResIDByName(this, "listview"));
		mSettingBtn = (Button) findViewById(LayoutResIDUtils.getIdResIDByName(this, "setting_btn"));
		tab_layout = (LinearLayout) findViewById(LayoutResIDUtils.getIdResIDByName(this, "tab_layout"));
		mDownloadCount = (TextView) findViewById(LayoutResIDUtils.getIdResIDByName(this, "more_info_dlmgr_info_text"));
		mUserProjectCheck = (Button) findViewById(LayoutResIDUtils.getIdResIDByName(this, "ido_user_project_check"));
		mUserProjectLayout = (RelativeLayout) findViewById(LayoutResIDUtils.getIdResIDByName(this, "user_project_layout"));
		mUserProjectText = (TextView) findViewById(LayoutResIDUtils.getIdResIDByName(this, "ido_user_project_text"));
		// The join text is HTML held in the string resource, rendered with Html.fromHtml.
		mUserProjectText.setText(Html.fromHtml(getString(LayoutResIDUtils.getStringResIDByName(this, "ido_user_project_join"))));
		
		mWindowLayout = (RelativeLayout)findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "more_info_window"));
		// The floating-window entry is shown only for one specific host package, and only when
		// Constants.isShowWindowBtn is set.
		if(mContext.getPackageName().equals("com.ibox.flashlight") && Constants.isShowWindowBtn){
			mWindowLayout.setVisibility(View.VISIBLE);
		}else{
			mWindowLayout.setVisibility(View.INVISIBLE);
		}
		
		mQQgroupLayout = (LinearLayout)findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "QQgroup_Layout"));
		// The block below repeats this check and overrides it, so for other packages this layout
		// ends GONE rather than INVISIBLE.
		if(mContext.getPackageName().equals("com.ibox.calculators")){
			mQQgroupLayout.setVisibility(View.VISIBLE);
		}else{
			mQQgroupLayout.setVisibility(View.INVISIBLE);
		}
		mSoundSwitchLayout = (RelativeLayout)findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "sound_switch_layout"));
		mSoundImg = (ImageView)findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "sound_img"));
		mShockSwitchLayout = (RelativeLayout)findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "shock_switch_layout"));
		mShockImg = (ImageView)findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "shock_img"));
		
		if(mContext.getPackageName().equals("com.ibox.calculators")){
			mQQgroupLayout.setVisibility(View.VISIBLE);
			mSoundSwitchLayout.setVisibility(View.VISIBLE);
			mShockSwitchLayout.setVisibility(View.VISIBLE);
			// Only the "on" image is set here; when the preference is off the view keeps its
			// layout default.
			if(GlobalConfigMgr.getShock(mContext)){
				mShockImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchopen_bg));
			}
			if(GlobalConfigMgr.getSound(mContext)){
				mSoundImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchopen_bg));
			}
			// Each tap flips the stored preference and swaps the image, so the switch and the
			// saved value stay in step.
			mShockImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(GlobalConfigMgr.getShock(mContext)){
						AnalyticsOne.getInstance(mContext).capture("sounds_close");
						GlobalConfigMgr.setShock(mContext, false);
						mShockImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchclose_bg));
					}else{
						AnalyticsOne.getInstance(mContext).capture("sounds_open");
						GlobalConfigMgr.setShock(mContext, true);
						mShockImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchopen_bg));
					}
				}
			});
			
			mSoundImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(GlobalConfigMgr.getSound(mContext)){
						AnalyticsOne.getInstance(mContext).capture("Vibration_close");
						GlobalConfigMgr.setSound(mContext, false);
						mSoundImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchclose_bg));
					}else{
						AnalyticsOne.getInstance(mContext).capture("vibration_open");
						GlobalConfigMgr.setSound(mContext, true);
						mSoundImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchopen_bg));
					}
				}
			});
		}else{
			mQQgroupLayout.setVisibility(View.GONE);
			mSoundSwitchLayout.setVisibility(View.GONE);
			mShockSwitchLayout.setVisibility(View.GONE);
		}
		
		
		fb_ry = (RelativeLayout)findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "more_info_fb_ry"));
		// 指南针与手电筒应用不显示反馈入口
		if (mContext.getPackageName().equals("com.ltt.compass") || mContext.getPackageName().equals("com.ibox.flashlight")) {
			fb_ry.setVisibility(View.INVISIBLE);
		} else {
			fb_ry.setVisibility(View.VISIBLE);
		}
		// The button art reflects the saved consent in SharedPreferences "user_project"/"accept",
		// which defaults to false.
		mUserProjectCheck.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(this, isUserProjectAccepted() ? "ido_btn_join" : "ido_btn_not_join"));
		if (Constants.isShowUserProject) {
			mUserProjectLayout.setVisibility(View.VISIBLE);
		} else {
			mUserProjectLayout.setVisibility(View.GONE);
		}
		// The header goes in before setAdapter further down, as older ListView versions require;
		// it also shifts list child indexes by one, which DownloadWhenAlreadyPositioned accounts
		// for.
		mIListView.addHeaderView(getHeadView());
		mBoxAdapter = new BoxAdapter(IBDListActivity.this, getLayoutInflater());
		// 标记是否从通知栏进入
		mBoxAdapter.setFromNotifcation(mJumpType == 1);
		mBoxAdapter.setmCallback(mCallback);
		mBoxAdapter.setFeedbackTextColor(Color.parseColor("#D2D2D2"));
		mBoxAdapter.setTabTitleTextNormalColor(Color.parseColor("#D6D6D6"));
		mBoxAdapter.setTabTitleTextPressedColor(Color.parseColor("#ffffff"));
		mBoxAdapter.setItemBg(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_corners"));
		mBoxAdapter.setFbClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		mUserProjectCheck.setOnClickListener(this);
		mUserProjectText.setOnClickListener(this);
		initSettingBtn();
		mIListView.setAdapter(mBoxAdapter);
		mPreviousBtn = (Button) findViewById(LayoutResIDUtils.getIdResIDByName(this, "previousBtn"));
		mPreviousBtn.setOnClickListener(this);
		mRetryBtn.setOnClickListener(this);
		
		// ************************** 更多界面 ***********************************
        more_layout = (RelativeLayout)findViewById(LayoutResIDUtils.getIdResIDByName(mContext,
        		"ido_toolbox_info"));
        more_name_text = (TextView)findViewById(LayoutResIDUtils.getIdResIDByName(mContext,"more_name"));
        more_app_icon = (ImageView)findViewById(LayoutResIDUtils.getIdResIDByName(mContext,"more_icon"));
        updata_ry = (RelativeLayout)findViewById(LayoutResIDUtils.getIdResIDByName(mContext,"more_info_updata_ry"));
        more_info_dlmgr_ry = (RelativeLayout)findViewById(LayoutResIDUtils.getIdResIDByName(mContext,"more_info_dlmgr_ry"));
        info_ry = (RelativeLayout)findViewById(LayoutResIDUtils.getIdResIDByName(mContext,"more_info_about_ry"));
        // ********************************* 以上 对应更多界面*****************************
        
        // ************** 对应about界面 *********************************
        aboutName = (TextView)findViewById(LayoutResIDUtils.getIdResIDByName(mContext,"more_info_about_name"));
        aboutInfo = (TextView)findViewById(LayoutResIDUtils.getIdResIDByName(mContext,"more_info_about_info_text"));
        // ------------------------ 以上 -------------------------
		
        toolbox_titile_txt = (TextView)findViewById(LayoutResIDUtils.getIdResIDByName(mContext,"toolbox_title"));
        
        // Desktop entry (0) shows the host app's label, version name and icon; notification entry
        // (1) shows the toolbox's own name, Constants.BoxVCode and launcher icon. Any other value
        // leaves these views as laid out.
        switch (mJumpType) {
		case 0:
			more_name_text.setText(mPkgManager.getApplicationLabel(mPkgInfo));
			aboutInfo.setText(AppIconUtil.getVersionName(mContext, getPackageName()));
			more_app_icon.setBackgroundResource(mPkgInfo.icon);
			aboutName.setText(LayoutResIDUtils.getStringResIDByName(mContext, "ido_versionname"));
			break;
		case 1:
			more_name_text.setText(LayoutResIDUtils.getStringResIDByName(mContext, "ido_name"));
			aboutInfo.setText("" + Constants.BoxVCode);
			more_app_icon.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_luncher_icon"));
			aboutName.setText(LayoutResIDUtils.getStringResIDByName(mContext, "ido_about_name"));
			break;
		}
        
        // ------------------添加对应更多界面的事件触发-------------------------------
        updata_ry.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkUpdate();
			}
		});
        more_info_dlmgr_ry.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DownloadManagerActivity.class);
				startActivity(intent);
			}
		});
        info_ry.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
        fb_ry.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FeedBackConstant.openFeedBackActivity(mContext);
			}
		});
        
        // ------------------以上对应的是更多界面的事件触发-----------------------------
        
        // ------------------ 底部tab按钮 view初始化 ------------------------
		fb_txt = (TextView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "fb_txt"));
		feedback_layout = (LinearLayout) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "feedback_layout"));
		feedback_icon_img = (ImageView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "feedback_icon"));

		tab_1_txt = (TextView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "app_txt"));
		tab_1_layout = (LinearLayout) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "app_layout"));
		tab_1_icon_img = (ImageView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "app_icon"));

		tab_2_txt = (TextView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "must_app_txt"));
		tab_2_layout = (LinearLayout) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "must_app_layout"));
		tab_2_icon_img = (ImageView) findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "must_app_icon"));

		//底部三个tab平分屏幕宽度
		tab_1_layout.getLayoutParams().width =  Constants.SCREEN_WIDTH / 3;
		// Integer division: a 1080-pixel screen gives each tab 360 px, and a 1081-pixel screen
		// still gives 360 with one pixel left over.
		tab_2_layout.getLayoutParams().width =  Constants.SCREEN_WIDTH / 3;
		feedback_layout.getLayoutParams().width =  Constants.SCREEN_WIDTH / 3;

		// A locale string containing "zh" picks the Chinese title from config; any other locale
		// uses the English one.
		if (DeviceUtil.getLocalLanguage().contains("zh")) {
			tab_1_txt.setText(GlobalConfigMgr.getTab1TitleNameCN(mContext));
		} else {
			tab_1_txt.setText(GlobalConfigMgr.getTab1TitleNameEN(mContext));
		}

		if (!Constants.isShowFbBtn) {
			feedback_layout.setVisibility(View.GONE);
		} else {
			feedback_layout.setVisibility(View.VISIBLE);
		}
		// 设置三个tab按钮的响应事件监听*****************************************************
		// 反馈
		feedback_layout.setOnClickListener(new OnClickListener() {

			// The third tab opens the more panel rather than a list.
			public void onClick(View v) {
				changeTabBtnState(3);
			}
		});

		if (Constants.isShowTabSecond) {
			tab_2_layout.setVisibility(View.VISIBLE);
		} else {
			tab_2_layout.setVisibility(View.GONE);
		}
		// app
		tab_1_layout.setOnClickListener(new OnClickListener() {
			// Switching to the first tab sets the tab art, the first-tab title and the rows in one
			// step; the rows come from mList at click time.
			public void onClick(View v) {
				changeTabBtnState(1);
				mBoxAdapter.changeTabAppsTitle(1);
				mCallback.changeAppsList();
			}
		});

		// 美化中心
		tab_2_layout.setOnClickListener(new OnClickListener() {
			// Launches the beauty center; it changes neither mCurTabMode nor the adapter data.
			public void onClick(View v) {

				BeaUMgr.startBeautyCenter(mContext);
			}
		});
		// These extras override the name and icon chosen by the jump type above, and each can be
		// set independently.
		if (mAppName != null) {
			more_name_text.setText(mAppName);
		}
		if (mIconId != -1) {
			more_app_icon.setBackgroundResource(mIconId);
		}
		if (mHideSetting) {
			mSettingBtn.setVisibility(View.INVISIBLE);
		} else {
			mSettingBtn.setVisibility(View.VISIBLE);
		}

		// Runs last so the channel-close state wins over the tab and list visibility set earlier.
		initStatusSDKCloseForMarket();
	}

	/**
	 *  渠道关闭工具箱时隐藏tab栏与应用列表，只显示关于界面
	 */
	private void initStatusSDKCloseForMarket() {
		// When the channel closes the toolbox, the list and tabs stay hidden and the title
		// switches to the about string; initSettingBtn uses the same check to hide the settings
		// button.
		if (ChannelMgr.isBoxCloseByMtk(mContext)) {
			tab_layout.setVisibility(View.GONE);
			mIListLayout.setVisibility(View.GONE);
			more_layout.setVisibility(View.VISIBLE);
			toolbox_titile_txt.setText(LayoutResIDUtils.getStringResIDByName(mContext, "ido_about"));
		} else {
			tab_layout.setVisibility(View.VISIBLE);
			mIListLayout.setVisibility(View.VISIBLE);
			more_layout.setVisibility(View.GONE);
			toolbox_titile_txt.setText(LayoutResIDUtils.getStringResIDByName(mContext, "ido_bottom_toolbox"));
		}
	}

	/**
	 * 检查更新
	 */
    public void checkUpdate() {
        // Only the desktop entry (0) performs a real check; the notification entry (1) just shows
        // the latest-version message, and other jump types do nothing.
        if (!NetworkChecker.isConnected(mContext)) {
            inflaterToast(mContext, mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext,"ido_netwrok_error")));
        } else {
        	switch (mJumpType) {
			case 0:
				checkUpdateByBaidu();
				break;
			case 1:
				inflaterToast(mContext, mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext,"ido_last_version")));
				break;
			}
        }
    }
    
    public void checkUpdateByBaidu() {
        // The update singleton may be null, in which case the tap does nothing.
        if (BaiduUpdateAPI.getInstance() != null) {
    		BaiduUpdateAPI.getInstance().update(this);
    	}
    }
    
    
    public void checkUpdateByUmeng() {
    	isCheckUpdata = true;
    	if (UmengUpdateAPI.getInstance() != null) {
			UmengUpdateAPI.getInstance().versionUpdate(this);
		}
    }
	
	private void initSettingBtn() {
		try {
			// Hidden for the isGPVersion build, when Constants.isHaveNotification is off, or when
			// the channel closes the toolbox; in those cases no click listener is attached.
			if (Constants.isGPVersion || !Constants.isHaveNotification) {
				mSettingBtn.setVisibility(View.GONE);
			} else if(ChannelMgr.isBoxCloseByMtk(mContext)) {
				mSettingBtn.setVisibility(View.GONE);
			} else {
					if (GlobalConfigMgr.getSettingSwitchForNTBox(mContext)) {
						mSettingBtn.setVisibility(View.VISIBLE);
					} else {
						mSettingBtn.setVisibility(View.GONE);
					}
				// The settings target comes from config as an intent URI; Intent.parseUri throws
				// URISyntaxException on bad text, which the catch below absorbs, leaving the
				// button without a listener.
				mSettingIntent = Intent.parseUri(GlobalConfigMgr.getSettingIntentUri(mContext), 0);
				mSettingBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// An intent with no component falls back to ISettingActivity; the fallback
						// replaces mSettingIntent, so later taps reuse it.
						if (mSettingIntent.getComponent() == null) {
							mSettingIntent = new Intent(IBDListActivity.this, ISettingActivity.class);
						}
						startActivity(mSettingIntent);

					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 拉取完数据之后的处理。
	@Override
	public void onLoadCompleteListener(ToolBoxListVO list) {
		// Fresh data is saved under "toolSearch" before the rows are rebuilt, so the next start
		// and adapterNotifyForInstall read it. The adapter is switched only while the first tab is
		// showing; otherwise the new mList waits for the next changeAppsList.
		LogUtils.logDebug(TAG, "获取到物料信息" + list);
		if (list != null && list.data != null) {
			SerializableUtils.inputSerializableFile(list, "toolSearch", this);
			mList = new ArrayList<ToolBoxListVO>();
			mList.addAll(resetList(list));
			if (mCurTabMode == 1) {
				mBoxAdapter.setmList(mList);
				mBoxAdapter.notifyDataSetChanged();
				GlobalConfigMgr.clickToolBox(IBDListActivity.this);
				mLogoLayout.setVisibility(View.GONE);
			}
		}
		// A null or data-less result still hides an empty first-tab list.
		if (mCurTabMode == 1)
			logicListViewVisible();
	}

	/**
	 * Hides the list view when the current tab's rows are null or empty; this method never makes
	 * the list visible again, and mode 3 leaves it unchanged.
	 */
	public void logicListViewVisible() {
		switch (mCurTabMode) {
		case 1:
			if (mList == null || mList.size() == 0) {
				mIListView.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (mTab2List == null || mTab2List.size() == 0) {
				mIListView.setVisibility(View.GONE);
			}
			break;
		}

	}

	/**
	 * Returns null when the input or its data is null, and an empty list when data is empty. It
	 * mutates the passed object: flags and order are written back into list.data and filtered
	 * entries are removed from it. An exception stops the work and the rows built so far are
	 * returned.
	 */
	private ArrayList<ToolBoxListVO> resetList(ToolBoxListVO list) {
		ArrayList<ToolBoxListVO> mImList = null;
		if (list == null || list.data == null) {
			return null;
		} else {
			mImList = new ArrayList<ToolBoxListVO>();
			ToolBoxListVO mTmpModel = new ToolBoxListVO();
			mTmpModel.data = new ArrayList<>();
			try {
				// 标记是否已安装、是否有更新
				for (int i = 0; i < list.data.size(); i++) {
					// Install and update flags are recomputed against the device on every call,
					// which is why onResume rebuilds from the cache to show new installs.
					if (PackageUtils.isAppInstalled(mContext, list.data.get(i).packageName)) {
						list.data.get(i).isInstall = true;
					} else {
						list.data.get(i).isInstall = false;
					}
					if (IUtils.isNewUpdate(mContext, list.data.get(i).packageName, list.data.get(i).versionCode)) {
						list.data.get(i).isUpdate = true;
					} else {
						list.data.get(i).isUpdate = false;
					}
				}

				// 已安装的应用移到列表末尾，有更新的排在前面
				ArrayList load_install_lar = new ArrayList<>();
				// Installed entries are pulled out in order and appended after the uninstalled
				// ones, those with updates before those without. Example: [A installed, B, C
				// installed with update] becomes [B, C, A]. The first outer pass removes every
				// installed entry, so later passes find nothing to move.
				ArrayList install_lar = new ArrayList<>();
				for (int i = 0; i < list.data.size(); i++) {
					if (i <= list.data.size() - 1) {
						for (int n = 0; n < list.data.size(); n++) {
							if (list.data.get(n).isInstall) {
								if (list.data.get(n).isUpdate) {
									load_install_lar.add(list.data.get(n));
								} else {
									install_lar.add(list.data.get(n));
								}
								list.data.remove(list.data.get(n));
								n--;
							}
						}
					}
				}
				if (load_install_lar.size() > 0) {
					list.data.addAll(load_install_lar);
				}
				if (install_lar.size() > 0) {
					list.data.addAll(install_lar);
				}
				
				// 按渠道过滤
				ArrayList weekday_lar = new ArrayList<>();
				// When extInfo3 is set and its extInfo1_extField1 is 0, extInfo1 acts as an allow
				// list of channels; otherwise it acts as a deny list. With channel "abc" and
				// extInfo1 "abc,def" the entry is kept in the first case and removed in the
				// second. Entries with empty extInfo1 are kept, and nothing is removed when the
				// channel is empty; contains is a substring test.
				for(int i = 0; i < list.data.size(); i++){
					if(null != list.data.get(i).extInfo3 && list.data.get(i).extInfo3.extInfo1_extField1 == 0){
						if(!TextUtils.isEmpty(Constants.UMENGCHANNEL)){
							if(TextUtils.isEmpty(list.data.get(i).extInfo1)){
								continue;
							}
							//不包含当前渠道的加入移除列表
							if(!list.data.get(i).extInfo1.contains(Constants.UMENGCHANNEL)){
								weekday_lar.add(list.data.get(i));
							}
						}
					}else{
						if(!TextUtils.isEmpty(Constants.UMENGCHANNEL)){
							if(TextUtils.isEmpty(list.data.get(i).extInfo1)){
								continue;
							}
							//包含当前渠道的加入移除列表
							if(list.data.get(i).extInfo1.contains(Constants.UMENGCHANNEL)){
								weekday_lar.add(list.data.get(i));
							}
						}
					}
				}
				// Removal happens after the scan so indexes stay valid while it runs.
				list.data.removeAll(weekday_lar);
				// 每三个应用组成一行
				for (int i = 0; i < list.data.size(); i++) {
					// Rows of three: 7 items close rows at i=2 and i=5, and the last-index check
					// adds a row of one at i=6, giving three rows. With 6 items the row closed at
					// i=5 leaves a fresh empty model that the last-index check also adds.
					mTmpModel.data.add(list.data.get(i));
					if ((i + 1) % 3 == 0 && i != 0) {
						mImList.add(mTmpModel);
						mTmpModel = new ToolBoxListVO();
						mTmpModel.data = new ArrayList<>();
					}
					if (i == list.data.size() - 1) {
						mImList.add(mTmpModel);
					}
				}

				// Drops that trailing empty row, so 6 items yield exactly two rows.
				if (mImList.size() > 0) {
					if (mImList.get(mImList.size() - 1).data != null && mImList.get(mImList.size() - 1).data.size() == 0) {
						mImList.remove(mImList.size() - 1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mImList;
	}

	private View getHeadView() {
		// Banner height is screen width / 4.5, truncated: 1080 px wide gives 240 px. The banner
		// layout and dot container found here are used later by mHandler and showToolBoxBanner.
		View head = getLayoutInflater().inflate(LayoutResIDUtils.getLayoutResIDByName(mContext, "ido_toolbox_banner"), null);
		mBannerView = (AutoScrollViewPager) head.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "banner"));
        mBannerView.getLayoutParams().width = Constants.SCREEN_WIDTH;
        mBannerView.getLayoutParams().height = (int) (Constants.SCREEN_WIDTH / 4.5f) ;
        mBannerLayout = (RelativeLayout) head.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "banner_layout"));
		mPagesPointLayout = (LinearLayout) head.findViewById(LayoutResIDUtils.getIdResIDByName(mContext, "pages_point_layout"));
		return head;
	}

	/**
	 * 1 = apps list, 2 = second-tab list, 3 = more panel; starting at 1 means the cached first-tab
	 * rows are shown on launch.
	 */
	private int mCurTabMode = 1;

	/**
	 * Sets mCurTabMode, the visible panel and the pressed/normal art of all three tabs, but not
	 * the adapter data; for list tabs callers pair it with changeTabAppsTitle and a mCallback
	 * method. Values other than 1 to 3 do nothing.
	 */
	final void changeTabBtnState(int tabMode) {
		switch (tabMode) {
		case 1:
			mCurTabMode = 1;
			mIListLayout.setVisibility(View.VISIBLE);
			more_layout.setVisibility(View.GONE);
			// 第一个tab按钮 设置
			tab_1_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_top_banner_pressed"));
			tab_1_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_recommend_app_pressed"));

			tab_2_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_top_banner_normal"));
			tab_2_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_beautify_normal_black"));

			feedback_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_top_banner_normal"));
			feedback_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_feedback_normal"));
			break;
		case 2:
			mCurTabMode = 2;
			mIListLayout.setVisibility(View.VISIBLE);
			more_layout.setVisibility(View.GONE);

			tab_1_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_top_banner_normal"));
			tab_1_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_recommend_app_normal"));

			tab_2_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_top_banner_pressed"));
			tab_2_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_beautify_pressed"));

			feedback_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_top_banner_normal"));
			feedback_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_feedback_normal"));
			break;
		case 3:
			mCurTabMode = 3;
			mIListLayout.setVisibility(View.GONE);
			more_layout.setVisibility(View.VISIBLE);

			//下载数量更新
			mDownloadCount.setText(String.valueOf(DownloadService.getDownloadManager(mContext).getDownloadInfoListCount()));
			feedback_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_top_banner_pressed"));
			feedback_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_feedback_pressed"));

			tab_1_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_top_banner_normal"));
			tab_1_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_recommend_app_normal"));

			tab_2_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_top_banner_normal"));
			tab_2_icon_img.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "ido_beautify_normal_black"));
			break;
		}
	}

	/**
	 * Clears the per-banner show flags so each banner can be counted again; does nothing when
	 * there is no adapter or it has no data.
	 */
	public void resetStatisticBannerHelper() {
		if (mBannerAdapter != null && mBannerAdapter.getDataCount() > 0) {
			statisticHelper = new boolean[mBannerAdapter.getDataCount()];
		}
	}

	/**
	 * Sends a banner's show event once per flag array: the first scroll over index 2 sends it and
	 * sets statisticHelper[2], and later scrolls over that index send nothing. Synchronized so the
	 * flag check and set don't interleave; exceptions are caught and printed.
	 */
	public synchronized void ayalysisBannerShow(int position) {
		try {
			if (statisticHelper == null) {
				statisticHelper = new boolean[mBannerAdapter.getDataCount()];
			}
			if (!statisticHelper[position]) {
				statisticHelper[position] = true;
				AnalyticsOne.getInstance(mContext).capture(mContext.getPackageName() + "_ibox_scroll_banner_show_" + mBannerAdapter.getPackageNameByPosition(position), 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dot array is created before initPointView, which stores into it by index. Each call
	 * builds a new BnrAdapter and registers this activity for its click callbacks.
	 */
	final void showToolBoxBanner(String advs) {
		try {
			JSONArray adsArray = new JSONArray(advs);
			
			mPointImg = new ImageView[adsArray.length()];
			initPointView(adsArray.length());

			mBannerView.setVisibility(View.VISIBLE);
			mBannerAdapter = new BnrAdapter(adsArray, mContext);
			mBannerAdapter.setOnBannerClickListener(this);
			mBannerView.setAdapter(mBannerAdapter);

			mBannerView.startAutoScroll(5000);
			mBannerView.setCycle(true);
			mBannerView.setScrollDurationFactor(3);
			mBannerView.setInterval(3000);
			mBannerView.setOnPageChangeListener(new OnPageChangeListener() {

				// Every dot is first set to selected and all but the one at position are reset to
				// normal, so only the dot at position ends up selected.
				@Override
				public void onPageSelected(int position) {
					// 当前页的指示点为选中状态，其余为普通状态
					for (int i = 0; i < mPointImg.length; i++) {
						mPointImg[i].setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "point_selected"));
						if (position != i)
							mPointImg[i].setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "point_normal"));
					}
				}

				// onPageScrolled fires repeatedly during a scroll; the flags in ayalysisBannerShow
				// keep this to one event per banner.
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					ayalysisBannerShow(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Previous dots are removed first so repeated banner loads don't stack them; a count of 0
	 * leaves the container empty.
	 */
	private void initPointView(int count){
		clearPagesPoint();
		for(int i = 0; i < count; i++ ){
			addPagePoints(i, new ImageView(mContext));
		}
	}
	
	private void clearPagesPoint(){
		if(mPagesPointLayout != null) 
			mPagesPointLayout.removeAllViews();
	}
	
	/**
	 * Index 0 starts selected to match the first page. The dot is stored at mPointImg[mIndex], so
	 * mIndex has to stay below the array length set in showToolBoxBanner.
	 */
	private void addPagePoints(int mIndex, ImageView mPagePoints){
		ImageView imgView = new ImageView(mContext);
		
		if(mIndex == 0){
			//第一个指示点的背景
			imgView.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "point_selected"));
	    }else{
	    	//其余指示点的背景
	    	imgView.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(mContext, "point_normal"));
	    }
	    //给线性布局添加子控件ImageView
	    mPagesPointLayout.addView(imgView);
	    //保存指示点视图
	    mPointImg[mIndex] = imgView;
	}

	/**
	 * Opens the store page for this app's own package; when no activity handles the market URI,
	 * startActivity throws and a short toast is shown instead.
	 */
	public void appRank(Context mContext) {
		String url = "market://details?id="+mContext.getPackageName(); 
        Uri  uri = Uri.parse(url); 
        Intent appDetailIntent = new Intent(Intent.ACTION_VIEW,uri); 
        try{
        	mContext.startActivity(appDetailIntent);
        }catch(Exception e) {
        	Toast.makeText(mContext, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Shows cached rows at once from "toolSearch" (first tab) and "diySearch" (second tab), then
	 * starts LoadAdInfoAsyncTask, whose result replaces the first-tab rows through
	 * onLoadCompleteListener. The retry button calls this again, replacing both lists.
	 */
	private void initToolsBoxValues() {
		mIListView.setVisibility(View.VISIBLE);
		// 加载本地缓存数据-应用以及diy渠道数据
		mList = new ArrayList<ToolBoxListVO>();
		mTab2List = new ArrayList<ToolBoxListVO>();
		ToolBoxListVO list = (ToolBoxListVO) SerializableUtils.readSerializableFile("toolSearch", IBDListActivity.this);
		if (list != null) {
			mList.addAll(resetList(list));
		}
		ToolBoxListVO tab2_list = (ToolBoxListVO) SerializableUtils.readSerializableFile("diySearch", IBDListActivity.this);
		if (tab2_list != null) {
			mTab2List.addAll(resetList(tab2_list));
		}
		LoadAdInfoAsyncTask mLoadAdInfoAsyncTask = new LoadAdInfoAsyncTask(mContext, mBoxPro);
		mLoadAdInfoAsyncTask.execute();
		mLoadAdInfoAsyncTask.setLoadCompleteListener(this);
		// Either list having rows hides the logo; the logo and retry button appear only when both
		// are empty. && binds tighter than ||, so each null check pairs with its own size check.
		if (mList != null && mList.size() > 0 || mTab2List != null && mTab2List.size() > 0) {
			switch (mCurTabMode) {
			case 1:
				mBoxAdapter.setmList(mList);
				mBoxAdapter.changeTabAppsTitle(1);
				break;
			case 2:
				mBoxAdapter.setmList(mTab2List);
				mBoxAdapter.changeTabAppsTitle(2);
				break;
			}

			mLogoLayout.setVisibility(View.GONE);
		} else {
			mLogoLayout.setVisibility(View.VISIBLE);
			mRetryBtn.setVisibility(View.VISIBLE);
		}
		// 通知UI刷新
		if (mBoxAdapter != null) {
			mBoxAdapter.notifyDataSetChanged();
		}
		GlobalConfigMgr.changeToolBox(IBDListActivity.this, false);
	}

	/**
	 * Handles the back, retry, consent button and consent text clicks registered in initView.
	 */
	@Override
	public void onClick(View v) {
		if (v == mPreviousBtn) {
			backActivity();
		} else if (v == mRetryBtn) {
			initToolsBoxValues();
		} else if (v == mUserProjectCheck) {
			// When consent is already given, a dialog asks before withdrawing: deny saves false
			// and confirm just closes, keeping true. When it isn't given, one tap accepts with no
			// dialog.
			boolean isAccepted = isUserProjectAccepted();
			if (isAccepted) {
				final AlertDialog blanketDialog = new AlertDialog.Builder(this).create();
				// The custom layout is set after show(), and the buttons are looked up in that
				// layout, so these lookups must follow setContentView.
				blanketDialog.show();
				blanketDialog.setContentView(LayoutResIDUtils.getLayoutResIDByName(this, "ido_user_project_dialog"));
				Button deny = (Button) blanketDialog.findViewById(LayoutResIDUtils.getIdResIDByName(this, "ido_user_project_deny"));
				Button confirm = (Button) blanketDialog.findViewById(LayoutResIDUtils.getIdResIDByName(this, "ido_user_project_confirm"));
				confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						blanketDialog.dismiss();
					}
				});
				deny.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setUserProject(false);
						blanketDialog.dismiss();
					}
				});
			} else {
				setUserProject(true);
			}
		} else if (v == mUserProjectText) {
			startActivity(new Intent(this, UserProjectActivity.class));
		}
	}

	/**
	 * Persists the choice with apply(), which writes asynchronously, and updates the button art to
	 * match what isUserProjectAccepted will return.
	 */
	final void setUserProject(boolean accept) {
		getSharedPreferences("user_project", MODE_PRIVATE).edit().putBoolean("accept", accept).apply();
		if (accept) {
			mUserProjectCheck.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(this, "ido_btn_join"));
		} else {
			mUserProjectCheck.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(this, "ido_btn_not_join"));
		}
	}

	/**
	 * A missing key counts as not accepted.
	 */
	private boolean isUserProjectAccepted() {
		return getSharedPreferences("user_project", MODE_PRIVATE).getBoolean("accept", false);
	}

	private void backActivity() {
		finish();
	}

	/**
	 * Rebinds the download manager to this screen and rebuilds the first-tab rows from the cache
	 * so install and update flags reflect apps installed while the screen was away.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.logDebug(TAG, "执行onResume");
		DownloadService.getDownloadManager(this).bindUIContext(this);
		try {	
			if(mBoxAdapter != null && mList != null){
				adapterNotifyForInstall();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds rows from the saved "toolSearch" file rather than the network, recomputing install
	 * and update flags through resetList.
	 */
	public void adapterNotifyForInstall() {
		ToolBoxListVO list = (ToolBoxListVO) SerializableUtils.readSerializableFile("toolSearch", mContext);
		mBoxAdapter.setmList(resetList(list));
		mBoxAdapter.notifyDataSetChanged();
	}

	private void inflaterToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public void initBannerData() {
		// executeOnExecutor需要API 11及以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Below API 11 no banner is requested, so the banner area stays as laid out.
			new RqBaner(IBDListActivity.this, mHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and removed in onStop, so the receivers only touch views while the
		// screen is started.
		registerReceiver(downReceiver, new IntentFilter("com.notifcation.action.download"));
		registerReceiver(stopdownReceiver, new IntentFilter("com.notifcation.action.cancel"));
		registerReceiver(errordownReceiver, new IntentFilter("com.notifcation.action.error"));
		// 绑定下载管理的UI上下文
		DownloadService.getDownloadManager(this).bindUIContext(this);
		// Refreshes the count, which may have changed while the screen was stopped.
		mDownloadCount.setText(String.valueOf(DownloadService.getDownloadManager(mContext).getDownloadInfoListCount()));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStart registers them again when the screen returns.
		unregisterReceiver(downReceiver);
		unregisterReceiver(stopdownReceiver);
		unregisterReceiver(errordownReceiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// APK cleanup runs on a new thread so file deletion doesn't hold up the main thread
			// during destroy.
			new clearCacheApkFiles().start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Thread that deletes cached APK downloads through IUtils.clearCacheDownloadAPK.
	 */
	private class clearCacheApkFiles extends Thread {
		public void run() {
			IUtils.clearCacheDownloadAPK();
		}
	};

	@Override
	public void onBannerClickDownload(String packageName, int whichUIType) {

		// isBnrClickHandled blocks overlapping banner taps; it goes back to true when the package
		// isn't found or once the delayed click has run.
		if (isBnrClickHandled) {

			isBnrClickHandled = false;

			// 1 表示在第一个tab的列表中，0 表示在第二个tab的列表中
			int whichList = 1;

			// 在mList中寻找对应位置
			Position mPosition = getPositionByPackageName(mList, packageName);

			// First-tab rows are searched first, so a package present in both lists opens in the
			// first tab.
			if (mPosition == null) {

				// 在tab2的list中寻找
				mPosition = getPositionByPackageName(mTab2List, packageName);
				// whichList 0 marks the second-tab list; it picks which tab is switched to below.
				whichList = 0;
				if (mPosition == null) {

					LogUtils.logError(TAG, "banner上的应用不存在于当前的推荐列表中或者必备列表中");
					isBnrClickHandled = true;
					return;
				}
			}

			if (whichList != 0) {

				// performClick runs the first tab's listener, which switches the tab art, title
				// and rows in one step.
				tab_1_layout.performClick();
			} else {

				// Tab 2's own listener opens the beauty center, so the tab-2 list is shown here
				changeTabBtnState(2);
				mBoxAdapter.changeTabAppsTitle(2);
				mCallback.changeMustInstallList();
			}
			// Tells the user to wait while the list scrolls and the delayed click runs.
			Toast.makeText(mContext, LayoutResIDUtils.getStringResIDByName(mContext, "ido_wait_for_exec"), Toast.LENGTH_SHORT).show();

			// Scrolls toward the target row, then waits 500 ms for the list to lay out before
			// clicking its cell.
			mIListView.setSelection(mPosition.position);
			new Handler().postDelayed(new DownloadWhenAlreadyPositioned(mPosition, whichUIType), 500);
		}
	}

	/**
	 * Scans rows, then cells, and returns the first match as (row index, cell index); the labeled
	 * break exits both loops. Returns null when nothing matches or the list is empty. Example: a
	 * package in the second cell of row 4 gives Position(4, 1).
	 */
	public Position getPositionByPackageName(ArrayList<ToolBoxListVO> list, String packageName) {
		Position position = null;
		organizeList: for (int i = 0; i < list.size(); i++) {
			ToolBoxListVO childList = list.get(i);
			for (int j = 0; j < childList.data.size(); j++) {
				if (childList.data.get(j).packageName.equals(packageName)) {
					position = new Position(i, j);
					break organizeList;
				}
			}
		}
		return position;
	}

	/**
	 * Clicks the target cell once its row is on screen, retrying every 500 ms after another
	 * setSelection until it is visible.
	 */
	private class DownloadWhenAlreadyPositioned implements Runnable {

		private Position mPosition;
		private int whichUIType;

		public DownloadWhenAlreadyPositioned(Position mPosition, int whichUIType) {
			this.mPosition = mPosition;
			this.whichUIType = whichUIType;
		}

		@Override
		public void run() {
			try {
				// Visibility is checked in ListView positions, so the row's child index can be
				// derived from getFirstVisiblePosition.
				if (mIListView.getFirstVisiblePosition() <= mPosition.position && mPosition.position <= mIListView.getLastVisiblePosition()) {

					// 列表有HeaderView，子视图下标需要加1
					BoxAdapter.Holder mHolder = (BoxAdapter.Holder) mIListView.getChildAt(mPosition.position - mIListView.getFirstVisiblePosition() + 1).getTag();

					// UI type 0 marks the coming click as coming from a banner through the static
					// BoxAdapter.sIsFromBnrClick; other types click without that mark.
					switch (whichUIType) {
					case 0:

						BoxAdapter.sIsFromBnrClick = true;

					default:
						break;
					}

					// innderPosition 0 to 2 maps to the row's three cell layouts; any other value
					// clicks nothing but still releases the guard below.
					switch (mPosition.innderPosition) {
					case 0:
						mHolder.layout_1.performClick();
						break;
					case 1:
						mHolder.layout_2.performClick();
						break;
					case 2:
						mHolder.layout_3.performClick();
						break;
					}
					// Released only after the click; on the not-visible path below the guard stays
					// held for the retry.
					isBnrClickHandled = true;

				} else {

					// 目标行还不可见，重新定位后再试
					mIListView.setSelection(mPosition.position);

					new Handler().postDelayed(new DownloadWhenAlreadyPositioned(mPosition, whichUIType), 500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Row index into mList or mTab2List plus the cell index (0 to 2) within that row.
	 */
	static class Position {

		public Position(int position, int innderPosition) {
			this.position = position;
			this.innderPosition = innderPosition;
		}

		int position;
		int innderPosition;
	}
	
}
