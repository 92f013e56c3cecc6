/*
 * Tests the backup screen's file handling under Robolectric, with ScreenTestSupport starting the
 * app and draining its posted work. Storage access is switched through the AppOpsManager shadow
 * for the all-files op. With access granted, "back up now" writes a manual zip into a hidden
 * .backup folder and lists it, the popup on a listed zip either restores or deletes it, and
 * backups found under the plain documents folder are moved across with their modified times kept.
 * Without access the click only brings up a rationale dialog. Notes go straight through InfoDao so
 * that a restore can be checked by the stored text.
 */
package com.zenvivel.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivel.note.R;
import com.zenvivel.note.bean.Info;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;
import com.zenvivel.note.utils.InfoDao;
import com.zenvivel.note.utils.NoteStorage;
import com.zenvivel.note.utils.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackUPActivityTest {
    private Application app;
    private InfoDao dao;

    @Before
    public void setUp() {
        app = ScreenTestSupport.start();
        // The DAO is fetched after start so it is bound to the application that ScreenTestSupport
        // prepared.
        dao = InfoDao.getInstance(app);
    }

    private void storageAccess(boolean granted) {
        // Sets the mode for this app's own uid and package: allowed when granted, errored
        // otherwise.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private BackUPActivity open() {
        BackUPActivity activity = Robolectric.buildActivity(BackUPActivity.class).setup().get();
        // Idling after setup lets the screen's first scan of the backup folders finish before any
        // assertion reads the list.
        ScreenTestSupport.idle();
        return activity;
    }

    private static File backupDir(String kind) {
        // The folder name is joined as plain text, hiddenDocumentsDir followed by ".backup", and
        // kind picks the subfolder, for example "manual" or "auto".
        return new File(NoteStorage.hiddenDocumentsDir + ".backup", kind);
    }

    private void store(String text) {
        Note note = new Note();
        List<NoteItem> items = new ArrayList<>();
        // Each stored note has a single item, which is what lets storedTexts read item 0.
        items.add(new NoteItem(text, 0));
        note.setItems(items);
        dao.saveInfo(note);
    }

    private List<String> storedTexts() {
        List<String> texts = new ArrayList<>();
        for (Info info : dao.getAllInfos()) {
            // Every Info stored here was saved as a Note, so the cast holds.
            texts.add(((Note) info).getItems().get(0).getContent());
        }
        return texts;
    }

    /** Picks an entry of the backup popup (0 restore, 1 delete) and confirms it. */
    private void chooseAndConfirm(int entry) {
        // The popup is tracked by the application's shadow, so it is found there rather than
        // through the activity.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ScreenTestSupport.idle();
        // the screen asks for the menu 10 px in from the right edge
        ViewGroup.MarginLayoutParams box = (ViewGroup.MarginLayoutParams) popup.getContentView().findViewById(R.id.container).getLayoutParams();
        // The menu's right edge, leftMargin plus width, must sit 10 px inside the screen; on a 320
        // px wide screen that is 310.
        assertEquals(ScreenUtils.getScreenWidth(app) - 10, box.leftMargin + box.width);
        RecyclerView menu = popup.getContentView().findViewById(R.id.recycler);
        menu.findViewHolderForAdapterPosition(entry).itemView.performClick();
        // Each menu choice asks for confirmation, so the alert's confirm button is pressed before
        // idling lets the work run.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_confirm).performClick();
        ScreenTestSupport.idle();
    }

    private static void backUpNow(BackUPActivity activity) {
        // "Back up now" is the control with the auto_backup_file_reset id.
        activity.findViewById(R.id.auto_backup_file_reset).performClick();
        ScreenTestSupport.idle();
    }

    @Test
    public void backUpNowListsTheNewManualZip() {
        storageAccess(true);
        BackUPActivity activity = open();
        // Before any backup exists, the empty placeholder is shown instead of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.handle_backup_file_empty).getVisibility());

        backUpNow(activity);

        File[] zips = backupDir("manual").listFiles();
        assertEquals(1, zips.length);
        assertTrue(zips[0].getName().startsWith("manual_back_"));
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(R.id.handle_backup_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void restoringAZipReplacesTheDataAndClosesTheScreen() {
        storageAccess(true);
        // This note goes into the zip, and the one stored after the backup does not, so the data
        // left after a restore shows which state won.
        store("备份里的便签");
        BackUPActivity activity = open();
        backUpNow(activity);
        store("备份之后的便签");

        RecyclerView list = activity.findViewById(R.id.handle_backup_list);
        // Tapping the first listed zip opens its popup, where entry 0 restores.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        chooseAndConfirm(0);

        assertTrue(activity.isFinishing());
        assertTrue(storedTexts().contains("备份里的便签"));
        assertFalse(storedTexts().contains("备份之后的便签"));
        // A restore also finishes the screen and sends the refresh that ScreenTestSupport records.
        assertTrue(ScreenTestSupport.refreshSent(app));
    }

    @Test
    public void deletingFromTheAutoSlotRemovesTheFileItShows() throws Exception {
        storageAccess(true);
        File auto = backupDir("auto");
        auto.mkdirs();
        Files.write(new File(auto, "auto_back.zip").toPath(), new byte[]{1});
        Files.write(new File(auto, "auto_back_old.zip").toPath(), new byte[]{2});
        BackUPActivity activity = open();
        // Two auto zips exist and the slot shows only one of them, so the test reads which one
        // from the title instead of assuming.
        String shown = ((TextView) activity.findViewById(R.id.backup_item_title)).getText().toString();

        activity.findViewById(R.id.auto_backup_file_layout).performClick();
        // Entry 1 deletes; unlike a restore, it leaves the screen open.
        chooseAndConfirm(1);

        assertFalse(new File(auto, shown).exists());
        // Only the file that was shown goes; the other auto zip stays.
        assertEquals(1, auto.listFiles().length);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void oldBackupsMoveUnderDocumentsKeepingTheirDates() throws Exception {
        storageAccess(true);
        // The old location is under documentsDir, not the hidden folder the screen now uses.
        File old = new File(NoteStorage.documentsDir + ".backup", "manual/manual_back_2020.zip");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[]{1});
        long time = 1577836800000L;
        // A fixed modified time lets the check below tell a move that keeps timestamps from one
        // that stamps the current time.
        old.setLastModified(time);

        BackUPActivity activity = open();

        assertFalse(old.exists());
        assertEquals(time, new File(backupDir("manual"), old.getName()).lastModified());
        // After the move on open, the file is counted in the manual list.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.handle_backup_list)).getAdapter().getItemCount());
    }

    @Test
    public void withoutStorageAccessBackUpOnlyShowsTheRationale() {
        storageAccess(false);
        BackUPActivity activity = open();
        // Captured before the click so the check can tell a newly shown dialog from whatever setup
        // may already have shown.
        Dialog before = ShadowDialog.getLatestDialog();

        backUpNow(activity);

        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale != null && rationale != before && rationale.isShowing());
        // The refused backup must not even create the manual folder.
        assertFalse(backupDir("manual").exists());
    }
}
