/*
 * Drives LineSeparatorNoteLinearLayout under Robolectric with notes built from NoteItem rows. In
 * these rows, type 0 is text, 1 an image, and 2 a recording whose content is the path, the file
 * name and the shown duration joined by "|". Each test calls setNote and then checks both the
 * note's item list and the editor's children, which must stay one view per item with that item as
 * the view's tag. Recordings are small cache files whose media info is registered with
 * ShadowMediaPlayer, so the shadow player reports a duration instead of failing on them.
 */
package com.zenvivel.note.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zenvivel.note.DeviceStorage;
import com.zenvivel.note.R;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;
import com.zenvivel.note.utils.NoteStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pay.PayBroadcastActions;

@RunWith(RobolectricTestRunner.class)
public class LineSeparatorNoteLinearLayoutTest {

    private Activity activity;
    private LineSeparatorNoteLinearLayout editor;

    /**
     * Order matters here. Storage and paths are set up before the editor exists, and
     * onFinishInflate is called by hand because the editor is built in code; only inflation from
     * XML would call it.
     */
    @Before
    public void setUp() {
        DeviceStorage.setUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.NoteToolbarTheme);
        NoteStorage.initPaths(activity);
        // the note screen's anchor field has set it by the time a note is shown
        PayBroadcastActions.cachedLineHeight = 40;
        editor = new LineSeparatorNoteLinearLayout(activity);
        editor.onFinishInflate();
        activity.setContentView(editor);
    }

    /**
     * Uses a fresh ArrayList so that setNote can remove or merge items in place, and the tests see
     * those changes through note.getItems().
     */
    private Note note(NoteItem... items) {
        Note note = new Note();
        List<NoteItem> list = new ArrayList<>();
        for (NoteItem item : items) {
            list.add(item);
        }
        note.setItems(list);
        return note;
    }

    @Test
    public void aRecordingWhoseFileIsGoneLeavesEveryOtherItemItsView() {
        // The middle recording points to no file and is expected to be dropped. That leaves the
        // two text items, unmerged, with one view each.
        Note note = note(new NoteItem("a", 0), new NoteItem("/gone/1.amr|1.amr|00 : 01", 2), new NoteItem("b", 0));

        editor.setNote(note);

        assertEquals(2, note.getItems().size());
        assertEquals(note.getItems().size(), editor.getChildCount());
        // Each child's tag must be the very NoteItem at the same index, which proves that dropping
        // an item kept views and items aligned.
        for (int i = 0; i < editor.getChildCount(); i++) {
            assertSame(note.getItems().get(i), editor.getChildAt(i).getTag());
        }
    }

    @Test
    public void recordingsOnlyReadForTheirDurationAreReleased() throws Exception {
        String first = recording("1.amr");
        String unreadable = recording("2.amr");
        // Makes the shadow player throw IOException for this path, so the second recording's
        // duration can't be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(unreadable), new IOException("unreadable"));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer in creation order. The asserts take index 0 and index 1 as
        // the players for the two recordings.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        editor.setNote(note(new NoteItem("", 0), new NoteItem(first + "|1.amr|00 : 03", 2), new NoteItem("", 0),
                new NoteItem(unreadable + "|2.amr|00 : 07", 2), new NoteItem("", 0)));

        // END is the shadow state after release(), so both players must have been released,
        // including the one whose data source failed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        // Child 3 is the unreadable recording's row. With no duration read, it still shows the
        // duration stored in the item's content.
        assertEquals("00 : 07", ((TextView) editor.getChildAt(3).findViewById(R.id.content_name_duration_text)).getText().toString());
    }

    @Test
    public void deletingARecordingJoinsAllTheTextAroundIt() throws Exception {
        String path = recording("1.amr");
        // The items are text a, a missing recording, text b, a real recording and text c. setNote
        // drops the missing one, so the real recording becomes child 2.
        Note note = note(new NoteItem("a", 0), new NoteItem("/gone/1.amr|1.amr|00 : 01", 2), new NoteItem("b", 0),
                new NoteItem(path + "|1.amr|00 : 03", 2), new NoteItem("c", 0));
        editor.setNote(note);

        editor.deleteSoundItem(0, editor.getChildAt(2), path, null);

        assertEquals(1, note.getItems().size());
        // Deleting merges every text item around the recording, not only its two neighbours. They
        // are joined with newlines, so a, b and c become one item.
        assertEquals("a\nb\nc", note.getItems().get(0).getContent());
        assertEquals(1, editor.getChildCount());
    }

    @Test
    public void deletingAnImageDeletesItsCopyInNotepics() throws Exception {
        // The folder is placed under NoteStorage.documentsRootDir, in the hidden package folder's
        // notepics directory.
        File pics = new File(NoteStorage.documentsRootDir + "/." + activity.getPackageName() + "/notepics");
        pics.mkdirs();
        File png = new File(pics, "1700000000000.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a real, decodable PNG rather than placeholder bytes, so loading the picture
            // in the image row does not fail.
            Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority must be one declared for a FileProvider of the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.zenvivel.note.fileprovider", png);
        NoteItem image = new NoteItem(uri.toString(), 1);
        image.setBackContent(uri.toString());
        Note note = note(new NoteItem("", 0), image, new NoteItem("", 0));
        editor.setNote(note);

        CorverImageHolderRelativeLayout holder = (CorverImageHolderRelativeLayout) editor.getChildAt(1);
        // A long click on the image is expected to reveal the delete button that the next line
        // clicks.
        holder.getImage().performLongClick();
        holder.findViewById(R.id.layout_corver_list_item_delete_button).performClick();

        assertFalse(note.getItems().contains(image));
        assertEquals(1, editor.getChildCount());
        assertFalse(png.exists());
        // Only the picture file is removed; the notepics folder itself must remain.
        assertTrue(pics.exists());
    }

    @Test
    public void addingARecordingWhileAnotherPlaysStopsItFirst() throws Exception {
        String first = recording("1.amr");
        String second = recording("2.amr");
        Note note = note(new NoteItem("", 0), new NoteItem(first + "|1.amr|00 : 03", 2), new NoteItem("", 0));
        editor.setNote(note);
        View firstRow = editor.getChildAt(1);
        // Starts playback of the first recording. Idling the main looper then runs the posted
        // work, so the play button's selected state is current.
        firstRow.findViewById(R.id.bt_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(firstRow.findViewById(R.id.play_button).isSelected());

        // The new recording's row is found by its content prefix, because its position after
        // adding is not fixed.
        editor.addSoundFile(second + "|2.amr|00 : 03");
        View secondRow = null;
        for (int i = 0; i < editor.getChildCount(); i++) {
            if (((NoteItem) editor.getChildAt(i).getTag()).getContent().startsWith(second)) {
                secondRow = editor.getChildAt(i);
            }
        }
        secondRow.findViewById(R.id.bt_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The first row must be reset, meaning not selected and with its options button visible
        // again, while the shared editor.mediaPlayer plays the second recording.
        assertFalse(firstRow.findViewById(R.id.play_button).isSelected());
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.bt_options).getVisibility());
        assertTrue(secondRow.findViewById(R.id.play_button).isSelected());
        assertTrue(editor.mediaPlayer.isPlaying());
    }

    /**
     * Writes a file that starts with the AMR header line and registers a 3000 ms duration, with no
     * preparation delay, for its path. It returns the path used in item contents.
     */
    private String recording(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes());
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return file.getPath();
    }
}
