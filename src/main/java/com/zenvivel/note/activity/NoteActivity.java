/*
 * Shows and edits one note, which is loaded by id from InfoDao, read from a file opened with
 * ACTION_VIEW, or created empty, and is drawn by LineSeparatorNoteLinearLayout. Toolbar buttons
 * add a photo through PhotoPickActivity (request 0) or a recording through RecordDialogActivity
 * (request 1), share the note as text or as a screenshot, and lock or unlock it through password
 * dialogs. Saving happens in onPause and in autoSave, but only while resultPending,
 * photoPickPending, openedFromFile and suppressSave are all false and the note is unlocked.
 * onActivityResult clears the three pending flags. Each save or delete sends a "note_main_refresh"
 * broadcast.
 */
package com.zenvivel.note.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zenvivel.note.R;
import com.zenvivel.note.account.AccountViewModel;
import com.zenvivel.note.account.LoginWXActivity;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.dialog.LoginDialog;
import com.zenvivel.note.service.BackUPWorker;
import com.zenvivel.note.utils.CommonUtils;
import com.zenvivel.note.utils.DialogUtils;
import com.zenvivel.note.utils.FileUtils;
import com.zenvivel.note.utils.GlobalConfig;
import com.zenvivel.note.utils.InfoDao;
import com.zenvivel.note.utils.LogUtils;
import com.zenvivel.note.utils.NoteFormatter;
import com.zenvivel.note.utils.NoteStorage;
import com.zenvivel.note.utils.ScrollViewCapture;
import com.zenvivel.note.utils.StoragePermissionHelper;
import com.zenvivel.note.view.CustomScrollView;
import com.zenvivel.note.view.LineSeparatorNoteLinearLayout;
import com.zenvivel.umlibrary.UMPostUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tools.permissions.library.DOPermissions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Objects;

import permission.PermissionDialog;
import permission.PermissionDialogManager;

/**
 * Permission results go through DOPermissions into onPermissionsGranted and onPermissionsDenied,
 * which do nothing here, so a newly granted permission takes effect only when the user taps the
 * button again.
 */
public class NoteActivity extends BaseToolbarActivity implements DOPermissions.DOPermissionsCallbacks {
    /**
     * The note being edited; it stays null while LoadNoteTask runs, and loadNote replaces it with
     * the stored copy for an id.
     */
    private Note note;
    /**
     * Search term from the KEYWORD extra, passed to the container in updateHeader; null when the
     * extra is absent.
     */
    private String keyword;
    private LineSeparatorNoteLinearLayout noteContainer;
    /**
     * While true, both save paths skip saving; onActivityResult clears it.
     */
    private boolean suppressSave;
    /**
     * 从文件浏览器打开时为 true，此时不自动保存
     */
    private boolean openedFromFile = false;
    /**
     * Blocks saving in the same way as suppressSave and is also cleared in onActivityResult.
     */
    private boolean resultPending;
    /**
     * Set by openPhotoPicker so that the onPause caused by PhotoPickActivity covering this screen
     * does not save; cleared when any result comes back.
     */
    private boolean photoPickPending;
    /**
     * Keeps quick repeated taps from opening the picker twice; reset in onResume.
     */
    private boolean photoRequested;

    private TextView dateText;
    private TextView timeText;
    private CustomScrollView scrollView;
    private ImageButton sendButton;
    private ImageButton addPhotoButton;
    private ImageButton recordButton;
    private ImageButton lockButton;

