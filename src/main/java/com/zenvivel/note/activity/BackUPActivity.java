/*
 * Lists the automatic and manual backup files kept under NoteStorage.hiddenDocumentsDir, lets the
 * user start a manual backup, and opens a popup menu to import or delete a chosen backup. Backup
 * and restore both run as one-time BackUPWorker jobs through WorkManager. For each job the
 * activity shows a progress dialog, observes the job's WorkInfo and acts on SUCCEEDED and FAILED.
 * The lists are read only once StoragePermissionHelper reports storage permission, whether on
 * reload, after a request, or through the DOPermissions callbacks. BackupMenuListener and its
 * confirm listeners call back into loadAutoBackups, loadManualBackups and importBackup, which is
 * why those three are package-private rather than private.
 */
package com.zenvivel.note.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.zenvivel.note.R;
import com.zenvivel.note.adapter.BackUpRecyclerAdapter;
import com.zenvivel.note.bean.PopMenuMoreItem;
import com.zenvivel.note.service.BackUPWorker;
import com.zenvivel.note.utils.DialogUtils;
import com.zenvivel.note.utils.MorePopupMenu;
import com.zenvivel.note.utils.NoteStorage;
import com.zenvivel.note.utils.StoragePermissionHelper;
import com.zenvivel.umlibrary.UMPostUtils;
import com.tools.permissions.library.DOPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import permission.PermissionDialog;
import permission.PermissionDialogManager;

