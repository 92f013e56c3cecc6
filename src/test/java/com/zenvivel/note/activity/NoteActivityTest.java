/*
 * Drives the note editing screen through its whole life. Each test stores or builds a note, opens
 * the screen with an intent, and acts on its views and dialogs. It then checks the database,
 * broadcasts, toasts, the clipboard or the intents the screen started. Every test begins with
 * ScreenTestSupport.start, so the database singleton, storage paths and background executors are
 * fresh and run on the calling thread. open idles the main looper, so work posted during start-up
 * has run before the first assertion. The helpers find the first text item in the note container
 * and look up stored notes by the content of their first item.
 */
package com.zenvivel.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zenvivel.note.R;
import com.zenvivel.note.bean.Info;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;
import com.zenvivel.note.dialog.LoginDialog;
import com.zenvivel.note.utils.GlobalConfig;
import com.zenvivel.note.utils.InfoDao;
import com.zenvivel.note.utils.NoteStorage;
import com.zenvivel.note.view.CorverImageHolderRelativeLayout;
import com.zenvivel.note.view.LineSeparatorNoteLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {
    /**
     * Both fields are set again for every test, and dao must be fetched after start clears the
     * InfoDao singleton.
     */
    private Application app;
    private InfoDao dao;

    @Before
    public void setUp() {
        app = ScreenTestSupport.start();
        dao = InfoDao.getInstance(app);
    }

    /**
     * Saves a note holding one text item (type 0) and returns its id after the save. open(String)
     * sends that id to the screen as the "id" extra.
     */
    private String storedNote(String text) {
        Note note = new Note();
        List<NoteItem> items = new ArrayList<>();
        items.add(new NoteItem(text, 0));
        note.setItems(items);
        dao.saveInfo(note);
        return note.getId();
    }

    /**
     * setup() takes the activity through create, start and resume. The idle afterwards runs what
     * the screen posted to the main looper during those steps.
     */
    private ActivityController<NoteActivity> open(Intent intent) {
        ActivityController<NoteActivity> controller = Robolectric.buildActivity(NoteActivity.class, intent).setup();
        ScreenTestSupport.idle();
        return controller;
    }

    /**
     * A null id leaves the extra out, which the tests use to open a new, empty note.
     */
    private ActivityController<NoteActivity> open(String id) {
        Intent intent = new Intent(app, NoteActivity.class);
        if (id != null) {
            intent.putExtra("id", id);
        }
        return open(intent);
    }

    private static LineSeparatorNoteLinearLayout container(Activity activity) {
        return activity.findViewById(R.id.note_item_container);
    }

    /**
     * Returns the first EditText child, or null when the container holds none, as it does while
     * the note is locked.
     */
    private static EditText firstText(Activity activity) {
        LineSeparatorNoteLinearLayout container = container(activity);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof EditText) {
                return (EditText) container.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scans the same queryInfos("") listing the tests count, matching on the first item's content.
     * Returns null when nothing matches.
     */
    private Note findStored(String text) {
        for (Info info : dao.queryInfos("")) {
            if (info instanceof Note && text.equals(((Note) info).getItems().get(0).getContent())) {
                return (Note) info;
            }
        }
        return null;
    }

    /**
     * The cast fails if the given id is not an EditText inside the dialog.
     */
    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void typedNewNoteIsStoredOnLeavingWithARefresh() {
        int before = dao.queryInfos("").size();
        // Marks the login prompt as already shown today, so the back press finishes the screen.
        // Without this, leavingLoggedOutShowsTheLoginPromptOnceADay shows that the prompt appears
        // instead.
        GlobalConfig.markShownToday(app);
        ActivityController<NoteActivity> controller = open((String) null);
        firstText(controller.get()).setText("买牛奶");
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // The checks follow the full teardown, so a save at any of these lifecycle steps satisfies
        // them.
        controller.pause().stop().destroy();

        assertEquals(before + 1, dao.queryInfos("").size());
        assertNotNull(findStored("买牛奶"));
        // Besides storing the note, leaving must broadcast note_main_refresh.
        assertTrue(ScreenTestSupport.refreshSent(app));
    }

    @Test
    public void untouchedNewNoteStoresNothingAndShowsNoError() {
        int before = dao.queryInfos("").size();
        // Opening a new note and tearing it down without typing must add no row and raise no
        // toast.
        open((String) null).pause().stop().destroy();

        assertEquals(before, dao.queryInfos("").size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedNoteIsSharedAsTextCopiedAndEdited() {
        String id = storedNote("旧的内容");
        ActivityController<NoteActivity> controller = open(id);
        NoteActivity activity = controller.get();
        assertEquals("旧的内容", firstText(activity).getText().toString());

        activity.findViewById(R.id.send_note_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send_node_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title string, the item text and the footer string, each on its
        // own line.
        assertEquals(app.getString(R.string.title) + "\n旧的内容\n" + app.getString(R.string.copy_footer),
                send.getStringExtra(Intent.EXTRA_TEXT));

        firstText(activity).setText("新的内容");
        activity.findViewById(R.id.send_note_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_node_button).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The copied text is only the item followed by a newline, with no title or footer. It
        // holds the edited text, not the stored one.
        assertEquals("新的内容\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Pausing alone is enough for the edit to be written back under the same id.
        controller.pause();
        assertEquals("新的内容", ((Note) dao.getInfo(id)).getItems().get(0).getContent());
    }

    @Test
    public void noteIsSharedAsALongImage() {
        // Storage permissions are granted up front so the image share is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NoteActivity activity = open(storedNote("一张长图")).get();
        activity.findViewById(R.id.send_note_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_pic_button).performClick();
        // Lets the capture and the start of the preview finish on the main looper.
        ScreenTestSupport.idle();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the image file path in the "path" extra, and a non-empty file shows
        // it was written.
        assertTrue(new File(preview.getStringExtra("path")).length() > 0);
    }

    @Test
    public void aLongImageThatCannotBeWrittenOpensNoPreview() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a file where the DCIM folder would be
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Both steps must succeed, so the test fails loudly if DCIM is absent or not empty. A
        // plain file now sits where the folder should be.
        assertTrue(dcim.delete() && dcim.createNewFile());
        NoteActivity activity = open(storedNote("一张长图")).get();
        activity.findViewById(R.id.send_note_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_pic_button).performClick();
        ScreenTestSupport.idle();

        // When the image cannot be written, no preview screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedPhotoIsInsertedAndCopiedIntoNotepics() throws Exception {
        NoteActivity activity = open((String) null).get();
        activity.findViewById(R.id.add_photo_button).performClick();
        // The add button starts PhotoPickActivity for a result. This recorded request is reused
        // below to deliver the reply.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickActivity.class.getName(), pick.intent.getComponent().getClassName());

        // a camera picture, handed on as the FileProvider's content:// URI as album pictures are
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "picked.png");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 40 by 30 PNG gives the copy and the thumbnail loader something they can
            // decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority is the package name plus ".fileprovider", the same form
        // PhotoPickActivityTest expects from the camera path.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", picked);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ScreenTestSupport.idle();

        LineSeparatorNoteLinearLayout container = container(activity);
        // Child 0 is the note's text item, so the inserted image is child 1. Its tag is the
        // NoteItem, with type 1 for an image.
        NoteItem image = (NoteItem) container.getChildAt(1).getTag();
        assertEquals(1, image.getType());
        // backContent keeps the picked URI, while content holds the path of the copy checked
        // below.
        assertEquals(uri.toString(), image.getBackContent());
        ImageView thumbnail = ((CorverImageHolderRelativeLayout) container.getChildAt(1)).getImage();
        // The thumbnail arrives asynchronously. The loop polls up to 100 times at 20 ms each,
        // about two seconds, idling the main looper each time so a posted result is applied.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            ScreenTestSupport.idle();
        }
        assertNotNull(thumbnail.getDrawable());
        // Exactly one PNG copy must exist in notepics under the hidden documents folder, and the
        // item's content must end with its name.
        File[] copies = new File(NoteStorage.hiddenDocumentsDir, "notepics").listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, copies.length);
        assertTrue(image.getContent().endsWith(copies[0].getName()));
    }

    @Test
    public void recordedMemoBecomesAPlayableItem() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // RECORD_AUDIO and all-files access are both granted so the record button goes straight to
        // RecordDialogActivity, as asserted below.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        NoteActivity activity = open((String) null).get();
        activity.findViewById(R.id.record_button).performClick();
        ShadowActivity.IntentForResult record = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecordDialogActivity.class.getName(), record.intent.getComponent().getClassName());

        File memo = new File(app.getFilesDir(), "1final.amr");
        // The file holds the AMR header and some bytes, and is registered with ShadowMediaPlayer
        // as 3000 ms long so a player can open it.
        Files.write(memo.toPath(), "#!AMR\n0123456789".getBytes(StandardCharsets.US_ASCII));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(memo.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // file_content has the form path|name|duration, split on pipes. This is the same form
        // RecordDialogActivityTest reads back from the recorder screen.
        shadowOf(activity).receiveResult(record.intent, Activity.RESULT_OK,
                new Intent().putExtra("file_content", memo.getAbsolutePath() + "|1final.amr|00 : 03"));
        ScreenTestSupport.idle();

        LineSeparatorNoteLinearLayout container = container(activity);
        assertEquals(2, ((NoteItem) container.getChildAt(1).getTag()).getType());
        // The duration shown is "00:03", without the spaces of the "00 : 03" passed in.
        assertEquals("00:03", ((TextView) container.findViewById(R.id.content_name_duration_text)).getText().toString());
        container.findViewById(R.id.bt_options).performClick();
        ScreenTestSupport.idle();
        // Tapping the options button starts playback, which marks the play button as selected.
        assertTrue(container.findViewById(R.id.play_button).isSelected());
    }

    @Test
    public void passwordIsSetThenLocksAndUnlocksTheNote() {
        String id = storedNote("秘密");
        NoteActivity activity = open(id).get();
        View lock = activity.findViewById(R.id.note_lock);

        lock.performClick();
        AlertDialog set = ShadowAlertDialog.getLatestAlertDialog();
        // A two-digit password is refused with a toast asking for four digits.
        type(set, R.id.set_password, "12");
        type(set, R.id.confirm_password, "12");
        set.findViewById(R.id.set).performClick();
        assertEquals("请输入4位数密码", ShadowToast.getTextOfLatestToast());
        type(set, R.id.set_password, "1234");
        type(set, R.id.confirm_password, "4321");
        set.findViewById(R.id.set).performClick();
        // Two fields that differ store nothing, so the stored password stays empty.
        assertEquals("", GlobalConfig.getPassword(app));
        type(set, R.id.confirm_password, "1234");
        set.findViewById(R.id.set).performClick();
        // Only matching four-digit entries are saved.
        assertEquals("1234", GlobalConfig.getPassword(app));

        // Once a password exists, a tap locks at once. The lock flag is stored as 1, the
        // lock_see_task view appears and no EditText is left.
        lock.performClick();
        assertEquals(1, dao.getInfo(id).getIsLock());
        assertNotNull(activity.findViewById(R.id.lock_see_task));
        assertNull(firstText(activity));

        // Tapping a locked note opens the password dialog. The entry is submitted with the button
        // whose id is forget.
        lock.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        type(ask, R.id.password_Input, "0000");
        ask.findViewById(R.id.forget).performClick();
        // A wrong password only shows a toast, and the note stays locked.
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dao.getInfo(id).getIsLock());
        type(ask, R.id.password_Input, "1234");
        ask.findViewById(R.id.forget).performClick();
        // The right password clears the flag and brings the text item back.
        assertEquals(0, dao.getInfo(id).getIsLock());
        assertEquals("秘密", firstText(activity).getText().toString());
    }

    @Test
    public void leavingLoggedOutShowsTheLoginPromptOnceADay() {
        NoteActivity activity = open((String) null).get();
        // The prompt has not been shown today, so the first back press shows LoginDialog and keeps
        // the screen open.
        activity.onBackPressed();
        ScreenTestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof LoginDialog);
        assertFalse(activity.isFinishing());

        // A second back press finishes the screen without showing the prompt again.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLoginPromptRecreatedWithoutItsCallbackCloses() {
        ActivityController<NoteActivity> controller = open((String) null);
        controller.get().onBackPressed();
        ScreenTestSupport.idle();
        // recreate destroys and rebuilds the activity. The restored LoginDialog no longer has its
        // callback and must dismiss itself, leaving no fragments.
        controller.recreate();
        ScreenTestSupport.idle();

        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void textFileFromOutsideIsShownAndNeverSaved() throws Exception {
        File file = new File(app.getCacheDir(), "readme.txt");
        Files.write(file.toPath(), "外部文件内容".getBytes(StandardCharsets.UTF_8));
        int before = dao.queryInfos("").size();
        // An ACTION_VIEW with a file URI shows the file's text in the first text item.
        ActivityController<NoteActivity> controller = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))
                .setClass(app, NoteActivity.class));
        assertEquals("外部文件内容", firstText(controller.get()).getText().toString());

        firstText(controller.get()).setText("改过的内容");
        controller.pause().stop().destroy();
        // Editing and tearing down a file opened from outside adds nothing to the database.
        assertEquals(before, dao.queryInfos("").size());
    }

    @Test
    public void missingTextFileOpensAsAnEmptyNote() {
        File file = new File(app.getCacheDir(), "gone.txt");
        // A file that does not exist opens as an empty text item.
        NoteActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClass(app, NoteActivity.class)).get();
        assertEquals("", firstText(activity).getText().toString());
        // A dialog was shown while loading, and it must be dismissed by the time setup returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
