/*
 * Shows the stored notes in a pull-to-refresh list and switches the toolbar between three states:
 * normal, search and multi-select. initViews binds the views, the popup menu, click handling and
 * the refresh receiver. initData uses views found there, so initViews must have run first; it
 * loads notes through InfoDao, builds the adapter on the shared `notes` list, applies the saved
 * grid or linear layout, checks backups and handles a launch from the splash screen. Reloads
 * refill that same list with the current `keyword`. The `selectMode` and `searchMode` flags decide
 * which views are visible, and back or cancel leaves those modes before default back handling.
 */
package com.zenvivel.note.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import api.fullvideo.FullVideo_API_TT;

import com.zenvivel.note.MyApplication;
import com.zenvivel.note.account.AccountViewModel;
import com.zenvivel.note.account.LoginWXActivity;
import com.zenvivel.note.account.MineActivity;
import com.zenvivel.note.adapter.RecyclerAdapter;
import com.zenvivel.note.bean.Info;
import com.zenvivel.note.bean.PopMenuMoreItem;
import com.zenvivel.note.utils.DimensionUtils;
import com.zenvivel.note.guideview.GuideBuilder;
import com.zenvivel.note.guideview.GuideDismissListener;
import com.zenvivel.note.guideview.GuideView;
import com.zenvivel.note.service.BackUPWorker;
import com.zenvivel.note.utils.CommonUtils;
import com.zenvivel.note.utils.DialogUtils;
import com.zenvivel.note.utils.GlobalConfig;
import com.zenvivel.note.utils.InfoDao;
import com.zenvivel.note.utils.KeyboardUtils;
import com.zenvivel.note.utils.MorePopupMenu;
import com.zenvivel.note.utils.NoteStorage;
import com.zenvivel.note.utils.StoragePermissionHelper;
import com.zenvivel.toutiaolibrary.TT_FullVideo;
import com.zenvivel.toutiaolibrary.util.SplashCardManager;
import com.zenvivel.umlibrary.UMPostUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelverix.body.AboutActivity;

import adpolicy.AdPolicy;

import component.GuideOverlay;
import component.HighlightShape;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dialog.PrivacyDialog;

import mail.MailSender;

/**
 * The note list class
 */
public class MainActivity extends BaseToolbarActivity implements View.OnClickListener {
    private AppBarLayout appBar;  // 应用程序栏布局组件
    private ImageView mineIcon, deleteIcon, selectCancelIcon;  // 我的信息、删除、取消选择图标
    private SwipeRefreshLayout refreshLayout;  // 下拉刷新布局
    private RecyclerView recyclerView;  // 用于展示笔记列表的RecyclerView
    private TextView titleText;
    private ImageView headerIcon;
    private FloatingActionButton addButton;  // 添加笔记按钮
    private ImageView searchButton;
    /**
     * Assigned once in initData before the adapter is built from it. After that, reloadNotes only
     * clears and refills this same object, and the positions the adapter reports are looked up
     * here.
     */
    private List<Info> notes = new ArrayList<>();
    private IntentFilter refreshFilter = new IntentFilter("note_main_refresh");  // 用于在收到refresh事件时刷新界面
    private AppCompatEditText searchInput;
    private TextView cancelSearch;
    private ConstraintLayout selectBar;
    private TextView deleteText;
    private RecyclerAdapter adapter;
    /**
     * Registered in initViews and unregistered in onDestroy. Each broadcast reloads with the
     * current keyword, so an active search stays filtered.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadNotes();
        }
    };

    private TextView topText;

    /**
     * Changed only through setSelectMode, which returns early when the value does not change.
     */
    private boolean selectMode;
    private StoragePermissionHelper permissionHelper;

