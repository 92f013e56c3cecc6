/*
 * Loads bitmaps from resources or from content and file URIs, downsampling them to a requested
 * width and turning them upright from EXIF or MediaStore orientation. Results go into one shared
 * LruCache. loadBitmap chains a rotation lookup, a bounds-only decode that picks a sample size,
 * and a full decode. readImageSize repeats the same sample-size rule to report dimensions without
 * decoding pixels. saveBitmapAsPng reuses loadBitmap to write an upright, screen-width copy of an
 * image as PNG.
 */
package com.zenvivel.note.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.LruCache;

import androidx.exifinterface.media.ExifInterface;

import com.zenvivel.note.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {
    /**
     * The limit is 16 MiB measured in bytes, because sizeOf charges each entry its pixel byte
     * count rather than counting entries.
     */
    public static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(
            1024 * 1024 * 16) {
        @SuppressLint("NewApi")
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static Bitmap loadResourceBitmap(Resources resources, int resId, boolean fromCache) {
        // Resource bitmaps are cached under the decimal string of the resource id.
        Bitmap bitmap = fromCache ? bitmapCache.get(String.valueOf(resId)) : null;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, resId);
            if (fromCache) {
                bitmapCache.put(String.valueOf(resId), bitmap);
            }
        }
        return bitmap;
    }

    public static Bitmap loadBitmap(Context context, Uri uri, int size, boolean fromCache) {
        try {
            int rotation;
            // A URI with no scheme throws here and, through the outer catch, yields the
            // placeholder drawable.
            if (uri.getScheme().equals("file")) {
                rotation = getExifRotation(uri.getPath());
            } else {
                rotation = getMediaRotation(context, uri);
            }
            Bitmap bitmap = null;
            if (fromCache)
                bitmap = bitmapCache.get(uri.toString() + size);
            if (bitmap != null)
                return bitmap;
            ContentResolver cr = context.getContentResolver();
            InputStream in;
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass decodes only bounds to learn the width; the stream is opened
                // again for the real decode because this pass consumed it.
                options.inJustDecodeBounds = true;
                in = cr.openInputStream(uri);
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                int scale = 1;
                int w;
                // Sample size is width/size+1, with 2 pulled back to 1. Width 4000 at size 1080
                // gives 3+1=4, about 1000 pixels wide. Width 1500 gives 1+1=2, reset to 1, so the
                // image keeps full size. Any width up to size stays at 1.
                if ((w = options.outWidth) > size) {
                    scale = w / size + 1;
                    if (scale == 2) {
                        scale = 1;
                    }
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = scale;
                in = cr.openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();

                // Rotates through a filtered copy so the returned bitmap is already upright; the
                // cache stores this rotated version.
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.getWidth(),
                            bitmap.getHeight(),
                            matrix,
                            true);
                }
            } catch (FileNotFoundException e) {
                // A missing file leaves bitmap null, which is returned without being cached.
                e.printStackTrace();
            }

            if (bitmap != null && fromCache) {
                bitmapCache.put(uri.toString() + size, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception returns the placeholder drawable, loaded through the resource
            // cache.
            return BitmapUtils.loadResourceBitmap(context.getResources(), R.drawable.remove_ic_black_24dp, true);
        }
    }

    public static void getImageSize(Context context, Uri uri, Uri backupUri, int size, Point point) {
        // Falls back to backupUri only when reading uri fails; if both fail, point stays 0,0
        // because readImageSize zeroes it first.
        if (readImageSize(context, uri, size, point)) return;
        readImageSize(context, backupUri, size, point);
    }

    public static boolean readImageSize(Context context, Uri uri, int size, Point point) {
        // Zeroed up front so a failed read leaves a defined 0,0 result.
        point.x = 0;
        point.y = 0;
        try {
            int w;
            ContentResolver cr = context.getContentResolver();

            try {
                // Tries to keep persistable read and write access to the URI; a refusal is logged
                // and the size read goes on.
                cr.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException e) {
                e.printStackTrace();
            }


            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = cr.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int scale = 1;
            // Uses the same sample-size rule as loadBitmap, so the reported size matches what that
            // method decodes before any rotation. For example, 4000x3000 at size 1080 reports
            // 1000x750.
            if ((w = options.outWidth) > size) {
                scale = w / size + 1;
                if (scale == 2) {
                    scale = 1;
                }
            }
            point.x = options.outWidth / scale;
            point.y = options.outHeight / scale;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getExifRotation(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            // Only the three pure rotation orientations map to degrees; a missing tag, normal or
            // mirrored orientations and any read error all return 0.
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return degree;
    }

    public static int getMediaRotation(Context context, Uri uri) {
        int degree = 0;
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            // Reads the orientation column of the first row. Any failure, such as a null or empty
            // cursor or a URI without that column, leaves the degree at 0.
            cursor = cr.query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            cursor.moveToNext();
            degree = cursor.getInt(0);
        } catch (Exception e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {

                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {

                }
            }
        }
        return degree;
    }

    public static boolean saveBitmapAsPng(Context context, Uri uri, String fileName) {
        // Decodes at the width from ScreenUtils.getScreenWidth without the cache, so the PNG is
        // upright and downsampled by the same rule. If loadBitmap falls back to the placeholder,
        // the placeholder is what gets written.
        Bitmap bitmap = loadBitmap(context, uri, ScreenUtils.getScreenWidth(context), false);
        OutputStream outputStream = null;
        try {
            File file = new File(fileName);
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            // Failures are logged and answered with false.
            e.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
