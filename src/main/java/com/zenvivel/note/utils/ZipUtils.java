/*
 * Packs a directory tree into a zip and extracts a zip into a target directory. zip walks the tree
 * recursively through addToZip, naming each file entry after its immediate parent folder plus its
 * own name. unzip rebuilds files under targetPath, checking every entry path through entryFile.
 */
package com.zenvivel.note.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    public static void unzip(String zipFilePath,String targetPath) throws Exception{
        int count = -1;
        File file = null;
        FileOutputStream os = null;

        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath));
        ZipEntry ze;
        try {
            //循环读取压缩文件中的条目
            while ((ze = zis.getNextEntry()) != null) {
                // Each file entry is copied in 2048-byte chunks; read returns -1 at the end of the
                // current entry, not the whole archive.
                byte[] buffer = new byte[2048];

                String entryName = ze.getName();
                if(ze.isDirectory()){
                    // Drops the trailing separator of a directory entry before resolving it.
                    entryName = entryName.substring(0, entryName.length() -1);
                    file = entryFile(targetPath, entryName);
                    file.mkdirs();
                }else{
                    //创建zip条目中指向的物理文件
                    file = entryFile(targetPath, entryName);
                    if (!file.exists()) {
                        // Parent folders are created first, so nested entries such as
                        // json/backjson.json can be written even when the archive has no directory
                        // entries.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    os = new FileOutputStream(file);
                    while ((count = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                        os.flush();
                    }
                    os.close();
                }
            }
        } finally {
            // Closes a file stream left open when an exception cut a copy short, then closes the
            // zip stream.
            if (os != null) {
                os.close();
            }
            zis.close();
        }
    }

    private static File entryFile(String targetPath, String entryName) throws IOException {
        // Compares canonical paths. With target /a/b, the entry "../c" resolves to /a/c, which
        // neither equals /a/b nor starts with "/a/b/", so the whole unzip stops with an
        // IOException. Adding the separator to the prefix keeps /a/bc from passing as inside /a/b.
        String basePath = new File(targetPath + File.separator).getCanonicalPath();
        File file = new File(targetPath + File.separator + entryName);
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
        return file;
    }

    private static void addToZip(String path, String srcFileString, ZipOutputStream zip) throws Exception
    {
        //方法最终极递归至最底层路径。并把最底层文件添加到ZipOutputStream中
        if(zip == null)
        {
            return;
        }
        // path always ends with "/" and srcFileString is one name, so joining them gives the
        // current file or folder.
        File folderFile = new File(path+srcFileString);
        if(folderFile.isFile())
        {
            // The entry keeps only the last folder of path plus the file name. Zipping /x/root
            // gives root/a.txt for /x/root/a.txt, but json/backjson.json for
            // /x/root/json/backjson.json. split drops the trailing empty piece, so the last
            // element is the folder name.
            String[] str_arr=path.split("/");
            ZipEntry zipEntry = new ZipEntry(str_arr[str_arr.length-1]+ File.separator+srcFileString);
            FileInputStream fileInputStream = new FileInputStream(folderFile);
            zip.putNextEntry(zipEntry);

            byte[] buf = new byte[4096];
            int len;
            while ((len = fileInputStream.read(buf)) != -1)
            {
                zip.write(buf, 0, len);
            }
            fileInputStream.close();
            zip.closeEntry();
        }
        else
        {
            String fileList[] = folderFile.list();
            //如果没有子文件, 则添加进去即可
            if(fileList.length <= 0)
            {
                //加一个路径分隔符代表一个目录
                ZipEntry zipEntry = new ZipEntry(srcFileString+ File.separator);
                // An empty folder is stored as its bare name plus a separator so that it is still
                // recreated on extraction.
                zip.putNextEntry(zipEntry);
                zip.closeEntry();
            }
            //如果有子文件, 遍历子文件
            for (String fileString : fileList)
            {
                //加个’/’拼接子路径
                addToZip(path+srcFileString+"/", fileString, zip);
            }
        }
    }

    public static void zip(String srcFilePath, File zipfile) throws Exception {
        ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipfile));
        try {
            File srcFile = new File(srcFilePath);
            // Starts the walk from the source's parent, so the source folder itself is the first
            // name handled.
            addToZip(srcFile.getParent()+File.separator, srcFile.getName(), zipOut);
            // finish writes the zip's central directory; the close in finally releases the file
            // even if the walk throws.
            zipOut.finish();
        } finally {
            zipOut.close();
        }
    }
}
