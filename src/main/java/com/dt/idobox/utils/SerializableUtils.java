/*
 * Writes and reads objects with Java serialization, either in the app's internal files directory
 * or in a given directory. All failures are logged and swallowed.
 */
package com.dt.idobox.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用Java序列化把对象缓存到文件，读取失败时返回null
 */
public class SerializableUtils {

    public static void inputSerializableFile(Object obj, String name, Context context) {
        // Overwrites any existing file. Errors are only logged, so the caller cannot tell that a
        // write failed.
        write(obj, new File(context.getFilesDir(), name));
    }

    public static Object readSerializableFile(String name, Context context) {
        return read(new File(context.getFilesDir(), name));
    }

    public static Object readSerializableFile(String dir, String name, Class<?> clazz) {
        Object obj = read(new File(dir, name));
        // A missing file, a read error and an object of another type all give null.
        return clazz.isInstance(obj) ? obj : null;
    }

    private static void write(Object obj, File file) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object read(File file) {
        // Checked first, so an absent cache returns null without logging an exception.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
