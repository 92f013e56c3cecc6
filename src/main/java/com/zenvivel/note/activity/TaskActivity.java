/*
 * Edits a checklist task: it loads the task named by the "id" extra or starts an empty one, binds
 * it to the line-separated editor, and writes it back in onPause. Saving first copies the editor
 * contents into the task and drops empty items after the first. It then either deletes a stored
 * task that ended up with a single blank item, or saves the task and broadcasts note_main_refresh.
 * The menu can send the task as plain text, and permission results are forwarded to DOPermissions.
 */
package com.zenvivel.note.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.zenvivel.note.R;
import com.zenvivel.note.bean.Task;
import com.zenvivel.note.bean.TaskItem;
import com.zenvivel.note.utils.CommonUtils;
import com.zenvivel.note.utils.InfoDao;
import com.zenvivel.note.utils.NoteFormatter;
import com.zenvivel.note.view.LineSeparatorTaskLinearLayout;
import com.zenvivel.umlibrary.UMPostUtils;
import com.tools.permissions.library.DOPermissions;

import java.util.List;

public class TaskActivity extends BaseToolbarActivity
        implements DOPermissions.DOPermissionsCallbacks {

    private TextView dateView;
    private LineSeparatorTaskLinearLayout lineSeparatorLayout;

    private Task task;

    /**
     * initialHash is taken at each save after syncing, and resumeHash at each resume; both hash
     * the current task object.
     */
    int initialHash;
    int resumeHash = 0;

    private void exitWithAnimation() {
        // The custom transition is set before finish; this path serves both toolbar back and the
        // system back key.
        overridePendingTransition(R.anim.open_next_enter1, R.anim.open_next_exit1);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_edit;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar_edit_task;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_task_edit;
    }

    @Override
    protected void initViews() {
        lineSeparatorLayout = (LineSeparatorTaskLinearLayout)
                findViewById(R.id.line_separator_task_edit);
    }

    @Override
    protected void initData() {
        if (getIntent().getStringExtra("id") != null) {
            // The result is cast to Task. A missing id, or a lookup returning null, falls back to
            // a fresh empty task, so later code never sees a null task.
            task = (Task) InfoDao.getInstance(getApplicationContext()).getInfo(getIntent().getStringExtra("id"));
        }
        if (task == null)
            task = CommonUtils.createEmptyTask();

        lineSeparatorLayout.setTask(task);

        dateView = (TextView) findViewById(R.id.date_task_edit);
        // Non-Chinese locales get an abbreviated month pattern with two spaces before the day;
        // Chinese locales use formatDateSmart.
        if (!CommonUtils.isChineseLocale(getApplicationContext())) {
            dateView.setText(CommonUtils.formatDateWithPattern(task.getTime(), "MMM  dd, yyyy"));
        } else {
            dateView.setText(CommonUtils.formatDateSmart(task.getTime()));
        }
    }

    @Override
    protected void onOptionsItemId(int id) {
        switch (id) {
            case R.id.action_send_to:
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "send_to");
                // Editor contents are synced first so the shared text matches what is on screen.
                lineSeparatorLayout.syncContentsToTask();
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_TEXT, NoteFormatter.taskToText(getApplicationContext(), task));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_to)));
                break;
        }
    }

    @Override
    protected void onNavigateBack() {
        exitWithAnimation();
    }

    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    @Override
    protected void onPause() {
        // The task is saved before super.onPause, so every pause persists the edits, including the
        // pause caused by opening the send chooser.
        saveTask();
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onActivityResume(this);
        resumeHash = task.hashCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCompat.finishAfterTransition(this);
    }

    private void saveTask() {
        try {
            lineSeparatorLayout.syncContentsToTask();
            initialHash = task.hashCode();
            // 去掉除第一项外的空内容项
            List<TaskItem> items = task.getItems();
            // Walks from the end down to index 1, so removing an item does not shift indices still
            // to be visited, and index 0 is kept even if empty. Example: contents "a", "", "b", ""
            // become "a", "b".
            for (int i = items.size() - 1; i > 0; i--)
                if (TextUtils.isEmpty(items.get(i).getContent())) {
                    items.remove(i);
                }
            if (task.getItems().size() == 0)
                return;
            // Blank means empty after removing newlines and trimming. Only a task that already has
            // an id is deleted, and in that case nothing is saved or broadcast.
            if (task.getId() != null && task.getItems().size() == 1 &&
                    TextUtils.isEmpty(task.getItems().get(0).getContent().replaceAll("\n", "").trim())) {
                InfoDao.getInstance(getApplicationContext()).deleteInfo(task.getId());
                return;
            }
            InfoDao.getInstance(getApplicationContext()).saveInfo(task);
            sendBroadcast(new Intent("note_main_refresh"));
        } catch (Exception e) {
            // Any failure during sync, delete or save is printed and shown as a failure toast
            // instead of propagating.
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so DOPermissions can dispatch to the callbacks below, which do nothing here.
        DOPermissions.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

}
