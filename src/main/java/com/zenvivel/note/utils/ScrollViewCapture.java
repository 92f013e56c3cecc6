/*
 * Captures the full content of a ScrollView as a PNG under the external DCIM folder, then opens
 * SharePreviewActivity with the saved path. shareScrollView starts a SaveScreenshotTask.
 * onPreExecute shows a progress dialog, doInBackground renders and writes the file, and
 * onPostExecute closes the dialog and launches the preview. The static lastSavedPath carries the
 * result from the background step to the main-thread step, and it is null after a failed save.
 */
package com.zenvivel.note.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ScrollView;

import com.zenvivel.note.activity.SharePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;

public class ScrollViewCapture {
    /**
     * Shared by every task run, because it is static: doInBackground writes it and onPostExecute
     * reads it afterwards, so a second capture started before the first finishes overwrites it.
     */
    public static String lastSavedPath;

    /**
     * The task's Context is also used for the progress dialog and for startActivity, so it must be
     * one that can show a dialog.
     */
    public static void shareScrollView(Context context, ScrollView scrollView) {
        new SaveScreenshotTask(context).execute(scrollView);
    }

    private static boolean saveScrollViewAsPng(ScrollView scrollView, String filePath) {
        try {
            // The bitmap height is the sum of the children's heights, which is the full scrollable
            // content rather than the visible window. For example, a 1080-wide view with one
            // 3000-high child yields a 1080x3000 bitmap.
            int totalHeight = 0;
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                totalHeight += scrollView.getChildAt(i).getHeight();
            }
            // A zero width or total height makes createBitmap throw; the catch below then answers
            // false and no file is written.
            Bitmap bitmap = Bitmap.createBitmap(
                    scrollView.getWidth(),
                    totalHeight,
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            scrollView.draw(canvas);
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                // PNG is lossless, so the quality argument 70 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
                out.flush();
            } finally {
                out.close();
            }
            bitmap.recycle();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static class SaveScreenshotTask extends AsyncTask<ScrollView, Integer, Void> {
        protected Context context;
        private ProgressDialog progressDialog;

        SaveScreenshotTask(Context context) {
            this.context = context;
            progressDialog = new ProgressDialog(context);
        }

        @Override
        protected Void doInBackground(ScrollView... params) {
            // mkdirs' result is not checked, so a missing folder only shows up as an exception
            // inside saveScrollViewAsPng.
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file is named after the current time in milliseconds, giving DCIM/<millis>.png.
            lastSavedPath = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
            if (!saveScrollViewAsPng(params[0], lastSavedPath)) {
                lastSavedPath = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog shown in onPreExecute is closed before the preview opens; the path
            // travels as the "path" extra. A failed save opens no preview.
            progressDialog.dismiss();
            if (lastSavedPath == null) {
                return;
            }
            Intent intent = new Intent(context, SharePreviewActivity.class);
            intent.putExtra("path", lastSavedPath);
            context.startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marking the dialog as not cancelable keeps it on screen until onPostExecute
            // dismisses it.
            progressDialog.setMessage("生成中");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
