/*
 * Text helpers for notes. They convert recording durations between milliseconds and an mm:ss
 * string, and mark every case-insensitive keyword match with a color span. They also flatten notes
 * and task lists into plain text, with a title and footer taken from string resources.
 * parseDuration relies on parseDigits for each side of the colon.
 */
package com.zenvivel.note.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.zenvivel.toutiaolibrary.R;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;
import com.zenvivel.note.bean.Task;
import com.zenvivel.note.bean.TaskItem;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description ：文本工具类
 */
public class NoteFormatter {

    /**
     * 毫秒转分秒（mm:ss），5分钟及以上秒数显示为 00
     */
    public static String formatDuration(long duration) {
        // 转换毫秒为秒（向上取整）
        int totalSeconds = (int) Math.ceil(duration / 1000.0);
        // Seconds are rounded up first. For example, 61500 ms gives 62 s and prints 01:02, while
        // 299001 ms gives 300 s, reaches 5 minutes and prints 05:00. %02d only pads, so 100
        // minutes prints 100:00.
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        // 5分钟及以上只显示分钟，秒数为 00
        if (minutes >= 5) {
            return String.format("%02d:%02d", minutes, 0);
        }

        // 格式化为 mm:ss
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 字符串分钟转秒
     */
    public static int parseDuration(String timeString) {
        // 分割分钟和秒
        String[] parts = timeString.split(":");

        // 处理分钟部分（如 "05" -> 5, "15" -> 15）
        int minutes = parseDigits(parts[0]);

        // 处理秒数部分（如 "03" -> 3, "45" -> 45）
        int seconds = parseDigits(parts[1]);

        // 计算总秒数
        return minutes * 60 + seconds;
    }

    public static SpannableString highlightKeyword(Context context, String text, String keyword) {
        // Null or empty text yields an empty result before the keyword is read.
        if(TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        // Both strings are lowercased so matching ignores case. Quoting the pattern makes the
        // keyword literal, so a dot matches only a dot. Spans go on the original text, at offsets
        // found in the lowercased copy.
        String stringText = text.toLowerCase();
        String keywordText = keyword.toLowerCase();
        // 查找关键词（按原文匹配）
        Pattern pattern = Pattern.compile(Pattern.quote(keywordText));
        Matcher matcher = pattern.matcher(stringText);
        SpannableString spannableText = new SpannableString(text);
        // 找到并标记所有关键词
        while (matcher.find()) {
            // find resumes after each match, so matches never overlap: the keyword aa in aaa
            // colors only the first two letters.
            int start = matcher.start();
            int end = matcher.end();
            spannableText.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_app)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableText;
    }

    /**
     * Builds the value digit by digit; for example, 045 gives 0*100 + 4*10 + 5 = 45. The compound
     * assignment casts the double from Math.pow back to int. Surrounding spaces are trimmed and an
     * empty string gives 0, but any other non-digit character throws NumberFormatException.
     * Through parseDuration, 05:03 becomes 303 seconds, while input without a colon fails on the
     * missing second part.
     */
    public static int parseDigits(String str) {
        str = str.trim();
        int result = 0;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            // 将每个字符转换为对应的数字
            int digit = Integer.parseInt(String.valueOf(str.charAt(i)));
            // 累加数字（高位乘10，低位加）
            result += digit * Math.pow(10, len - 1 - i);
        }
        return result;
    }

    public static String noteToText(Context context, Note note, boolean needTitle) {
        StringBuilder sb = new StringBuilder();
        List<NoteItem> noteItems = note.getItems();
        // The title line and the footer are added together, and only when needTitle is set.
        if(needTitle) {
            String title_content = context.getResources().getString(R.string.title) + "\n";
            sb.append(title_content);
        }
        for(int i = 0; i < noteItems.size(); i++) {
            NoteItem item = noteItems.get(i);
            // Only items of type 0 are copied; other item types are skipped and leave no blank
            // line.
            if(item.getType() == 0) {
                String content = item.getContent() + "\n";
                sb.append(content);
            }
        }
        if(needTitle) {
            String footer = context.getResources().getString(R.string.copy_footer);
            sb.append(footer);
        }
        return sb.toString();
    }

    public static String taskToText(Context context, Task task) {
        StringBuilder sb = new StringBuilder();
        List<TaskItem> taskList = task.getItems();
        String title_content = context.getResources().getString(R.string.work_list) + "\n";
        sb.append(title_content);
        for(int i = 0; i < taskList.size(); i++) {
            TaskItem item = taskList.get(i);
            // Selected tasks get a filled dot and the others a hollow one, each on its own line.
            // Unlike noteToText, the title and footer are always included.
            String itemContent = item.isSelected() ? "●" : "○";
            String content = itemContent + item.getContent() + "\n";
            sb.append(content);
        }
        String footer = context.getResources().getString(R.string.copy_footer);
        sb.append(footer);
        return sb.toString();
    }

}
