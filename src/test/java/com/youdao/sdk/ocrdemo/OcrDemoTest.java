/*
 * Tests two parts of the OCR demo with real bitmap encoding and decoding. ShibieAdapter rows must
 * show an entity's picture and text, and ImageUtils.readBitmapFromFile must scale a large picture.
 * Each test first writes its picture into the cache directory, then reads it back through the code
 * under test.
 */
package com.youdao.sdk.ocrdemo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrDemoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rowsShowTheirPictureAndTextAndKeepTheirPlaceWhenItIsEmpty() throws Exception {
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The 40-pixel width is what the row's drawable is later checked against.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShibieAdapter adapter = new ShibieAdapter(context, new ArrayList<>(Arrays.asList(
                new ShibieEntivity(Uri.fromFile(photo), "HELLO"), new ShibieEntivity(Uri.parse("file:///b.jpg"), ""))));
        FrameLayout parent = new FrameLayout(context);
        View row = adapter.getView(0, null, parent);
        TextView text = row.findViewById(R.id.resultText);
        assertEquals("HELLO", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(40, ((ImageView) row.findViewById(R.id.imageView)).getDrawable().getIntrinsicWidth());
        // Passing the row back as the convertView must return that same view, so the TextView
        // found for row 0 now shows item 1.
        assertEquals(row, adapter.getView(1, row, parent));
        // Item 1's text is empty, so the text view becomes INVISIBLE rather than GONE and keeps
        // its place in the row.
        assertEquals(View.INVISIBLE, text.getVisibility());
    }

    @Test
    public void largePicturesAreReadScaledByTheirLongerEdge() throws Exception {
        File file = new File(context.getCacheDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The width of 1200 is the longer edge, so it is the one the limit applies to.
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // A limit of 400 scales the longer edge 1200 down to 400, so the width is 400.
        assertEquals(400, ImageUtils.readBitmapFromFile(file.getPath(), 400).getWidth());
        // A limit equal to the longer edge leaves the picture unscaled, at its full width of 1200.
        assertEquals(1200, ImageUtils.readBitmapFromFile(file.getPath(), 1200).getWidth());
    }
}
