package com.nordavik.translator.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picture file helpers: EXIF rotation and the file path behind a content URI.
 */
public class BitmapFileSetting {

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // Zero returns the same bitmap, not a copy.
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Any other angle returns a new bitmap and leaves the input as it was; at 90 or 270 width
        // and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The rotation the file's EXIF orientation asks for; 0 when it has none or cannot be read.
     */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, mirrored and transposed orientations all give 0.
                default:
                    return 0;
            }
        } catch (Exception e) {
            LogUtils.e("BitmapFileSetting", "getBitmapDegree " + path, e);
            return 0;
        }
    }

    /**
     * The file path of a media content URI; a file URI's own path; null when none is known.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        // A file URI already holds the path, so no query is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // Only the first row is read; an empty result leaves path null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