    /**
     * The Info objects picked in select mode, in the order they were picked. Cleared whenever
     * select mode changes and after a pin or unpin action.
     */
    protected List<Info> selectedNotes = new ArrayList<>();
    /**
     * Search text passed to every InfoDao query and to the adapter. setSearchMode(false) resets it
     * to empty.
     */
    private String keyword = "";
    private boolean searchMode;
    private View spotView;
    /**
     * Overwritten only when a non-null intent is handled. An intent without the "isSplash" extra
     * sets it back to false, because that is the default given to getBooleanExtra.
     */
    private boolean fromSplash = false;
    /**
     * A day is formatted as eight digits, year then month then day. Parsing that as a long gives a
     * number that grows from day to day, so showDailyPrompt can compare days numerically.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * True between onResume and onPause. The full-screen video is shown only if it finishes
     * caching while this is true.
     */
    private boolean resumed;
    private ImageView layoutSwitchIcon;
    private PopMenuMoreItem aboutItem;
    private MorePopupMenu popMenu;
    private ImageView memberIcon;
    /**
     * Built once in initViews and reused so that onKeyDown can cancel the same instance it showed
     * from onItemSelect.
     */
    Toast maxToast;
    /**
     * 检查应用程序的备份文件。
     * 如果权限检查通过，并且用户之前未显示过备份，则检查指定目录下是否存在备份文件。
     * 如果备份文件存在，则弹出对话框提示用户是否恢复备份。
     * 如果用户之前已显示过备份，则直接启动备份服务。
     */
    private void checkBackup() {
        // 检查权限是否通过，如果不通过则直接返回
        if (permissionHelper.checkPermission()) {
            // 检查用户是否之前显示过备份
            if (!GlobalConfig.isShowBackuped(MainActivity.this)) {
                // 备份文件目录
                String backupDir = NoteStorage.hiddenDocumentsDir;
                // 自动备份和手动备份的文件夹
                File autoFolder, manualFolder;
                // 初始化自动备份和手动备份的文件夹对象
                autoFolder = new File(backupDir + ".backup" + File.separator + "auto");
                manualFolder = new File(backupDir + ".backup" + File.separator + "manual");
                // Ends up true when either backup folder has at least one entry. The auto folder
                // is checked first, and the manual folder only when the auto folder gave nothing.
                boolean haveFiles = false;
                // 检查自动备份文件夹是否存在且不为空
                if (autoFolder.exists()) {
                    final File[] autoFiles = autoFolder.listFiles();
                    haveFiles = autoFiles.length > 0;
                }
                // 检查手动备份文件夹是否存在且不为空
                if (!haveFiles && manualFolder.exists()) {
                    final File[] manualFiles = manualFolder.listFiles();
                    haveFiles = manualFiles.length > 0;
                    // 手动备份文件夹为空时直接返回，不记录已显示
                    if (!haveFiles) {
                        return;
                    }
                }
                // 如果有备份文件，提示用户
                if (haveFiles) {
                    // Reached only when a backup folder has files, so the restore prompt and its
                    // event appear at most once per device setting.
                    UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "first_backup_pop_show");
                    DialogUtils.showConfirmDialog(MainActivity.this, "恢复备份", "检测到有过去的便签备份文件，是否查看备份文件？", new DialogUtils.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "backup_pop_check_click");
                            // 确认后关闭对话框，并跳转到备份Activity
                            DialogUtils.dismissDialog();
                            Intent intent = new Intent(getApplicationContext(), BackUPActivity.class);
                            MainActivity.this.startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                            // 取消后关闭对话框
                            DialogUtils.dismissDialog();
                        }
                    });
                }
                // Saved both when the dialog was shown and when neither folder existed. From then
                // on, every call takes the else branch and enqueues an automatic backup instead.
                GlobalConfig.setShowBackuped(MainActivity.this, true);
            } else {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "auto_backup_num");
                // The worker input carries TYPE_AUTO_BACKUP under the "type" key.
                Data input = new Data.Builder().putInt("type", BackUPWorker.TYPE_AUTO_BACKUP).build();
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(BackUPWorker.class).setInputData(input).build();
                // The observer is attached before enqueue and bound to this activity's lifecycle.
                // It only logs each state change of this one request.
                WorkManager.getInstance(MainActivity.this).getWorkInfoByIdLiveData(workRequest.getId())
                        .observe(MainActivity.this, new Observer<WorkInfo>() {
                            @Override
                            public void onChanged(WorkInfo workInfo) {
                                switch (workInfo.getState()) {
                                    case SUCCEEDED:
                                        Log.e("BACKUP", "成功");
                                        break;
                                    case FAILED:
                                        Log.e("BACKUP", "失败");
                                        break;
                                    case ENQUEUED:
                                        Log.e("BACKUP", "任务入队");
                                        break;
                                    case RUNNING:
                                        Log.e("BACKUP", "正在备份");
                                        break;
                                    case CANCELLED:
                                        Log.e("BACKUP", "取消");
                                        break;
                                }
                            }
                        });
                // A new request is built and enqueued on every call. checkBackup runs from
                // initData, so each creation of the activity starts its own backup.
                WorkManager.getInstance(MainActivity.this).enqueue(workRequest);
            }
        }
    }

    /**
     * Shows PrivacyDialog at most once per day until a permanent flag stops it. When
     * isShowThumbuped is true, nothing happens. Otherwise the dialog needs isShowThumbup to be set
     * and the saved day number to be 0 or lower than today's number. If isShowThumbup is still
     * false, the else branch only sets it, so the dialog can first appear on a later call. A saved
     * number equal to today's number also falls into the else branch, and no dialog is shown.
     */
    private void showDailyPrompt() {
        boolean hasForeverShowed = GlobalConfig.isShowThumbuped(getApplicationContext());
        if (!hasForeverShowed) {
            long lastRunTime = GlobalConfig.getLastRunTime(getApplicationContext());
            Date date = new Date(System.currentTimeMillis());
            final String yyyyDatestr = dateFormat.format(date);
            boolean showThumbup = GlobalConfig.isShowThumbup(getApplicationContext());
            // A saved value of 0 means no day has been stored yet. The comparison works because
            // both sides are yyyyMMdd numbers.
            if (showThumbup && (lastRunTime == 0 || Long.parseLong(yyyyDatestr) > lastRunTime)) {
                PrivacyDialog dialog = new PrivacyDialog(this, new PrivacyDialog.Callback() {
                    @Override
                    public void onAgree() {
                        GlobalConfig.setShowThumbuped(getApplicationContext(), true);
                    }

                    @Override
                    public void onSaveDate() {
                        // Today's number is computed again when the callback fires, rather than
                        // reusing the value from when the dialog opened.
                        Date date = new Date(System.currentTimeMillis());
                        String yyyyDatestr = dateFormat.format(date);
                        GlobalConfig.setLastRunTime(getApplicationContext(), Long.parseLong(yyyyDatestr));
                    }

                    @Override
                    public void onRefuse() {
                        GlobalConfig.setShowThumbuped(getApplicationContext(), true);
                    }

                    // Writes the checkbox state directly, so unchecking clears the permanent flag
                    // that onAgree or onRefuse would set.
                    @Override
                    public void onCheckedChange(boolean isChecked) {
                        GlobalConfig.setShowThumbuped(getApplicationContext(), isChecked);
                    }
                });
                dialog.show();
            } else {
                GlobalConfig.setShowThumbup(getApplicationContext(), true);
            }
        }
    }

    /**
     * Called from initData, after initViews has created aboutItem.
     */
    private void initAbout() {
        setAboutTitle();
    }

    /**
     * 设置搜索框的键盘监听器
     * <p>
     * 当用户按下键盘上的'回车'键时，触发搜索操作记录友盟事件，
     * 获取搜索框中的关键字，更新关键字，重新加载笔记列表，
     * 并隐藏键盘。
     */
    private void setupSearchKeyListener() {
        // 设置键盘监听器
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下回车键时触发搜索操作
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "syczbqs");
                    // The trimmed text is kept in the field, so later reloads from swipe refresh
                    // or the broadcast keep filtering by it.
                    keyword = searchInput.getText().toString().trim();
                    reloadNotes();
                    KeyboardUtils.hideKeyboard(MainActivity.this, searchInput);
                    // Returning true consumes the Enter key. Every other key returns false and
                    // reaches the input normally.
                    return true;
                }
                return false;
            }
        });
    }

    private void showSplashCard() {
        // The card is shown only when the manager reports that it may show one inside an activity.
        if (SplashCardManager.getInstance().canShowInnerActivityCard()) {
            SplashCardManager.getInstance().showInnerActivitySplashCard(this);
        }
    }
    private void setAboutTitle() {
        UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "about_show");
        // aboutItem must already exist, so this must run after the menu is built in initViews.
        aboutItem.setText(getResources().getString(2131820572));
    }

    /**
     * 重新加载笔记列表
     * 清空当前笔记列表，根据关键字查询数据库重新填充列表，
     * 并通知适配器数据已更改。如果列表正在刷新，则设置刷新状态为false。
     */
    private void reloadNotes() {
        // The list is refilled in place instead of replaced, so the adapter and the position
        // lookups in the click callbacks keep using the same object.
        notes.clear();
        notes.addAll(InfoDao.getInstance(getApplicationContext()).queryInfos(keyword));
        // The keyword is given to the adapter before notifyDataSetChanged, so rebound rows see the
        // new search text.
        adapter.setKeyword(keyword);
        adapter.notifyDataSetChanged();
        // Stops the pull-to-refresh spinner when the reload came from onRefresh. For other callers
        // the flag is already false.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void setSelectMode(boolean selectMode) {
        // The early return skips the view changes and keeps selectedNotes when the mode does not
        // actually change.
        if (this.selectMode == selectMode) return;
        this.selectMode = selectMode;
        adapter.setSelectMode(selectMode);
        if (selectMode) {
            layoutSwitchIcon.setVisibility(View.GONE);
            memberIcon.setVisibility(View.GONE);
            refreshLayout.setEnabled(false);
            searchInput.setVisibility(View.GONE);
            cancelSearch.setVisibility(View.VISIBLE);
            // In select mode the search cancel view is reused as a cancel button with its own
            // label. onClick checks selectMode before searchMode for that view.
            cancelSearch.setText(getString(2131820617));
            searchButton.setVisibility(View.GONE);
            mineIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(getString(2131820641));
            selectCancelIcon.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            selectBar.setVisibility(View.VISIBLE);
            // Adds 45dp of bottom padding to the list while the select bar is visible, and clears
            // it again when leaving select mode.
            recyclerView.setPadding(0, 0, 0, DimensionUtils.dp2px(this, 45));
        } else {
            layoutSwitchIcon.setVisibility(View.VISIBLE);
            // The member icon appears only for accounts without a valid membership, the same rule
            // onResume applies.
            if (!AccountViewModel.Companion.getInstance().isMemberValid()) {
                memberIcon.setVisibility(View.VISIBLE);
            } else {
                memberIcon.setVisibility(View.GONE);
            }
            refreshLayout.setEnabled(true);
            searchInput.setVisibility(View.GONE);
            cancelSearch.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            mineIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(getString(2131820794));
            selectCancelIcon.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            selectBar.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, 0);
        }
        // Selection is emptied both when entering and when leaving select mode, so every session
        // starts with no notes picked.
        selectedNotes.clear();
    }


    /**
     * A list mode of 0 gives a two-column grid, and any other value gives a single column. The
     * adapter is set again on every call so the list rebinds under the new manager. Called from
     * initData and from both layout toggles.
     */
    private void setupLayoutManager() {
        if (GlobalConfig.getListMode(getApplicationContext()) == 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setHasFixedSize(true);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * 处理闪屏页面的请求
     * 判断是否来自闪屏页面并展示相应广告
     */
    private void handleSplashIntent(Intent intent) {
        // The whole body is wrapped in a try, so any exception from ad or dialog code is only
        // printed and the activity keeps running.
        try {
            // 检查Intent是否来自闪屏页面
            if (intent != null) {
                // A null intent leaves the previous fromSplash value in place.
                fromSplash = intent.getBooleanExtra("isSplash", false);
            }
            // 如果来自闪屏页面
            if (fromSplash) {
                // 如果需要弹出全屏视频广告则加载全屏视频广告，否则显示每日提示和开屏卡片
                if (AdPolicy.policy.shouldShowAd(this)) {
                    // 会员直接跳过广告展示
                    if (AccountViewModel.Companion.getInstance().isMemberValid()) {
                        Log.e("aaaaaa", "是会员，跳过广告展示");
                    } else {
                        loadFullVideoAd();
                    }
                } else {
                    showDailyPrompt();
                    showSplashCard();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like setSelectMode, this changes nothing when the requested state equals the current one.
     */
    private void setSearchMode(boolean searchMode) {
        if (this.searchMode == searchMode) return;
        this.searchMode = searchMode;
        if (searchMode) {
            layoutSwitchIcon.setVisibility(View.GONE);
            memberIcon.setVisibility(View.GONE);
            searchInput.setVisibility(View.VISIBLE);
            cancelSearch.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            mineIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            selectCancelIcon.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);

            // The input is made focusable and given focus before the keyboard is requested, so the
            // keyboard opens for this field.
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
            KeyboardUtils.showKeyboard(this, searchInput);
        } else {
            layoutSwitchIcon.setVisibility(View.VISIBLE);
            if (!AccountViewModel.Companion.getInstance().isMemberValid()) {
                memberIcon.setVisibility(View.VISIBLE);
            } else {
                memberIcon.setVisibility(View.GONE);
            }
            searchInput.setVisibility(View.GONE);
            cancelSearch.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            mineIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            selectCancelIcon.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);

            // Clearing the text and the keyword, then reloading, brings back the unfiltered list.
            searchInput.setText("");
            keyword = "";
            reloadNotes();
        }
    }

    /**
     * The ad appears only from onFullScreenVideoCachedReady, and only while the activity is
     * resumed. A load error or closing the ad leads to the daily prompt. If caching finishes while
     * paused, neither the ad nor the prompt is shown on this path.
     */
    private void loadFullVideoAd() {
        TT_FullVideo fullVideo = new TT_FullVideo();
        fullVideo.LoadTTFullVideo(this, "YOUR_AD_SLOT_ID", 1, new FullVideo_API_TT.TTFullVideoListener() {
            @Override
            public void onError(int code, String msg) {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "main_chaping_pullfailed");
                Log.e("MainInteractionError", "code:" + code + "---message:" + msg);
                showDailyPrompt();
            }

            @Override
            public void onObShow() {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "main_chaping_show");
            }

            @Override
            public void onObVideoBarClick() {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "main_chaping_click");
            }

            @Override
            public void onSkippedVideo() {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "main_chaping_skip");
            }

            @Override
            public void onObClose() {
                showDailyPrompt();
            }

            @Override
            public void onVideoComplete() {

            }

            //展示视频广告
            @Override
            public void onFullScreenVideoCachedReady() {
                // Checked because showing a full-screen ad from a paused activity is skipped here,
                // not postponed.
                if (resumed) {
                    fullVideo.show(MainActivity.this);
                }
            }
        });
    }


    /**
     * 重写Activity的布局ID方法
     * 返回布局资源的ID
     */
    @Override
    protected int getLayoutId() {
        return 2131427361;
    }

    /**
     * 重写Activity的初始化数据方法
     * 初始化界面和数据相关的组件
     */
    @Override
    protected void initData() {
        // 初始化关于信息
        initAbout();

        // 从数据库获取笔记列表
        notes = InfoDao.getInstance(getApplicationContext()).queryInfos(keyword);

        // 设置刷新布局的刷新监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pulling down reloads with the current keyword, and reloadNotes then stops the
            // spinner.
            @Override
            public void onRefresh() {
                // 刷新时重新加载笔记
                reloadNotes();
            }
        });

        // 初始化适配器并设置点击监听器
        adapter = new RecyclerAdapter(getApplicationContext(), notes);
        // All four callbacks index `notes` by adapter position, so they rely on the adapter
        // showing this list in the same order.
        adapter.setOnRecyclerClickListener(new RecyclerAdapter.RecyclerItemClickListener() {
            @Override
            public void onPinClick(int position, View view, boolean isPin) {
                // 置顶数量已达上限时提示
                if (!isPin && InfoDao.getInstance(MainActivity.this).getTopInfos().size() >= 5) {
                    Toast.makeText(MainActivity.this, "最多可置顶5篇笔记", Toast.LENGTH_SHORT).show();
                    return;
                }
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "syzdbqs");
                // The id is read before reloadNotes, because the refill can reorder the list and
                // position may then point at another note.
                String id = notes.get(position).getId();
                InfoDao.getInstance(MainActivity.this).updateTop(id, !isPin);
                reloadNotes();
                // Finds the note's new index by id after the reload. If no row matches, top stays
                // 0.
                int top = 0;
                for (int i = 0; i < notes.size(); i++) {
                    String rowId = notes.get(i).getId();
                    if (rowId.equals(id)) {
                        top = i;
                        break;
                    }
                }
                adapter.startReorder(top, true);
            }

            @Override
            public void onItemSelect(int position, View view) {
                // Whether the note is added or removed depends on the Info's own select flag, as
                // set by the adapter before this callback.
                Info info = notes.get(position);
                if (info.isSelect()) {//如果该条Item被选中
                    selectedNotes.add(info);//添加到列表
                } else {//如果Item被取消选中
                    selectedNotes.remove(info);//从选择列表中删除
                }
                if (selectedNotes.size() > 0) {//如果选中的Item数量大于0
                    deleteText.setEnabled(true);//删除按钮可用

                    List<Info> topInstances = InfoDao.getInstance(MainActivity.this).getTopInfos();//查询已置顶实例并赋值

                    // unpinnedCount counts the selected notes that are not pinned, which is how many new
                    // pins the pin button would add.
                    int hasTop = 0;
                    int unpinnedCount = 0;
                    boolean hasNoTop = false;
                    for (int i = 0; i < selectedNotes.size(); i++) {
                        if (selectedNotes.get(i).getIsTop() == 1) {//如果该条Item已经置顶
                            hasTop = 1;
                        } else {
                            hasNoTop = true;
                            unpinnedCount += 1;
                        }
                    }
                    // If any selected note is unpinned, the label is "置顶" (pin). If every selected
                    // note is pinned, it is "取消置顶" (unpin). onClick compares this exact text to
                    // decide whether to pin or unpin.
                    if (hasTop != 0 && hasNoTop) {
                        topText.setText("置顶");
                        topText.setEnabled(true);
                    } else if (hasTop == 0 && hasNoTop) {//如果选择的Item有一个没置顶
                        topText.setText("置顶");//置顶按钮可用
                        topText.setEnabled(true);//置顶按钮可用
                    } else if (hasTop != 0 && !hasNoTop) {//如果选择的Item都已经置顶
                        topText.setText("取消置顶");//置顶按钮可用，修改文字内容为“取消置顶”
                        topText.setEnabled(true);
                    }
                    // This check runs last and overrides the enabled state set above. Example:
                    // three notes already pinned plus three unpinned notes selected gives 3 + 3 =
                    // 6 > 5, so the button is disabled and the toast is shown. When only pinned
                    // notes are selected, unpinnedCount is 0.
                    if (topInstances.size() + unpinnedCount > 5) {
                        topText.setEnabled(false);
                        maxToast.show();
                    } else {
                        topText.setEnabled(true);
                    }
                } else {
                    // With nothing selected, both the delete and the pin buttons are disabled.
                    deleteText.setEnabled(false);
                    topText.setEnabled(false);
                }
            }

            @Override
            public void onItemClick(int position, View view) {
                // 获取点击事件对应的笔记信息
                Info info = notes.get(position);
                Intent intent = new Intent();
                // 根据笔记类型设置意图
                switch (info.getType()) {
                    case 273:
                        intent.setClass(MainActivity.this, NoteActivity.class);
                        intent.putExtra("com.zenvivel.note.activity.NoteActivity.KEYWORD", keyword);
                        break;
                    case 546:
                        intent.setClass(MainActivity.this, TaskActivity.class);
                        break;
                }
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "notepage");
                // 将笔记ID放入意图并启动活动
                intent.putExtra("id", notes.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position, View view) {
                // Entering select mode first clears any old selection. The adapter then starts
                // reordering at the pressed row. Both action buttons stay disabled until
                // onItemSelect sees a selection.
                setSelectMode(true);
                adapter.startReorder(position, true);
                deleteText.setEnabled(false);//删除按钮不可用
                topText.setEnabled(false);//置顶按钮字体变成不可用
            }
        });




        // 设置布局管理器
        setupLayoutManager();

        // 检查备份
        checkBackup();

        // 处理闪屏意图
        handleSplashIntent(getIntent());

        // 延迟迁移旧文件
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                NoteStorage.migrateOldFiles(MainActivity.this);
            }
        });

    }

    /**
     * 获取Toolbar的ID
     * return toolbar的视图ID
     */
    @Override
    protected int getToolbarId() {
        return 2131231082;
    }

    /**
     * 初始化界面组件和事件监听器
     * 本方法负责初始化各种界面组件，包括权限帮助器、接收器、按钮、输入框等，
     * 并设置它们的事件监听器以及初始状态。
     */
    @Override
    protected void initViews() {
        AccountViewModel.Companion.getInstance().loadUserInfo();
        AccountViewModel.Companion.getInstance().queryUserInfo(this);

        // 实例化权限帮助器，用于检查和请求必要的权限
        permissionHelper = new StoragePermissionHelper(this, new StoragePermissionHelper.PermissionResultCallback() {
            // The result is ignored. checkBackup continues only when checkPermission reports true
            // at the time it is called.
            @Override
            public void onResult(boolean granted, boolean isSimpleResult) {
                // 权限请求结果不做处理
            }
        });

        // 注册接收器，用于接收特定的动作事件
        registerReceiver(refreshReceiver, refreshFilter);

        // 获取并配置界面组件
        appBar = findViewById(2131231081);
        mineIcon = findViewById(2131231112);
        deleteIcon = findViewById(2131230909);
        selectCancelIcon = findViewById(2131230908);
        refreshLayout = findViewById(2131231253);
        recyclerView = findViewById(2131231252);
        titleText = findViewById(2131231485);
        headerIcon = findViewById(2131230991);
        addButton = findViewById(2131230968);
        searchButton = findViewById(2131231288);
        searchInput = findViewById(2131230963);
        cancelSearch = findViewById(2131231476);
        selectBar = findViewById(2131231061);  // 工具栏
        deleteText = findViewById(2131231479);  // 删除按钮
        topText = findViewById(2131231494);  // 置顶按钮
        spotView = findViewById(2131231517);
        layoutSwitchIcon = findViewById(2131230870);
        memberIcon = findViewById(2131231526);

        //pop menu
        popMenu = new MorePopupMenu(this);
        // The ids 0 to 5 given here are the values onItemSelected switches on.
        ArrayList<PopMenuMoreItem> menuList = new ArrayList<>();
        menuList.add(new PopMenuMoreItem(0, 2131165378, getString(2131820842)));
        menuList.add(new PopMenuMoreItem(1, 2131165378, getString(2131820597)));
        menuList.add(new PopMenuMoreItem(2, 2131165378, getString(2131820798)));
        menuList.add(new PopMenuMoreItem(3, 2131165378, getString(2131820824)));
        menuList.add(new PopMenuMoreItem(4, 2131165378, getString(2131820657)));
        // The about item is also kept in aboutItem, so setAboutTitle can change its text later.
        menuList.add(aboutItem = new PopMenuMoreItem(5, 2131165378, getString(2131820572)));
        popMenu.setItems(menuList);
        popMenu.setOnItemSelectedListener(new MorePopupMenu.ItemSelectedListener() {
            @Override
            public void onItemSelected(View view, PopMenuMoreItem item, int index) {
                switch (item.getId()) {
                    case 0://列表模式
                        // Same toggle as the layout switch icon in onClick: it flips between 0 and
                        // 1 and rebuilds the layout manager.
                        if (GlobalConfig.getListMode(getApplicationContext()) == 0) {
                            GlobalConfig.setListMode(getApplicationContext(), 1);
                        } else {
                            GlobalConfig.setListMode(getApplicationContext(), 0);
                        }
                        setupLayoutManager();
                        break;
                    case 1://数据备份、恢复
                        Intent backupIntent = new Intent(getApplicationContext(), BackUPActivity.class);
                        MainActivity.this.startActivity(backupIntent);
                        break;
                    case 2://修改密码
                        // The title is left empty when no password is saved, and becomes "修改密码"
                        // once one exists.
                        String dialogTitle = "";
                        if (!TextUtils.isEmpty(GlobalConfig.getPassword(MainActivity.this))) {
                            dialogTitle = "修改密码";
                        }
                        DialogUtils.showSetPasswordDialog(MainActivity.this, dialogTitle, new DialogUtils.DialogCallback() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {
                                DialogUtils.dismissDialog();
                            }
                        });
                        break;
                    case 3://回收站
                        UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "trash_bin_click");
                        startActivity(new Intent(getApplicationContext(), RecycleActivity.class));
                        break;
                    case 4://意见反馈
                        MailSender.Companion.sendMail(getApplicationContext(), "feedback@mail.example", "意见反馈");
                        break;
                    case 5://关于我们
                        UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "about_click");
                        Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                        // NEW_TASK is added to the about intent before it is started.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("icpnum", "京ICP备18003326号-40A");
                        startActivity(intent);
                        break;
                }
            }
        });


        // 设置点击事件监听器
        mineIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        selectCancelIcon.setOnClickListener(this);
        addButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelSearch.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        topText.setOnClickListener(this);
        layoutSwitchIcon.setOnClickListener(this);
        memberIcon.setOnClickListener(this);

        // 设置搜索关键字监听器
        setupSearchKeyListener();

        // 如果需要显示引导，则在按钮布局后显示长按引导
        if (!GlobalConfig.isShowGuide(this)) {
            // Posted to the search button, so the guide is built after initViews and initData have
            // returned, when the list may already have a first row to highlight.
            searchButton.post(this::showLongPressGuide);
        }
        // Created once here and shown or cancelled later, so a repeated show reuses the same
        // toast.
        maxToast = Toast.makeText(this, "最多可置顶5篇笔记", Toast.LENGTH_SHORT);
    }

    /**
     * 点击事件处理方法
     * @param view 被点击的视图
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The ids match the views bound in initViews: for example, 2131231476 is cancelSearch,
        // 2131230908 is selectCancelIcon and 2131231494 is topText.
        switch (view.getId()) {
            case 2131231476:
                // Select mode is left first. The search cancel view leaves search mode only when
                // select mode is off.
                if (selectMode) {
                    setSelectMode(false);//设置不可多选
                    return;
                }
                if (searchMode) {
                    // Hide keyboard
                    KeyboardUtils.hideKeyboard(this, searchInput);
                    setSearchMode(false);
                }
                break;
            case 2131230908:
                if (selectMode) {
                    setSelectMode(false);//设置不可多选
                    return;
                }
                break;
            case 2131231494://置顶按钮
                if (selectedNotes.size() > 0) {
                    // The text was set in onItemSelect. Any label other than "置顶" unpins the
                    // selected notes.
                    if (topText.getText().equals("置顶")) {
                        InfoDao.getInstance(getApplicationContext()).updateTopInfos(selectedNotes, true);
                    } else {
                        InfoDao.getInstance(getApplicationContext()).updateTopInfos(selectedNotes, false);
                    }
                    UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "syzdbqs");
                    // The selection is emptied but select mode stays on, so the user can keep
                    // picking notes.
                    selectedNotes.clear();
                    reloadNotes();

                }
                break;
            case 2131231479://删除按钮
            case 2131230909:
                if (selectedNotes.size() > 0) {
                    DialogUtils.showConfirmDialog(MainActivity.this, "放入回收站", "确认将该条便签放入回收站？", new DialogUtils.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            DialogUtils.dismissDialog();
                            UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "fp_delete_cilck");
                            // Unpins the selected notes, then passes them to setInfosDeleted. Both
                            // DAO calls must come before setSelectMode(false), because leaving
                            // select mode clears selectedNotes.
                            InfoDao.getInstance(getApplicationContext()).updateTopInfos(selectedNotes, false);
                            InfoDao.getInstance(getApplicationContext())
                                    .setInfosDeleted(selectedNotes, false);
                            setSelectMode(false);
                            reloadNotes();
                        }

                        @Override
                        public void onCancel() {
                            DialogUtils.dismissDialog();
                        }
                    });
                } else {
                    // With no notes selected, delete shows a toast instead of the dialog.
                    Toast.makeText(this, getResources().getText(2131820792), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2131230870:
                if (GlobalConfig.getListMode(getApplicationContext()) == 0) {
                    GlobalConfig.setListMode(getApplicationContext(), 1);
                } else {
                    GlobalConfig.setListMode(getApplicationContext(), 0);
                }
                setupLayoutManager();
                break;
            case 2131231288://搜索图标
                setSearchMode(true);
                break;
            case 2131230968:
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "frontpage_add_click");
                Intent noteIntent = new Intent(MainActivity.this, NoteActivity.class);//新建点击打开新建笔记页面
                // The flag extra passed with the value 564 is what NoteActivity receives on this
                // path; it is the only difference from opening an existing note.
                noteIntent.putExtra("com.zenvivel.note.activity.NoteActivity.flag", 564);
                startActivityWithScale(noteIntent, view);
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "note1");
                break;
            case 2131231112:  // 点击我的按钮
                Intent intent = new Intent(MainActivity.this, MineActivity.class);
                startActivityWithScale(intent, view);
                break;
            case 2131231526:
                // Logged-in users go to the membership page. Others go to the login screen, with
                // "home_icon" recorded under the "form" extra.
                if (AccountViewModel.Companion.getInstance().isLoggedIn()) {
                    CommonUtils.recordEvent(MainActivity.this, "payment_show_p", "home_icon");
                    ((MyApplication) getApplication()).startVipPage(this);
                } else {
                    Intent loginIntent = new Intent(MainActivity.this, LoginWXActivity.class);
                    loginIntent.putExtra("form", "home_icon");
                    startActivityWithScale(loginIntent, view);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initViews, so the receiver is registered only while
        // this activity exists.
        unregisterReceiver(refreshReceiver);
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onNavigateBack() {
        //什么也不做
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves select mode first, then search mode. Only from the plain list does it fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectMode) {
                setSelectMode(false);//设置不可多选
                // Hides a pin-limit toast that may still be showing when selection ends.
                maxToast.cancel();
                return true;
            }
            if (searchMode) {
                setSearchMode(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. The splash handling then runs again for
        // the reused activity.
        setIntent(intent);
        handleSplashIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onActivityResume(this);
        resumed = true;
        // Membership is checked again each time the activity returns to the foreground, so the
        // icon follows the current account state.
        if (AccountViewModel.Companion.getInstance().isMemberValid()) {
            memberIcon.setVisibility(View.GONE);
        } else {
            memberIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales the new activity up from the center of the tapped view, starting from a size of 0x0.
     */
    private void startActivityWithScale(Intent intent, View view) {
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeScaleUpAnimation(view, view.getWidth()/2, view.getHeight()/2, 0, 0);
        ContextCompat.startActivity(MainActivity.this, intent, options.toBundle());
    }

    /**
     * First step of a two-step guide. It highlights the first visible row. On dismiss, it
     * long-clicks adapter row 0 to enter select mode and shows the menu guide 500 ms later. If row
     * 0 has no view holder, the second step never runs and the guide flag is not saved, so the
     * guide appears again next time.
     */
    public void showLongPressGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(recyclerView.getChildAt(0))
                .setAlpha(150)
                .setCornerRadius(20)
                .setPadding(10);
        builder.setListener(new GuideBuilder.GuideListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
                if (viewHolder != null) {
                    viewHolder.itemView.performLongClick();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showMenuGuide();
                        }
                    }, 500);
                }
            }
        });
        builder.addShape(new HighlightShape());
        GuideView guideView = builder.build();
        guideView.show(this);
    }

    /**
     * Second step of the guide. It highlights spotView over an overlay that is not clickable, so
     * dismissal comes through the GuideOverlay listener. On dismiss, it clicks selectCancelIcon to
     * leave the select mode the first step entered, then saves the flag so the guide is not shown
     * again.
     */
    public void showMenuGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(spotView)
                .setAlpha(150)
                .setOverlayClickable(false)
                .setCornerRadius(100)
                .setPadding(5);
        builder.setListener(new GuideBuilder.GuideListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                selectCancelIcon.performClick();
                GlobalConfig.setShowGuide(MainActivity.this, true);
            }
        });
        GuideOverlay shape = new GuideOverlay();
        builder.addShape(shape);
        GuideView guideView = builder.build();
        guideView.show(this);
        // The listener is attached after show and captures guideView, so the overlay's dismiss
        // closes this same guide.
        shape.setOnDismissListener(new GuideDismissListener() {
            @Override
            public void dismiss() {
                guideView.dismiss();
            }
        });
    }

}
