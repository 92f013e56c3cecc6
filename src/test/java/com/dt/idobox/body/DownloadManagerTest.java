/*
 * Tests the download manager through the UI against the local server. Each test starts the list
 * activity, clicks a list cell to start a download, then opens DownloadManagerActivity from the
 * more panel and drives its rows and checkboxes. The DownloadInfo objects taken from
 * DownloadService's manager are live and are polled with waitFor, which also runs main-looper
 * work. ToolBoxSupport clears the download singletons before each test, so the manager seen here
 * belongs to this test only.
 */
package com.dt.idobox.body;

import static com.dt.idobox.body.ToolBoxSupport.boxAdapter;
import static com.dt.idobox.body.ToolBoxSupport.find;
import static com.dt.idobox.body.ToolBoxSupport.startList;
import static com.dt.idobox.body.ToolBoxSupport.view;
import static com.dt.idobox.body.ToolBoxSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dt.idobox.download.DownloadInfo;
import com.dt.idobox.download.DownloadManager;
import com.dt.idobox.download.DownloadService;
import com.dt.idobox.download.DownloadState;
import com.dt.idobox.mgr.DownloadPreference;
import com.dt.idobox.utils.LayoutResIDUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * JUnit creates a new instance for each test, so the server and the cleared singletons never
     * carry over from one test to the next.
     */
    private final ToolBoxSupport box = new ToolBoxSupport();

    @Before
    public void setUp() throws Exception {
        box.setUp();
    }

    @After
    public void tearDown() {
        box.tearDown();
    }

    /** Clicks a list cell and opens the download manager from the "more" panel. */
    private static ActivityController<DownloadManagerActivity> openManager(IBDListActivity list) {
        // The first click switches to the more panel, which holds the download manager row.
        // Clicking that row only records the start intent under Robolectric, so the activity is
        // built from that intent and brought to resumed.
        view(list, "feedback_layout").performClick();
        view(list, "more_info_dlmgr_ry").performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup();
    }

    private static View row(DownloadManagerActivity manager, int position) {
        // Asks the adapter for a new row view on each call rather than reading the one on screen,
        // so callers fetch the row again after a state change to see the updated label.
        ListView list = manager.findViewById(LayoutResIDUtils.getIdResIDByName(manager, "ido_toolbox_dlmgr_list"));
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickCell(IBDListActivity list, int position, String cell) {
        // Builds the row from the BoxAdapter with the list view as parent, then clicks the named
        // cell, ido_cell_1 to ido_cell_3, which holds one app of that row.
        find(boxAdapter(list).getView(position, null, view(list, "listview")), cell).performClick();
    }

    @Test
    public void aDownloadFromTheListRunsToAFilePausesAndResumes() throws Exception {
        // One app of 200 KiB (204800 bytes) at version 1. The server delay keeps the transfer
        // running long enough to pause it partway.
        box.server.addBoxApp("app", "com.example.fresh", "Fresh", 1, 200 * 1024);
        box.server.downloadDelayMs = 100;
        IBDListActivity list = startList(1);

        clickCell(list, 0, "ido_cell_1");
        DownloadManager downloads = DownloadService.getDownloadManager(list);
        DownloadInfo info = downloads.getDownloadInfo("com.example.fresh");
        // LOADING with positive progress means bytes are arriving, so the pause below hits a
        // download that is still running.
        waitFor(() -> info.getState() == DownloadState.LOADING && info.getProgress() > 0);

        DownloadManagerActivity manager = openManager(list).get();
        assertEquals(1, downloads.getDownloadInfoListCount());
        View row = row(manager, 0);
        assertEquals("Fresh", ((TextView) find(row, "ido_dlmgr_item_name")).getText().toString());
        Button control = find(row, "ido_dlmgr_item_control");
        assertEquals("暂停", control.getText().toString());

        control.performClick();
        // Pausing is stored as CANCELLED plus the user-pause flag, not as a separate state.
        assertEquals(DownloadState.CANCELLED, info.getState());
        assertTrue(info.isPausedByUser());
        long paused = info.getProgress();
        // The sleep gives a transfer that is still running time to add bytes. Equal progress
        // afterwards shows it stopped, and a count below 204800 shows the pause came before the
        // end.
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(paused, info.getProgress());
        assertTrue(paused < 200 * 1024);
        assertEquals("继续", ((Button) find(row(manager, 0), "ido_dlmgr_item_control")).getText().toString());

        // With the delay removed, the resumed transfer can finish within waitFor's limit of 500
        // polls of 20 ms each.
        box.server.downloadDelayMs = 0;
        find(row(manager, 0), "ido_dlmgr_item_control").performClick();
        waitFor(() -> info.getState() == DownloadState.SUCCESS);
        // The saved file must be complete and match the server's pattern, where byte i equals i
        // mod 251: byte 250 is 250 and byte 251 wraps back to 0.
        byte[] file = Files.readAllBytes(new File(info.getFileSavePath()).toPath());
        assertEquals(200 * 1024, file.length);
        for (int i = 0; i < file.length; i++) {
            assertEquals((byte) (i % 251), file[i]);
        }
        assertEquals("安装", ((Button) find(row(manager, 0), "ido_dlmgr_item_control")).getText().toString());
    }

    @Test
    public void longPressRemovesARunningDownloadAndOneTaskAtATimeQueues() throws Exception {
        box.server.addBoxApp("app", "com.example.one", "One", 1, 200 * 1024);
        box.server.addBoxApp("app", "com.example.two", "Two", 1, 8 * 1024);
        box.server.downloadDelayMs = 100;
        // Turning multi-task off before the list starts makes the second download queue behind the
        // first.
        DownloadPreference.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setMultiDownloadTask(false);
        IBDListActivity list = startList(1);

        clickCell(list, 0, "ido_cell_1");
        clickCell(list, 0, "ido_cell_2");
        DownloadManager downloads = DownloadService.getDownloadManager(list);
        DownloadInfo one = downloads.getDownloadInfo("com.example.one");
        DownloadInfo two = downloads.getDownloadInfo("com.example.two");
        waitFor(() -> one.getProgress() > 0);
        assertEquals(DownloadState.WAITING, two.getState());

        DownloadManagerActivity manager = openManager(list).get();
        // The long click must be consumed. It opens the delete dialog, which is read back through
        // ShadowDialog.
        assertTrue(row(manager, 0).performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String warning = ((TextView) dialog.findViewById(LayoutResIDUtils.getIdResIDByName(manager,
                "ido_toolbox_dlmgr_delete_warning"))).getText().toString();
        // The warning text is passed as the assertion message, so a failure shows the actual text.
        assertTrue(warning, warning.contains("M"));
        dialog.findViewById(LayoutResIDUtils.getIdResIDByName(manager, "ido_toolbox_dlmgr_delete_cancel")).performClick();

        // The removed task stops and loses its file; the queued one runs to the end.
        assertEquals(DownloadState.FAILURE, one.getState());
        assertEquals(0, one.getProgress());
        assertNull(one.getHandler());
        assertFalse(new File(one.getFileSavePath()).exists());
        // Removing the first task frees the single download slot, so the queued task runs.
        waitFor(() -> two.getState() == DownloadState.SUCCESS);
        // Checked again after the second task finishes, to show the queue did not restart the
        // removed task or recreate its file.
        assertEquals(DownloadState.FAILURE, one.getState());
        assertFalse(new File(one.getFileSavePath()).exists());
    }

    @Test
    public void theWifiAndMultiTaskSwitchesPersist() throws Exception {
        // Built without an intent. The defaults are Wi-Fi auto download off and multi-task on.
        ActivityController<DownloadManagerActivity> first = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        CheckBox wifi = first.get().findViewById(LayoutResIDUtils.getIdResIDByName(first.get(), "ido_wifi_auto_download"));
        CheckBox multi = first.get().findViewById(LayoutResIDUtils.getIdResIDByName(first.get(), "ido_multi_download_task"));
        assertFalse(wifi.isChecked());
        assertTrue(multi.isChecked());
        wifi.performClick();
        multi.performClick();
        // The first instance is fully ended, so the second one can only learn the new states from
        // storage.
        first.pause().stop().destroy();

        DownloadManagerActivity second = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        assertTrue(((CheckBox) second.findViewById(LayoutResIDUtils.getIdResIDByName(second, "ido_wifi_auto_download"))).isChecked());
        assertFalse(((CheckBox) second.findViewById(LayoutResIDUtils.getIdResIDByName(second, "ido_multi_download_task"))).isChecked());
        // The default passed here is true, the opposite of the expected value, so the assertion
        // fails unless the key was actually written to the idobox_download preferences.
        assertFalse(second.getSharedPreferences("idobox_download", 0).getBoolean("multi_download_task", true));
    }
}
