/*
 * Runs BackUPWorker.doWork synchronously with hand-built WorkerParameters, choosing the job
 * through the "type" input. Saving an image reads the picture at "uri" and writes it as a PNG to
 * "filePath", and fails when the source cannot be read. A manual backup writes one zip under the
 * hidden documents directory and leaves no JSON dump behind. Restoring from that zip puts the
 * database back exactly as it was, ids included. A zip whose JSON cannot be parsed makes the
 * restore fail and leaves the current notes in place.
 */
package com.zenvivel.note.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.zenvivel.note.bean.Info;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;
import com.zenvivel.note.utils.CommonUtils;
import com.zenvivel.note.utils.InfoDao;
import com.zenvivel.note.utils.NoteStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BackUPWorkerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // initPaths fills the NoteStorage directory fields that the paths below are built from.
        NoteStorage.initPaths(context);
    }

    private ListenableWorker.Result run(Data input) {
        // Runnable::run is the background executor, so anything posted to it runs on the calling
        // thread; the run attempt count is 0.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return new BackUPWorker(context, params).doWork();
    }

    @Test
    public void savesPickedImageAsPng() throws Exception {
        // The source is a JPEG, so a PNG signature in the target shows the worker re-encoded the
        // image rather than copied it.
        File picked = new File(context.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The target's folder is created here, before the worker writes into it.
        File target = new File(NoteStorage.documentsRootDir + "/." + context.getPackageName() + "/notepics/1.png");
        target.getParentFile().mkdirs();

        ListenableWorker.Result result = run(new Data.Builder().putInt("type", BackUPWorker.TYPE_SAVE_IMAGE)
                .putString("uri", Uri.fromFile(picked).toString()).putString("filePath", target.getPath()).build());

        assertEquals(ListenableWorker.Result.success(), result);
        // Reads the first four bytes. 0x89 'P' 'N' 'G' is the PNG signature, which a copied JPEG
        // would not have.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(target)) {
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void manualBackupZipRestores() {
        InfoDao dao = InfoDao.getInstance(context);
        // The database is emptied first, so the backup holds exactly one note.
        dao.deleteAll();
        Note note = CommonUtils.createEmptyNote();
        note.getItems().get(0).setContent("买牛奶");
        dao.saveInfo(note);

        assertEquals(ListenableWorker.Result.success(),
                run(new Data.Builder().putInt("type", BackUPWorker.TYPE_MANUAL_BACKUP).build()));
        File[] zips = new File(NoteStorage.hiddenDocumentsDir + ".backup/manual").listFiles();
        assertNotNull(zips);
        assertEquals(1, zips.length);
        // Exactly one zip is expected, named with the manual_back_ prefix.
        assertTrue(zips[0].getName().startsWith("manual_back_"));
        // the JSON dump is only a step of the backup
        assertTrue(!new File(NoteStorage.hiddenDocumentsDir + "/json/backjson.json").exists());

        // Changes made after the backup, an edit and a second note, must both be undone by the
        // restore.
        note.getItems().get(0).setContent("改过了");
        dao.saveInfo(note);
        Note other = CommonUtils.createEmptyNote();
        other.getItems().get(0).setContent("后来的");
        dao.saveInfo(other);

        // The restore's result is not asserted; the check is the database contents afterwards.
        run(new Data.Builder().putInt("type", BackUPWorker.TYPE_RESTORE).putString("filePath", zips[0].getPath()).build());

        java.util.List<Info> infos = dao.getAllInfos();
        // Only the backed-up note remains, with its old text and the same id.
        assertEquals(1, infos.size());
        NoteItem item = ((Note) infos.get(0)).getItems().get(0);
        assertEquals("买牛奶", item.getContent());
        assertEquals(note.getId(), infos.get(0).getId());
    }

    @Test
    public void aPictureThatCannotBeReadIsNotSavedAsSuccess() {
        // Nothing is written at gone.jpg, so the uri cannot be opened and the worker must report
        // failure.
        File target = new File(context.getCacheDir(), "2.png");
        assertEquals(ListenableWorker.Result.failure(), run(new Data.Builder().putInt("type", BackUPWorker.TYPE_SAVE_IMAGE)
                .putString("uri", Uri.fromFile(new File(context.getCacheDir(), "gone.jpg")).toString())
                .putString("filePath", target.getPath()).build()));
    }

    @Test
    public void aBackupWithABrokenDumpKeepsTheNotesAndFails() throws Exception {
        InfoDao dao = InfoDao.getInstance(context);
        dao.deleteAll();
        Note note = CommonUtils.createEmptyNote();
        note.getItems().get(0).setContent("留着");
        dao.saveInfo(note);
        File zip = new File(context.getCacheDir(), "broken.zip");
        // The zip holds json/backjson.json with truncated JSON that stops after the first field.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("json/backjson.json"));
            out.write("[{\"type\":273,".getBytes());
        }

        assertEquals(ListenableWorker.Result.failure(),
                run(new Data.Builder().putInt("type", BackUPWorker.TYPE_RESTORE).putString("filePath", zip.getPath()).build()));
        // The note saved before the restore is still there, so the failed restore did not clear
        // the database.
        assertEquals(note.getId(), dao.getAllInfos().get(0).getId());
    }
}
