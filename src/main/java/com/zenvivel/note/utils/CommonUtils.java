/*
 * Static helpers shared across the app: date formatting, UUID generation, locale and storage
 * checks, Gson conversion, construction of empty Note and Task objects, and event reporting
 * through UMPostUtils. The only state kept is the lazily built formatter behind formatDateTime.
 */
package com.zenvivel.note.utils;

import android.content.Context;
import android.os.Environment;

import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;
import com.zenvivel.note.bean.Task;
import com.zenvivel.note.bean.TaskItem;
import com.zenvivel.umlibrary.UMPostUtils;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class CommonUtils {
    private static SimpleDateFormat dateFormat;

    /**
     * The delete is tried a second time if the first attempt throws, and only the second failure
     * is logged; the boolean returned by delete is not examined.
     */
    public static void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            file.delete();
        } catch (Exception e1) {
            try {
                File file = new File(filePath);
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true unconditionally, as isReady below does too.
     */
    public static boolean isAvailable() {
        return true;
    }

    public static boolean isReady() {
        return true;
    }

    /**
     * @param time ms
     * @return format date
     */
    public static String formatDateTime(long time) {
        // Built on first call and then reused by every later call, with the default locale; output
        // has two-digit fields such as day and minute in the pattern shown.
        if(dateFormat==null)
        {
            dateFormat=new SimpleDateFormat("yyyy.MM.dd HH:mm");
        }
        Date date = new Date(time);
        return dateFormat.format(date);
    }


    public static String formatDateWithPattern(long time, String pattern) {
        // A fresh formatter is built on each call with the English locale, so month and day names
        // in the pattern come out in English whatever the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    public static String formatDateSmart(long time) {

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);

        SimpleDateFormat dateFormat;
        // Within the current year only month and day are shown, such as "03月05日"; any other year
        // adds the year in front with the 年 marker.
        if (thisYear == year) {
            dateFormat = new SimpleDateFormat("MM月dd日");
        } else {
            dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        }
        Date date = new Date(time);
        return dateFormat.format(date);
    }


    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Matches any language code starting with "zh", so every Chinese variant counts.
        return language.startsWith("zh");
    }

    public static boolean isExternalStorageMounted() {
        String externalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            return true;
        }
        return false;
    }

    public static String toJson(final Object object) {
        final Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * A new Gson is made on each call; the result is cast to whatever T the caller assigns it to.
     */
    public static <T> T fromJson(final String json, final Type type) {
        final Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public static Note createEmptyNote() {
        Note note = new Note();
        List<NoteItem> list = new ArrayList<>();
        // Seeds one blank item so the new note starts with a single empty entry instead of an
        // empty list; createEmptyTask does the same with an unchecked task item.
        NoteItem item = new NoteItem("", 0);
        list.add(item);
        note.setItems(list);
        return note;
    }

    public static Task createEmptyTask() {
        Task task = new Task();
        List<TaskItem> list = new ArrayList<>();
        TaskItem item = new TaskItem("", false);
        list.add(item);
        task.setItems(list);
        return task;
    }

    public static void recordEvent(Context context, String eventId, String mode) {
        HashMap<String, String> map = new HashMap<>();
        // The mode is sent as the single "mode" attribute of the event.
        map.put("mode", mode);
        UMPostUtils.INSTANCE.onEventMap(context, eventId, map);
    }

}
