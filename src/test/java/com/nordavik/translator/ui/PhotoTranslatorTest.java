/*
 * Tests the photo translation screen end to end, with CloudServer answering recognition and
 * translation. A picture reaches Ac_Photo_Translator either from the camera, by setting
 * CameraPreview.PICTURE_FILE and pressing the shutter, or from the album, by answering its
 * ACTION_PICK with a media store Uri. Media is a small content provider registered for the media
 * store authority that keeps one file path per row. The MediaBitmap shadow decodes the file behind
 * a Uri, so a picked picture has real content. Results are read from ImageOcrDao rows keyed by
 * language pair and file path, from the drawn result image, from the listed texts and from toasts.
 * NATIVE graphics mode makes drawing text and JPEG encoding produce real pixels that can be
 * recognised and counted.
 */
package com.nordavik.translator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.terry.mycamera.camare.CameraPreview;
import com.nordavik.translator.R;
import com.nordavik.translator.Screens;
import com.nordavik.translator.constant.LanguageConstant;
import com.nordavik.translator.database.ImageOcrDao;
import com.nordavik.translator.model.PhotoResultCTO;
import com.nordavik.translator.service.DeviceService;
import com.youdao.ocr.online.ImageOCRecognizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.CloudServer;

/**
 * Photo translation: camera or album picture -> OCR (tesseract behind the stand-in server) ->
 * line-by-line translation drawn on the picture, stored and listed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoTranslatorTest.MediaBitmap.class)
public class PhotoTranslatorTest {
    private Application app;
    private ImageOcrDao dao;

    /** The media store the camera saves into and the album picks from: one file path a row. */
    public static class Media extends ContentProvider {
        /**
         * Row ids are list positions plus one; rows are never removed.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id returned is the list size after adding, so the first insert gets id 1.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // The id in the Uri minus one gives the list index. Projection and selection are
            // ignored, and the only column is DATA.
            cursor.addRow(new Object[]{paths.get((int) ContentUris.parseId(uri) - 1)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every entry reports as JPEG, the format picture() writes.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever deleted or updated; both calls report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Decodes the file of a media entry (Robolectric's getBitmap gives a blank picture). */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // The query goes through the resolver and so reaches Media.query. moveToFirst
            // positions the cursor on its single row, whose path is then decoded.
            try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                return BitmapFactory.decodeFile(cursor.getString(0));
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the app's manifest requests, so no runtime request interrupts
        // the flow.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Registers Media under the media store authority, so inserts and queries on MediaStore
        // Uris land in it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        dao = new ImageOcrDao(app);
        // ButterKnife re-enables clicks by a post that a finished test's looper never ran.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Forces the static flag true so this test's first click is not swallowed.
        enabled.set(null, true);
    }

    /** The main screen (which starts the device service) -> home tab's photo entry. */
    private Ac_Photo_Translator open() throws Exception {
        Activity main = Screens.start(new Intent(app, Ac_Main.class));
        // Ac_Main's request to start DeviceService is taken from the queue, and the service is
        // created by hand.
        Robolectric.buildService(DeviceService.class, shadowOf(app).getNextStartedService()).create();
        main.findViewById(R.id.ll_photo).performClick();
        return (Ac_Photo_Translator) Screens.next();
    }

    /** A JPEG of large black lines of text on white. */
    private static File picture(String... lines) throws Exception {
        // The height is 150 plus 130 per line. Two lines give 900 x 410; no lines give a blank 900
        // x 150.
        Bitmap bitmap = Bitmap.createBitmap(900, 150 + 130 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        for (int i = 0; i < lines.length; i++) {
            // Baselines start at 130 and are 130 px apart, with 64 px text starting 40 px from the
            // left edge.
            canvas.drawText(lines[i], 40, 130 + 130 * i, paint);
        }
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Puts the picture in front of the lens and presses the shutter. */
    private static void take(Activity activity, File picture) {
        // PICTURE_FILE is static, so it stays set for every later shutter press until it is
        // replaced.
        CameraPreview.PICTURE_FILE = picture.getPath();
        press(activity.getWindow().getDecorView(), activity.getString(R.string.text_take_photo));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly. It
     * returns true once that view is clicked, so only the first match is pressed.
     */
    private static boolean press(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Presses the album button and answers the gallery with the picture's media store entry. */
    private void pick(Activity activity, Uri uri) {
        activity.findViewById(R.id.ivAlbum).performClick();
        // The album press must start an activity for result with ACTION_PICK. That request is
        // answered with RESULT_OK and the Uri as data.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the result list and joins every text on screen with "|", so each stored row reads as
     * its source text followed by its translation.
     */
    private static String listed(Activity activity) {
        activity.findViewById(R.id.ivPhotoResult).performClick();
        Screens.pass(100);
        return String.join("|", Screens.texts(activity));
    }

    /** Pixels brighter than the darkened picture can be: the drawn translation, white. */
    private static int whitePixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        // Counts pixels whose red, green and blue all exceed 0xE0 inside the rectangle, clipped to
        // the bitmap's bounds so boxes near an edge do not throw.
        for (int y = Math.max(top, 0); y < Math.min(bottom, bitmap.getHeight()); y++) {
            for (int x = Math.max(left, 0); x < Math.min(right, bitmap.getWidth()); x++) {
                int p = bitmap.getPixel(x, y);
                count += Color.red(p) > 0xE0 && Color.green(p) > 0xE0 && Color.blue(p) > 0xE0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void cameraPictureIsRecognisedTranslatedLineByLineDrawnStoredAndListed() throws Exception {
        Ac_Photo_Translator photo = open();
        // After the swap button the pair must read English to Chinese, which is the pair the rows
        // are stored under.
        photo.findViewById(R.id.imgChange).performClick();
        assertEquals(LanguageConstant.getCountryName(photo, "eng-USA"), text(photo, R.id.tvTransFrom));
        assertEquals(LanguageConstant.getCountryName(photo, "cmn-CHN"), text(photo, R.id.tvTransTo));

        take(photo, picture("GOOD MORNING", "THANK YOU"));
        // The wait ends when two rows, one per drawn line, are stored for the en/zh-Hans pair and
        // the screen's picture path.
        Screens.waitFor(() -> dao.queryList("en", "zh-Hans", photo.filePath).size() == 2);
        List<PhotoResultCTO> rows = dao.queryList("en", "zh-Hans", photo.filePath);
        assertEquals("GOOD MORNING", rows.get(0).getFromText());
        assertEquals("早上好", rows.get(0).getToText());
        assertEquals("THANK YOU", rows.get(1).getFromText());
        assertEquals("谢谢", rows.get(1).getToText());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.result_layout).getVisibility());

        Drawable shown = ((ImageView) photo.findViewById(R.id.resultImageView)).getDrawable();
        // The shown drawable is redrawn into a bitmap of its intrinsic size so its pixels can be
        // read.
        Bitmap drawn = Bitmap.createBitmap(shown.getIntrinsicWidth(), shown.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        shown.draw(new Canvas(drawn));
        for (PhotoResultCTO row : rows) {
            String[] box = row.getBoundingBox().split(",");
            // The box is read as x, y, width, height, and the text baseline is taken as y + h/2.
            // For a box 40,100,500,60, the baseline is 130 and the rows scanned are 70 to 131,
            // across columns 40 to 539.
            int x = Integer.parseInt(box[0]), h = Integer.parseInt(box[3]), baseline = Integer.parseInt(box[1]) + h / 2;
            assertTrue(row.getBoundingBox(), whitePixels(drawn, x, baseline - h, x + Integer.parseInt(box[2]), baseline + 2) > 50);
        }
        // Rows are listed in stored order, each as source then translation.
        assertTrue(listed(photo).contains("GOOD MORNING|早上好|THANK YOU|谢谢"));
    }

    @Test
    public void albumPictureRecognisedOnceIsShownAgainFromTheStore() throws Exception {
        Ac_Photo_Translator photo = open();
        photo.findViewById(R.id.imgChange).performClick();
        // The swap is posted, so the looper runs before the album is used.
        Screens.pass(100);
        File file = picture("GOOD NIGHT", "THANK YOU");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // The Uri returned by the insert is the one the album answer carries; its row holds the
        // file's path.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        pick(photo, uri);
        // The rows are keyed by the picked file's own path, since the picture came from the media
        // store.
        Screens.waitFor(() -> dao.queryList("en", "zh-Hans", file.getPath()).size() == 2);
        Screens.pass(100);
        // Retake returns to the camera before the same picture is picked a second time.
        press(photo.getWindow().getDecorView(), photo.getString(R.string.text_retake));

        // The recognition endpoint is pointed where no server answers, so any new recognition
        // could not succeed. CloudServer.start is called again in finally.
        ImageOCRecognizer.OCR_URL = "http://127.0.0.1:1/ocrapi";
        try {
            pick(photo, uri);
            Thread.sleep(500); // time for a recognition to fail, had one been asked for
            Screens.pass(100);
            // No toast, the result layout shown and the same two rows all show that the stored
            // result was reused for the second pick.
            assertNull(ShadowToast.getLatestToast());
            assertEquals(View.VISIBLE, photo.findViewById(R.id.result_layout).getVisibility());
            assertTrue(listed(photo).contains("GOOD NIGHT|晚安|THANK YOU|谢谢"));
            assertEquals(2, dao.queryList("en", "zh-Hans", file.getPath()).size());
        } finally {
            CloudServer.start();
        }
    }

    @Test
    public void pictureWithoutTextSaysCannotRecogniseAndReturnsToTheCamera() throws Exception {
        Ac_Photo_Translator photo = open();
        // No lines gives a blank white picture with nothing to recognise.
        take(photo, picture());
        String message = photo.getString(R.string.tr_photo_trans_text_cannot_recognized);
        Screens.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        // After the cannot-recognise toast, the camera layout is back on screen and the result
        // layout is hidden.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.take_photo_layout).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.result_layout).getVisibility());
    }

    @Test
    public void thaiPictureChosenInThePopupGoesThroughVision() throws Exception {
        Ac_Photo_Translator photo = open();
        // Opens the source-language popup; press finds the Thai row by its display name in the
        // popup's list.
        photo.findViewById(R.id.layTranFrom).performClick();
        Screens.pass(100);
        RecyclerView list = photo.mPopupContentView.findViewById(R.id.popup_lv);
        String thailand = LanguageConstant.getCountryName(photo, "tha-THA");
        assertTrue(press(list, thailand));
        Screens.pass(100);
        assertEquals(thailand, text(photo, R.id.tvTransFrom));
        // With Thai as the source, the target reads English.
        assertEquals(LanguageConstant.getCountryName(photo, "eng-USA"), text(photo, R.id.tvTransTo));

        take(photo, picture("สวัสดี", "ขอบคุณ"));
        // The Thai picture is stored as a single row for th/en, not one row per line.
        Screens.waitFor(() -> dao.queryList("th", "en", photo.filePath).size() == 1);
        PhotoResultCTO row = dao.queryList("th", "en", photo.filePath).get(0);
        // The source text holds every recognised line followed by a newline, and the translation
        // covers the whole text at once.
        assertEquals("สวัสดี\nขอบคุณ\n", row.getFromText());
        assertEquals("Hello thank you", row.getToText());
        // The text result layout is shown for this path, not the picture overlay.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.text_result_layout).getVisibility());
    }

    @Test
    public void networkOffSaysNetworkUnavailable() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the toast must already be there right after the shutter press,
        // with no waiting, and the camera layout stays visible.
        shadowOf(manager).setActiveNetworkInfo(null);
        Ac_Photo_Translator photo = open();
        take(photo, picture("HELLO"));
        assertEquals(photo.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.take_photo_layout).getVisibility());
    }
}
