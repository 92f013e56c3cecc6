/*
 * Tests FileUtils.mergeFiles, which joins recorded segments into one file. Segments are temp files
 * written with the given bytes. When the merge succeeds, the output holds the data without the
 * "#!AMR\n" header and the sources list is emptied. When the target cannot be opened, the list and
 * its files are left as they were.
 */
package com.zenvivel.note.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The recorder's segment merge. */
public class FileUtilsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private List<File> segments(byte[]... contents) throws Exception {
        List<File> files = new ArrayList<>();
        for (byte[] content : contents) {
            File file = dir.newFile();
            Files.write(file.toPath(), content);
            files.add(file);
        }
        return files;
    }

    /**
     * The 5 s timeout fails the test if the merge hangs on the empty first segment.
     */
    @Test(timeout = 5000)
    public void anEmptyFirstSegmentIsMergedWithTheRest() throws Exception {
        // The first segment is empty, and the second is the 6-byte header plus "ab"; the merged
        // output must be just "ab".
        List<File> sources = segments(new byte[0], "#!AMR\nab".getBytes());
        File merged = new File(dir.getRoot(), "final.amr");
        FileUtils.mergeFiles(sources, merged);
        assertArrayEquals("ab".getBytes(), Files.readAllBytes(merged.toPath()));
        assertTrue(sources.isEmpty());
    }

    @Test
    public void aTargetThatCannotBeOpenedKeepsTheSegments() throws Exception {
        List<File> sources = segments("#!AMR\nab".getBytes());
        File first = sources.get(0);
        // The target's parent directory does not exist, so the target cannot be opened.
        FileUtils.mergeFiles(sources, new File(dir.getRoot(), "missing/final.amr"));
        assertEquals(Arrays.asList(first), sources);
        assertTrue(first.exists());
    }
}