public class BackUPActivity extends BaseToolbarActivity implements DOPermissions.DOPermissionsCallbacks {
    /**
     * Row for the single automatic backup; its title and time views are looked up inside this
     * layout, not in the whole window.
     */
    private View autoBackupLayout;
    private TextView autoFileName, autoFileTime;
    private TextView autoEmptyText, manualEmptyText;
    private RecyclerView manualList;
    private TextView backupButton;
    /**
     * One popup menu is shared by the automatic row and every manual row; its items are set once
     * in initViews, and its listener is replaced on each click.
     */
    private MorePopupMenu moreMenu;
    /**
     * Created in initViews, so reloadIfPermitted and the backup button both rely on initViews
     * having run before them.
     */
    private StoragePermissionHelper permissionHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_up;
    }

    @Override
    protected void reloadIfPermitted() {
        // Only checks the current permission and never asks for it, so without permission the
        // lists stay unloaded until a grant arrives.
        if (permissionHelper.checkPermission()) {
            reloadBackupLists();
        }
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        // Lists are reloaded as soon as the helper reports a grant; a denial does nothing here.
        permissionHelper = new StoragePermissionHelper(this,
                new StoragePermissionHelper.PermissionResultCallback() {
                    @Override
                    public void onResult(boolean granted, boolean isSimpleResult) {
                        // Only the granted flag matters here; isSimpleResult is ignored.
                        if (granted) {
                            reloadBackupLists();
                        }
                    }
                });

        UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "backup_page_show");
        autoEmptyText = findViewById(R.id.auto_backup_file_empty);
        autoBackupLayout = findViewById(R.id.auto_backup_file_layout);
        autoFileName = autoBackupLayout.findViewById(R.id.backup_item_title);
        autoFileTime = autoBackupLayout.findViewById(R.id.backup_item_time);
        manualEmptyText = findViewById(R.id.handle_backup_file_empty);
        backupButton = findViewById(R.id.auto_backup_file_reset);
        manualList = findViewById(R.id.handle_backup_list);
        // Without permission the click only shows an explanation dialog, whose confirm button
        // dismisses it and requests permission; no backup starts, so the user taps again after
        // granting.
        backupButton.setOnClickListener(v -> {
            if (!permissionHelper.checkPermission()) {
                PermissionDialogManager.getInstance()
                        .showPermissionDialog(BackUPActivity.this, "备份数据需要文件管理权限",
                                new PermissionDialog.PermissionDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        PermissionDialogManager.getInstance().dismissDialog();
                                        permissionHelper.requestPermissions();
                                    }
                                });
                return;
            }
            UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "manual_backup_click");

            startBackup();
        });

        // Item ids 0 and 1 are what BackupMenuListener branches on: id 0 leads to import, and any
        // other id leads to delete.
        moreMenu = new MorePopupMenu(this);
        ArrayList<PopMenuMoreItem> itemArrayList = new ArrayList<>();
        itemArrayList.add(new PopMenuMoreItem(0, R.drawable.recover_file, getString(R.string.recover_data)));
        itemArrayList.add(new PopMenuMoreItem(1, R.drawable.delete_file, getString(R.string.delete_cancel)));
        moreMenu.setItems(itemArrayList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result on to DOPermissions together with this activity, which implements
        // DOPermissionsCallbacks.
        DOPermissions.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onActivityResume(this);
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial only shows a toast; the lists keep whatever they showed before.
        Toast.makeText(getApplicationContext(), "获取权限失败，无法加载备份", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        reloadBackupLists();
    }

    /**
     * Sends a manual-backup job to BackUPWorker and reports the outcome. The request is built
     * first so its id can be observed before it is enqueued. Observing with this activity as
     * lifecycle owner stops updates once the activity is destroyed. Only SUCCEEDED and FAILED
     * dismiss the progress dialog, and a success reloads only the manual list.
     */
    private void startBackup() {
        DialogUtils.showTitleMessageDialog(BackUPActivity.this, "备份中", "正在备份,请稍后...");
        // The "type" key carries TYPE_MANUAL_BACKUP; importBackup sends TYPE_RESTORE under the
        // same key.
        Data inputData = new Data.Builder()
                .putInt("type", BackUPWorker.TYPE_MANUAL_BACKUP)
                .build();
        WorkRequest request = new OneTimeWorkRequest.Builder(BackUPWorker.class)
                .setInputData(inputData)
                .build();
        WorkManager.getInstance(BackUPActivity.this).getWorkInfoByIdLiveData(request.getId())
                .observe(BackUPActivity.this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        switch (workInfo.getState()) {
                            case RUNNING:
                                break;
                            case SUCCEEDED:
                                DialogUtils.dismissDialog();
                                Toast.makeText(getApplicationContext(), "备份成功", Toast.LENGTH_SHORT).show();
                                loadManualBackups();
                                break;
                            case CANCELLED:
                                break;
                            case ENQUEUED:
                                break;
                            case FAILED:
                                DialogUtils.dismissDialog();
                                Toast.makeText(getApplicationContext(), "备份失败了,请稍后重试", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
        WorkManager.getInstance(BackUPActivity.this).enqueue(request);

    }

    private void reloadBackupLists() {
        // The Handler binds to the calling thread's Looper, so the migration and both loads run
        // later on that same thread, once the current callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Called before either directory is scanned, so both loads list the folders as
                // they stand after the migration.
                NoteStorage.migrateOldFiles(BackUPActivity.this);
                loadAutoBackups();
                loadManualBackups();
            }
        });
    }

    /**
     * Fills the automatic backup row from the folder formed from hiddenDocumentsDir, ".backup",
     * the separator and "auto". When that folder is missing or empty, the row is hidden and the
     * empty text is shown instead.
     */
    final void loadAutoBackups() {
        File autoBackDir = new File(NoteStorage.hiddenDocumentsDir + ".backup" + File.separator + "auto");
        if (!autoBackDir.exists()) {
            autoBackupLayout.setVisibility(View.GONE);
            autoEmptyText.setVisibility(View.VISIBLE);
        } else {
            File[] files = autoBackDir.listFiles();
            if (files.length > 0) {
                autoEmptyText.setVisibility(View.GONE);
                autoBackupLayout.setVisibility(View.VISIBLE);
                // With several files, each pass overwrites the title and time, so the row ends up
                // showing the last entry listFiles returned, and that order is not defined.
                for (final File file : files) {//应该只有一个文件吧
                    // HH is a 24-hour field, so a file last modified at 9:05 in the evening prints
                    // its time as 21:05, in the device's default time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    String time = format.format(file.lastModified());
                    autoFileTime.setText(time);
                    autoFileName.setText(file.getName());
                }
                // Set again on every load, so a click always acts on the files array from the
                // latest scan.
                autoBackupLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu acts on the file shown, the last one iterated.
                        showBackupMenu(true, v, files[files.length - 1]);
                    }
                });
            } else {
                autoBackupLayout.setVisibility(View.GONE);
                autoEmptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the manual list from scratch on each call, with a new layout manager and a new
     * adapter over the folder's current contents. It runs on reload, after a successful backup and
     * after a manual backup is deleted.
     */
    final void loadManualBackups() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        manualList.setLayoutManager(layoutManager);
        String manualBackupDirPath = NoteStorage.hiddenDocumentsDir + ".backup" + File.separator + "manual";
        File manualBackupDir = new File(manualBackupDirPath);
        if (!manualBackupDir.exists()) {
            manualList.setVisibility(View.GONE);
            manualEmptyText.setVisibility(View.VISIBLE);
        } else {
            File[] files = manualBackupDir.listFiles();
            // Newest first: LastModifiedComparator places a file changed at time 200 before one
            // changed at time 100.
            Arrays.sort(files, new LastModifiedComparator());
            if (files.length > 0) {
                manualEmptyText.setVisibility(View.GONE);
                // The adapter is given the sorted array, so its row order matches that array's
                // order.
                BackUpRecyclerAdapter adapter = new BackUpRecyclerAdapter(getApplicationContext(), files);
                adapter.setOnRecyclerClickListener(new BackUpRecyclerAdapter.BackUpItemClickListener() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onItemClick(int position, View view, File file) {
                        // isAuto is false here, so a delete made through this menu refreshes this
                        // list and leaves the automatic row alone.
                        showBackupMenu(false, view, file);
                    }
                });
                manualList.setVisibility(View.VISIBLE);
                manualList.setAdapter(adapter);
            } else {
                manualList.setVisibility(View.GONE);
                manualEmptyText.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * The shared menu needs its listener reset before each showing, so that the chosen file and
     * which list to refresh match the row that was clicked.
     */
    private void showBackupMenu(boolean isAuto, View view, File file) {
        moreMenu.setOnItemSelectedListener(new BackupMenuListener(this, file, isAuto));
        moreMenu.showPopup(view, 10, 80);
    }

    /**
     * Restores from the given absolute path with a TYPE_RESTORE BackUPWorker job, observed the
     * same way as in startBackup. On SUCCEEDED the activity finishes instead of reloading its
     * lists. On FAILED it stays open with a toast, and the other states only write log lines. Its
     * only caller shown is ImportConfirmListener, after the user confirms.
     */
    final void importBackup(String filePath) {
        UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "inport_num");
        DialogUtils.showTitleMessageDialog(BackUPActivity.this, "导入中", "正在导入,请稍后...");
        Data inputData = new Data.Builder()
                .putInt("type", BackUPWorker.TYPE_RESTORE)
                .putString("filePath", filePath)
                .build();
        WorkRequest request = new OneTimeWorkRequest.Builder(BackUPWorker.class)
                .setInputData(inputData)
                .build();
        WorkManager.getInstance(BackUPActivity.this).getWorkInfoByIdLiveData(request.getId())
                .observe(BackUPActivity.this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        switch (workInfo.getState()) {
                            case RUNNING:
                                Log.e("Recovery_BACKUP", "解压备份");
                                break;
                            case SUCCEEDED:
                                DialogUtils.dismissDialog();
                                Toast.makeText(getApplicationContext(), "导入成功", Toast.LENGTH_SHORT).show();
                                finish();
                                break;
                            case CANCELLED:
                                Log.e("Recovery_BACKUP", "取消");
                                break;
                            case ENQUEUED:
                                Log.e("Recovery_BACKUP", "任务入队");
                                break;
                            case FAILED:
                                DialogUtils.dismissDialog();
                                Toast.makeText(getApplicationContext(), "导入失败了,请稍后重试", Toast.LENGTH_SHORT).show();

                                break;
                        }
                    }
                });
        WorkManager.getInstance(BackUPActivity.this).enqueue(request);
    }

    /**
     * Orders files by modification time, newest first. It compares o2 against o1 to get the
     * descending order. Long.compare returns the sign without the overflow that subtracting two
     * long values could produce. Equal times return 0, and Arrays.sort keeps such files in the
     * order listFiles gave.
     */
    class LastModifiedComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            return Long.compare(o2.lastModified(), o1.lastModified());
        }
    }
}
