package com.zenvivel.note.utils;

import android.os.SystemClock;

import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * A missing file or a read error gives a Note without items, never null. The whole file
     * becomes one text item of type 0, decoded with the platform default charset.
     */
    public static Note readNoteFromFile(String filePath) {

        File file = new File(filePath);
        Note info = new Note();

        if (file.exists()) {
            byte[] buffer = new byte[1024];
            FileInputStream fis = null;
            ByteArrayOutputStream bos = null;
            try {
                fis = new FileInputStream(file);
                bos = new ByteArrayOutputStream();
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    // Sleeps 100 ms per read of up to 1024 bytes, so a 10 KB file takes about a
                    // second. Keep this off the main thread.
                    SystemClock.sleep(100);
                }
                NoteItem item = new NoteItem(bos.toString(), 0);
                List<NoteItem> noteItems = new ArrayList<>();
                noteItems.add(item);
                info.setItems(noteItems);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return info;
    }



    /**
     * Nothing happens when the list is null or empty, the target is null or cannot be opened. A
     * source that fails to open or read keeps all sources in place. Later sources lose 6
     * header bytes: three 106-byte files give 106 + 100 + 100 = 306 bytes.
     */
    public static void mergeFiles(List<File> fileSources, File file) {
        if (fileSources == null || fileSources.size() < 1 || file == null)
            return;
        FileOutputStream outputStream = null;
        byte[] bytes;
        try {
            outputStream = new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        boolean failed = false;

        for (int i = 0; i < fileSources.size(); i++) {
            final File source = fileSources.get(i);
            LogUtils.logInfo("FileIOUtils", source.getAbsolutePath());
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(source);
                // The available() value is taken as the whole file size, and the buffer is sized
                // to read the file at once.
                int sourceAll = inputStream.available();
                bytes = new byte[sourceAll];
                if (i == 0) {//第一个文件完整写入
                    while ((inputStream.read(bytes)) > 0) {
                        outputStream.write(bytes, 0, sourceAll);
                    }
                } else {//第一个之后的文件，跳过前6个字节的文件头
                    while ((inputStream.read(bytes)) != -1) {
                        try {
                            // A source shorter than 6 bytes makes this throw. The break ends that
                            // file and the loop moves on to the next.
                            outputStream.write(bytes, 6, sourceAll - 6);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                outputStream.flush();
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                failed = true;
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (failed)
            return;
        //删除源文件
        for (File temp : fileSources) {
            // Sources are deleted and the caller's list is emptied only when every copy succeeded.
            temp.delete();
        }
        fileSources.clear();

    }

    // Folder copy and delete for the storage migration and the recorder.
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
