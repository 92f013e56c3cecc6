package com.zenvivel.note.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folder copy and delete for the storage migration and the recorder.
 */
public class FileUtils2 {

    /**
     * Copies a file, or a folder with all it holds, to dstPath; files already there are
     * overwritten and the rest of the target folder is kept, so folders merge. A copied file keeps
     * the source's last-modified time.
     */
    public static void copy(String srcPath, String dstPath) throws IOException {
        File src = new File(srcPath);
        File dst = new File(dstPath);
        if (src.isDirectory()) {
            if (!dst.isDirectory() && !dst.mkdirs()) {
                throw new IOException("cannot create " + dstPath);
            }
            String[] names = src.list();
            if (names == null) {
                throw new IOException("cannot list " + srcPath);
            }
            for (String name : names) {
                copy(new File(src, name).getPath(), new File(dst, name).getPath());
            }
            return;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        dst.setLastModified(src.lastModified());
    }

    /**
     * Deletes a file, or a folder with all it holds. Returns whether it is gone.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
