/*
 * Round-trips a folder tree through ZipUtils.zip and ZipUtils.unzip, and checks that unzip throws
 * IOException for an entry whose name leads out of the target directory. Both helpers use UTF-8,
 * so extracted text compares exactly.
 */
package com.zenvivel.note.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtilsTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so archives and
     * restore targets never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File file, String text) throws IOException {
        // Creates missing parent folders, because nested paths such as json/backjson.json are
        // written into an empty tree.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void zipThenUnzipGivesTheSameTree() throws Exception {
        File root = tmp.newFolder(".com.zenvivel.note");
        write(new File(root, "json/backjson.json"), "[{\"type\":273}]");
        write(new File(root, "notepics/1.png"), "png");
        // A folder with no files has nothing to store except its own entry, so this checks that
        // directories survive the round trip.
        new File(root, "empty").mkdirs();
        File zip = new File(tmp.getRoot(), "back.zip");

        ZipUtils.zip(root.getPath(), zip);
        File target = tmp.newFolder("restore");
        ZipUtils.unzip(zip.getPath(), target.getPath());

        assertEquals("[{\"type\":273}]", read(new File(target, "json/backjson.json")));
        assertEquals("png", read(new File(target, "notepics/1.png")));
        assertTrue(new File(target, "empty").isDirectory());
    }

    @Test
    public void refusesAnEntryOutsideTheTarget() throws Exception {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Resolving this name under target lands in the temporary root, beside target.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("x".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File target = tmp.newFolder("target");
        try {
            ZipUtils.unzip(zip.getPath(), target.getPath());
            fail("a zip-slip entry must be refused");
        } catch (IOException expected) {
            // The file must not exist in the temporary root either, so unzip has to refuse the
            // entry before writing it.
            assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
        }
    }
}
