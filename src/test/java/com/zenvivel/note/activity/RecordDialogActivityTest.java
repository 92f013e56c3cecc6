/*
 * Exercises the recording screen. It records in segments and, on confirm, merges them into one AMR
 * file, returned as path|name|duration in file_content. Under Robolectric the recorder writes
 * nothing, so recordSegment writes a header and frame bytes into the segment file the tape view
 * chose. field reads private state of TapeRelativeLayoutNew by reflection: segmentFile,
 * audioRecord, mediaRecorder and timer. Each test calls NoteStorage.initPaths first so the segment
 * folder is known.
 */
package com.zenvivel.note.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioRecord;
import android.os.Looper;

import com.zenvivel.note.R;
import com.zenvivel.note.utils.NoteStorage;
import com.zenvivel.note.view.TapeRelativeLayoutNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecordDialogActivityTest {

    /**
     * Every segment begins with these six bytes, and the merged file keeps them only once.
     */
    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();

    /** Robolectric's recorder writes nothing: the segment it was given gets the bytes a device would write. */
    private File recordSegment(RecordDialogActivity activity, byte[] frames) throws Exception {
        activity.findViewById(R.id.record_button).performClick();
        // Read just after the tap, so it names the segment this start opened. The parent check
        // ties it to the music record folder.
        File segment = (File) field(activity, "segmentFile");
        assertEquals(new File(NoteStorage.musicRecordDir), segment.getParentFile());
        try (FileOutputStream out = new FileOutputStream(segment)) {
            out.write(AMR_HEADER);
            out.write(frames);
        }
        return segment;
    }

    /**
     * The fields live on the tape_layout view, not the activity. A renamed field fails here with
     * NoSuchFieldException.
     */
    private static Object field(RecordDialogActivity activity, String name) throws Exception {
        Field field = TapeRelativeLayoutNew.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity.findViewById(R.id.tape_layout));
    }

    @Test
    public void recordsTwoSegmentsAndReturnsTheMergedFile() throws Exception {
        NoteStorage.initPaths(RuntimeEnvironment.getApplication());
        ActivityController<RecordDialogActivity> controller = Robolectric.buildActivity(RecordDialogActivity.class).setup();
        RecordDialogActivity activity = controller.get();

        File first = recordSegment(activity, new byte[]{1, 2, 3});
        // Kept so its state can be checked after the pause has released it.
        AudioRecord firstReader = (AudioRecord) field(activity, "audioRecord");
        activity.findViewById(R.id.record_button).performClick(); // pause
        assertEquals(AudioRecord.STATE_UNINITIALIZED, firstReader.getState());
        Thread.sleep(5);
        File second = recordSegment(activity, new byte[]{4, 5});
        activity.findViewById(R.id.tape_confirm).performClick();
        // Lets the work posted by confirm finish before the result is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String[] parts = shadowOf(activity).getResultIntent().getStringExtra("file_content").split("\\|");
        // Three fields: the merged file's path, its name ending in final.amr, and the duration
        // text, which is "00 : 00" in this run.
        assertEquals(3, parts.length);
        File merged = new File(parts[0]);
        assertEquals(merged.getName(), parts[1]);
        assertTrue(parts[1].endsWith("final.amr"));
        assertEquals("00 : 00", parts[2]);
        // one header, then the frames of both segments; the segments are gone
        assertArrayEquals(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3, 4, 5}, Files.readAllBytes(merged.toPath()));
        // Once merged, the segment files are deleted.
        assertFalse(first.exists());
        assertFalse(second.exists());
    }

    @Test
    public void pausingBeforeAnyAudioReleasesTheRecorders() throws Exception {
        NoteStorage.initPaths(RuntimeEnvironment.getApplication());
        RecordDialogActivity activity = Robolectric.buildActivity(RecordDialogActivity.class).setup().get();
        activity.findViewById(R.id.record_button).performClick();
        AudioRecord reader = (AudioRecord) field(activity, "audioRecord");

        // A pause while the only segment is still empty finishes the screen. It also nulls
        // mediaRecorder and timer and releases the AudioRecord.
        activity.findViewById(R.id.record_button).performClick(); // pause; the segment is still empty

        assertTrue(activity.isFinishing());
        assertNull(field(activity, "mediaRecorder"));
        assertNull(field(activity, "timer"));
        assertEquals(AudioRecord.STATE_UNINITIALIZED, reader.getState());
    }

    @Test
    public void cancelDiscardsTheRecording() throws Exception {
        NoteStorage.initPaths(RuntimeEnvironment.getApplication());
        RecordDialogActivity activity = Robolectric.buildActivity(RecordDialogActivity.class).setup().get();

        File segment = recordSegment(activity, new byte[]{1});
        // Cancel finishes with RESULT_CANCELED and deletes the segment recorded so far.
        activity.findViewById(R.id.tape_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(segment.exists());
    }
}