    /**
     * Storage permission helper checked before recording; its result callback does nothing, so
     * recording starts only on a later tap.
     */
    private StoragePermissionHelper audioHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note;
    }

    @Override
    protected void initData() {
        Intent receivedIntent = getIntent();
        keyword = receivedIntent.getStringExtra("com.zenvivel.note.activity.NoteActivity.KEYWORD");
        if (Intent.ACTION_VIEW.equals(receivedIntent.getAction())) {
            openedFromFile = true;
            String filePath = receivedIntent.getDataString().replace("file://", "");
            try {
                filePath = URLDecoder.decode(filePath, "UTF-8");
                // The file is read off the main thread, and note stays null until onPostExecute.
                new LoadNoteTask().execute(filePath);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }
        } else {
            String id = receivedIntent.getStringExtra("id");
            if (id != null) {
                loadNote(id);
            }
            // note can still be null here only when no id extra was given.
            if (note == null) {
                note = CommonUtils.createEmptyNote();
                updateHeader();
            }

        }
        // Only the value 291 opens the picker straight away; without the extra, the default 564
        // leaves it closed.
        final int flag = getIntent().getIntExtra("com.zenvivel.note.activity.NoteActivity.flag", 564);
        if (flag == 291) {
            openPhotoPicker();
        }
    }
    @Override
    protected int getMenuResId() {
        return -1;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        audioHelper=new StoragePermissionHelper(this, new StoragePermissionHelper.PermissionResultCallback() {
            @Override
            public void onResult(boolean granted, boolean isSimpleResult) {

            }
        });


        dateText = findViewById(R.id.note_date);
        timeText = findViewById(R.id.note_time);
        scrollView = findViewById(R.id.scrollview);
        noteContainer = findViewById(R.id.note_item_container);
        sendButton = findViewById(R.id.send_note_button);
        addPhotoButton = findViewById(R.id.add_photo_button);
        recordButton = findViewById(R.id.record_button);
        lockButton = findViewById(R.id.note_lock);
        sendButton.setOnClickListener(buttonClickListener);
        addPhotoButton.setOnClickListener(buttonClickListener);
        recordButton.setOnClickListener(buttonClickListener);
        lockButton.setOnClickListener(buttonClickListener);
        noteContainer.setOnSeeNoteClickListener(seeNoteClickListener);


    }

    /**
     * Passes keyword and note to the container and then fills the header. Outside a Chinese
     * locale, dateText gets "MMM  dd, yyyy" plus "HH:mm". In a Chinese locale it gets
     * formatDateSmart plus "HH:mm". timeText always shows only "HH:mm", for example 14:05.
     */
    private void updateHeader() {
        noteContainer.setKeyWord(keyword);
        noteContainer.setNote(note);
        if (!CommonUtils.isChineseLocale(getApplicationContext())) {
            dateText.setText(String.format("%s %s", CommonUtils.formatDateWithPattern(note.getTime(), "MMM  dd, yyyy"), CommonUtils.formatDateWithPattern((note.getTime()), "HH:mm")));
        } else {
            dateText.setText(String.format("%s %s", CommonUtils.formatDateSmart(note.getTime()), CommonUtils.formatDateWithPattern((note.getTime()), "HH:mm")));

        }

        timeText.setText(CommonUtils.formatDateWithPattern((note.getTime()), "HH:mm"));

    }

    private View.OnClickListener buttonClickListener=(v)->{
        onButtonClick(v);
    };
    /**
     * Every branch except the lock button returns early for a locked note (isLock 1). The
     * analytics events are posted before that check, so they are counted for locked notes too.
     */
    private void onButtonClick(View v) {
        if (v.getId() == R.id.send_note_button) {
            UMPostUtils.INSTANCE.onEvent(getApplicationContext(),"send_to");
            if(note.getIsLock()==1){
                return;
            }
            showShareSheet();
        }  else if (v.getId() == R.id.add_photo_button) {
            UMPostUtils.INSTANCE.onEvent(this,"note_add_photo");
            if(note.getIsLock()==1){
                return;
            }
            // photoRequested stays true after the first tap until onResume, so a second tap made
            // before the picker covers the screen is ignored.
            if (!photoRequested) {
                openPhotoPicker();
            }
            photoRequested = true;
        } else if (v.getId() == R.id.record_button) {
            if(note.getIsLock()==1){
                return;
            }
            // There are two gates: the storage helper's check, then RECORD_AUDIO. If the
            // microphone grant is missing, an explanation dialog is shown, and a request with code
            // 66 is made only after the user confirms it.
            if (audioHelper.checkPermission()) {
                String [] permissions={
                        Manifest.permission.RECORD_AUDIO
                };
                if(DOPermissions.getInstance().hasPermissions(this, permissions)){
                    Intent record = new Intent(this, RecordDialogActivity.class);
                    record.putExtra("from_addbar", false);
                    // No pending flag is set here, so the onPause caused by the recorder still
                    // saves the note.
                    startActivityForResult(record, 1);
                }else{
                    PermissionDialogManager.getInstance().showPermissionDialog(this, "麦克风权限：用于录制音频。请同意权限申请！", new PermissionDialog.PermissionDialogListener() {
                        @Override
                        public void onConfirm() {
                            PermissionDialogManager.getInstance().dismissDialog();
                            DOPermissions.getInstance().requestPermissions(NoteActivity.this, "需要获取相关权限", 66, permissions);
                        }
                    });
                }

            } else {
                audioHelper.requestPermissions();
            }

        } else if (v.getId() == R.id.note_lock) {
            // With no stored password, only the set-password dialog is shown. With a password, a
            // locked note goes through toggleLock and an unlocked note is saved through autoSave.
            if (TextUtils.isEmpty(GlobalConfig.getPassword(this))) {
                DialogUtils.showSetPasswordDialog(this, "", new DialogUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override

                    public void onCancel() {
                        DialogUtils.dismissDialog();
                    }
                });
            } else {
                if (note.getIsLock() == 1) {
                    toggleLock();
                } else {
                    autoSave();
                }

            }
        }
    }

    /**
     * Uses the same gate as onPause but passes saveCallback, so the note is reloaded from storage
     * once InfoDao reports the saved id.
     */
    private void autoSave() {
        if (noteContainer != null) {
            // Sound buttons are reset before the gate is checked, so playback is stopped even when
            // the save is skipped.
            noteContainer.resetAllSoundButtons();
        }
        if (!resultPending && !photoPickPending && !openedFromFile && !suppressSave &&  note.getIsLock() == 0) {
            LogUtils.logInfo("NoteActivity", "saveData");
            saveData(NoteActivity.this.saveCallback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DOPermissions.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Raising photoPickPending before PhotoPickActivity starts keeps the following onPause from
     * saving.
     */
    private void openPhotoPicker() {
        photoPickPending = true;
        Intent photoIntent = new Intent(NoteActivity.this, PhotoPickActivity.class);
        startActivityForResult(photoIntent, 0);
    }

    /**
     * Replaces note with the stored copy for id, redraws the header and sets the lock icon. It is
     * called from initData, after a password confirmation and after each save that has a callback.
     */
    private void loadNote(String id) {
        note = (Note) InfoDao.getInstance(NoteActivity.this.getApplicationContext()).getInfo(id);
        NoteActivity.this.updateHeader();
        if (note.getIsLock() == 1) {
            lockButton.setImageResource(R.drawable.icon_lock);
            UMPostUtils.INSTANCE.onEvent(getApplicationContext(),"ckbjssdbjs");
        } else {
            lockButton.setImageResource(R.drawable.icon_unlock);
        }
    }

    private void showShareSheet() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        ImageView closeButton = view.findViewById(R.id.close_button);
        Button copyButton = view.findViewById(R.id.copy_node_button);
        Button sendButton = view.findViewById(R.id.send_node_button);
        Button sharePicButton = view.findViewById(R.id.share_pic_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(),"copy_word");
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Pushes edits from the item views into note before formatting, so the copied text
                // matches the screen.
                noteContainer.updateTextItems();
                ClipData clip = ClipData.newPlainText(null, NoteFormatter.noteToText(getApplicationContext(), note, false));
                clipboard.setPrimaryClip(clip);
                dialog.dismiss();
                Toast.makeText(NoteActivity.this, "已复制",Toast.LENGTH_SHORT).show();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(),"share_word_click");
                dialog.dismiss();
                Intent textContent = new Intent();
                textContent.putExtra(Intent.EXTRA_TEXT,NoteFormatter.noteToText( getApplicationContext(),note,true));
                textContent.setAction(Intent.ACTION_SEND);
                textContent.setType("text/plain");
                startActivity(Intent.createChooser(textContent, getResources().getString(R.string.send_to_string)));
            }
        });
        sharePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screenshot sharing needs the storage permissions. Without them a request with
                // code 66 is made and the sheet stays open for another tap.
                if (DOPermissions.getInstance().hasPermissions(NoteActivity.this, StoragePermissionHelper.storagePermissions)) {
                    UMPostUtils.INSTANCE.onEvent(getApplicationContext(),"share_pic_click");
                    ScrollViewCapture.shareScrollView(NoteActivity.this, scrollView);
                    dialog.dismiss();
                } else {
                    DOPermissions.getInstance().requestPermissions(NoteActivity.this, "需要获取存储权限", 66, StoragePermissionHelper.storagePermissions);
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private View.OnClickListener seeNoteClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleLock();
        }
    };
    /**
     * On confirmation, InfoDao.updateLock receives the note's current isLock value, and the note
     * is reloaded by id, which refreshes the header and the lock icon.
     */
    private void toggleLock() {
        DialogUtils.showPasswordDialog(this, new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                DialogUtils.dismissDialog();
                InfoDao.getInstance(NoteActivity.this).updateLock(note.getId(), note.getIsLock());
                NoteActivity.this.loadNote(note.getId());
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(),"bqjcsds");
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three flags are cleared first, whatever the request or result, so saving resumes
        // even after a cancelled pick.
        photoPickPending = false;
        suppressSave = false;
        resultPending = false;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                Uri uri = data.getData();
                // Pictures are kept in a hidden .<package>/notepics folder under
                // NoteStorage.documentsRootDir, which is created on first use.
                File f = new File(NoteStorage.documentsRootDir + File.separator + "." + getPackageName() + "/notepics");
                if(!f.exists()){
                    f.mkdirs();
                }
                String type = getContentResolver().getType(uri);
                // GIFs are refused by MIME type; a null type passes the check.
                if (type != null && type.endsWith("image/gif")) {
                    Toast.makeText(this, "不能选择gif图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The target name is the current millisecond count plus .png, for example
                // 1234567.png; the worker writes the file afterwards.
                String filePath = f.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
                // The item is built from the picked URI, but its stored content is the
                // FileProvider URI of the target file, so the saved note refers to the app's own
                // copy.
                noteContainer.insertImage(uri).setContent(FileProvider.getUriForFile(NoteActivity.this, getApplicationContext().getPackageName() + ".fileprovider", new File(filePath)).toString());
                // BackUPWorker receives TYPE_SAVE_IMAGE, the source uri and the target filePath.
                Data inputData = new Data.Builder().putInt("type", BackUPWorker.TYPE_SAVE_IMAGE).putString("uri", uri.toString()).putString("filePath", filePath).build();
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BackUPWorker.class).setInputData(inputData).build();

                LiveData<WorkInfo> infoLiveData = WorkManager.getInstance(this).getWorkInfoByIdLiveData(request.getId());
                // The observer is tied to this activity's lifecycle and is registered before
                // enqueue; both outcome branches take no action.
                infoLiveData.observe(this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        WorkInfo.State currentState = workInfo.getState();
                        switch (currentState) {
                            case FAILED:
                                break;
                            case SUCCEEDED:
                                break;
                        }
                    }
                });
                WorkManager.getInstance(this).enqueue(request);
            } else if (requestCode == 1) {
                LogUtils.logError("NoteActivity", "record finish");
                // The recorder returns its result in the file_content extra; a null value adds
                // nothing.
                String fileContent = data.getStringExtra("file_content");
                LogUtils.logInfo("NoteActivity", "file content:" + fileContent);
                if (fileContent != null) {
                    noteContainer.addSoundFile(fileContent);
                }
            }
        } else {

            // Only non-OK results reach the superclass.
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    public void onBackPressed() {

        // Back and the toolbar's up action both go through exitNote.
        exitNote();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);
        if (noteContainer != null) {
            noteContainer.resetAllSoundButtons();
        }
        // !openedFromFile must stay ahead of note.getIsLock(), because note is still null while
        // LoadNoteTask reads the file. This path saves with no callback.
        if (!resultPending && !photoPickPending && !openedFromFile && !suppressSave && note.getIsLock() == 0) {
            LogUtils.logInfo("NoteActivity", "saveData");
            saveData(null);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the photo button once the screen is visible again, for example after
        // returning from the picker.
        photoRequested = false;
        UMPostUtils.INSTANCE.onActivityResume(this);

    }

    /**
     * Runs after InfoDao saves. It applies the current isLock to the saved id, swaps note for the
     * stored copy through loadNote, and broadcasts note_main_refresh.
     */
    private InfoDao.SaveCallback saveCallback=new InfoDao.SaveCallback() {
        @Override
        public void onSaved(String id) {
                InfoDao.getInstance(NoteActivity.this).updateLock(id, note.getIsLock());
                NoteActivity.this.loadNote(id);
                Intent broadcastIntent = new Intent("note_main_refresh");
                sendBroadcast(broadcastIntent);
        }
    };
    /**
     * Saves when the first item still has text after newlines are removed and the rest is trimmed,
     * or when there is more than one item. A lone empty item deletes a note that already has an id
     * and does nothing for a new one; for example, a single item "\n \n" becomes "" and the stored
     * note is deleted. An empty item list makes get(0) throw, which lands in the catch and shows
     * the failure toast.
     */
    private void saveData(InfoDao.SaveCallback onSaveListener) {
        try {
        noteContainer.updateTextItems();
        String firstTextItem = note.getItems().get(0).getContent().replaceAll("\n", "").trim();
        if (!TextUtils.isEmpty(firstTextItem) || note.getItems().size() > 1) {
            InfoDao.getInstance(NoteActivity.this.getApplicationContext()).saveInfoWithCallback(note,onSaveListener);
            Intent refresh = new Intent("note_main_refresh");
            sendBroadcast(refresh);
        }else{
            if (TextUtils.isEmpty(firstTextItem) && note.getItems().size() == 1 && note.getId() != null) {

                InfoDao.getInstance(NoteActivity.this.getApplicationContext()).deleteInfo(note.getId());
                Intent refresh = new Intent("note_main_refresh");
                sendBroadcast(refresh);
            }
        }
        } catch (Exception e) {
            // 错误处理
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onNavigateBack() {
        exitNote();
    }
    /**
     * For a logged-out user on a new day, as reported by GlobalConfig.isNewDay, this shows the
     * login dialog, records that it was shown and stays on this screen; otherwise it navigates up.
     */
    private void exitNote() {

        AccountViewModel accountViewModel = AccountViewModel.Companion.getInstance();
        if (!accountViewModel.isLoggedIn() && GlobalConfig.isNewDay(this) ) {
            final LoginDialog loginDialog = new LoginDialog();
            loginDialog.showDialog(getSupportFragmentManager(), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean confirmed) {
                    if (confirmed) {
                        Intent loginIntent = new Intent(NoteActivity.this, LoginWXActivity.class);
                        loginIntent.putExtra("form", "popup_login");
                        ContextCompat.startActivity(NoteActivity.this, loginIntent, null);
                        loginDialog.dismiss();
                    }
                    return null;
                }
            });
            GlobalConfig.markShownToday(this);
        } else {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // If the parent must be recreated in its own task, navigateUpFromSameTask does that;
            // otherwise the activity finishes with the zoom animation. requireNonNull throws when
            // no parent activity is declared.
            if (NavUtils.shouldUpRecreateTask(NoteActivity.this, Objects.requireNonNull(upIntent))) {
                NavUtils.navigateUpFromSameTask(NoteActivity.this);
            } else {
                overridePendingTransition(R.anim.zoomin, R.anim.pop_out);
                finish();
            }
        }
    }


    /**
     * Shows the progress dialog in onPreExecute, reads the file in the background, then installs
     * the note, redraws the header and closes the dialog in onPostExecute.
     */
    private class LoadNoteTask extends AsyncTask<String, Void, Note> {

        @Override
        protected Note doInBackground(String... paths) {
            return FileUtils.readNoteFromFile(paths[0]);
        }

        @Override
        protected void onPostExecute(Note note) {
            // a missing or unreadable file gives a note without items; it opens empty
            NoteActivity.this.note = note.getItems().isEmpty() ? CommonUtils.createEmptyNote() : note;
            updateHeader();
            DialogUtils.dismissDialog();
            super.onPostExecute(note);
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showCustomDialog(NoteActivity.this, R.layout.pb_dialog_content);
            super.onPreExecute();
        }
    }

}
