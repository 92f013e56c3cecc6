/*
 * Tests the recycle bin screen, which lists deleted notes and either restores or permanently
 * deletes the selected ones. setUp saves two notes and moves them to the bin with setInfosDeleted,
 * so every test starts with two entries in getDeletedInfos. openWithFirstSelected opens the
 * screen, checks that both are listed and taps the first row to select it. Outcomes are judged by
 * the text of each note's first item, through texts.
 */
package com.zenvivel.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivel.note.R;
import com.zenvivel.note.bean.Info;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;
import com.zenvivel.note.utils.InfoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecycleActivityTest {
    private Application app;
    private InfoDao dao;

    @Before
    public void setUp() {
        app = ScreenTestSupport.start();
        dao = InfoDao.getInstance(app);
        List<Info> trashed = new ArrayList<>();
        for (String text : new String[]{"第一篇", "第二篇"}) {
            Note note = new Note();
            List<NoteItem> items = new ArrayList<>();
            items.add(new NoteItem(text, 0));
            note.setItems(items);
            dao.saveInfo(note);
            trashed.add(note);
        }
        // The tests rely only on both notes then being returned by getDeletedInfos.
        dao.setInfosDeleted(trashed, false);
    }

    private RecycleActivity openWithFirstSelected() {
        RecycleActivity activity = Robolectric.buildActivity(RecycleActivity.class).setup().get();
        // Idling lets the adapter load the notes and lay out their rows.
        ScreenTestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view_recycle);
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // depends on the idle above.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return activity;
    }

    /**
     * Casts each info to Note and takes the content of its first item. Any other Info type, or a
     * note without items, would throw.
     */
    private static List<String> texts(List<Info> infos) {
        List<String> texts = new ArrayList<>();
        for (Info info : infos) {
            texts.add(((Note) info).getItems().get(0).getContent());
        }
        return texts;
    }

    @Test
    public void nothingSelectedOnlyShowsTheToast() {
        RecycleActivity activity = Robolectric.buildActivity(RecycleActivity.class).setup().get();
        // With nothing selected, recover shows the nothing_selected toast, keeps the screen open
        // and leaves both notes in the bin.
        shadowOf(activity).clickMenuItem(R.id.action_recover);

        assertEquals(app.getString(R.string.nothing_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(2, dao.getDeletedInfos().size());
    }

    @Test
    public void selectedNoteIsRestoredAndTheScreenCloses() {
        RecycleActivity activity = openWithFirstSelected();
        // The test relies on getDeletedInfos listing the notes in the same order as the rows, so
        // index 0 is the tapped note.
        String chosen = texts(dao.getDeletedInfos()).get(0);
        shadowOf(activity).clickMenuItem(R.id.action_recover);

        assertTrue(activity.isFinishing());
        assertTrue(ScreenTestSupport.refreshSent(app));
        assertEquals(1, dao.getDeletedInfos().size());
        assertFalse(texts(dao.getDeletedInfos()).contains(chosen));
        // The restored note leaves the bin and shows up again in the main listing.
        assertTrue(texts(dao.queryInfos("")).contains(chosen));
    }

    @Test
    public void selectedNoteIsDeletedForGoodAfterConfirming() {
        RecycleActivity activity = openWithFirstSelected();
        String kept = texts(dao.getDeletedInfos()).get(1);
        int shown = dao.queryInfos("").size();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the deletion. The idle lets the list update afterwards.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenTestSupport.idle();

        assertEquals(1, dao.getDeletedInfos().size());
        assertEquals(kept, texts(dao.getDeletedInfos()).get(0));
        // Permanent deletion does not touch the main listing. The bin shows the one remaining row.
        assertEquals(shown, dao.queryInfos("").size());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view_recycle)).getAdapter().getItemCount());
    }
}
