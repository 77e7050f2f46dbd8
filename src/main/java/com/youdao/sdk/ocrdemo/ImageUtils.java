/*
 * Decodes an image file into a Bitmap that is downsampled so its longer edge ends up near maxEdge.
 * It reads only the dimensions first, then decodes the pixels with a computed sample size.
 */
package com.youdao.sdk.ocrdemo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    public static Bitmap readBitmapFromFile(String filePath, int maxEdge) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);

        int scale = 1;
        if (opts.outHeight > maxEdge || opts.outWidth > maxEdge) {
            if (opts.outWidth < opts.outHeight) {
                // The scale follows the longer edge and is rounded to the nearest whole number. A
                // 4000x3000 image with maxEdge 1000 gives 4, while 1400 px with maxEdge 1000
                // rounds to 1, leaving the image larger than maxEdge.
                scale = Math.round((float) opts.outHeight / maxEdge);
            } else {
                scale = Math.round((float) opts.outWidth / maxEdge);
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;
        return BitmapFactory.decodeFile(filePath, opts);
    }
}
