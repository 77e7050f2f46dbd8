/*
 * Runs a camera shot or a gallery picture through text recognition and translation, then either
 * draws the translated lines over the picture or lists them as text. A new image becomes mBitmap,
 * and onCameraStopped or onActivityResult chooses a recognizer from the source language: the
 * Microsoft vision client when ocrType is 1, otherwise the Youdao SDK when the language has a
 * Youdao code, else Cloud Vision. Each recognized line or block goes through a doResult overload
 * to a translator, is drawn onto tempBitmap or listed, and is saved with ImageOcrDao. Language
 * choices travel from the popup as broadcasts to NewTransReciver, are applied on the main thread
 * and kept in shared preferences. Recognition depends on state set up by initView and initData:
 * the DAO, PATH and the selected language models.
 */
package com.nordavik.translator.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordavik.translator.R;
import com.nordavik.translator.adapter.TransLanPopupAdapter;
import com.nordavik.translator.constant.LanguageConstant;
import com.nordavik.translator.constant.SystemConfigConstant;
import com.nordavik.translator.constant.UrlCenter;
import com.nordavik.translator.core.BaseActivity;
import com.nordavik.translator.database.ImageOcrDao;
import com.nordavik.translator.http.TransCallBack;
import com.nordavik.translator.http.TransMain;
import com.nordavik.translator.listener.CustomItemClickListener;
import com.nordavik.translator.model.BaiduLanModel;
import com.nordavik.translator.model.PhotoResultCTO;
import com.nordavik.translator.model.TransLateModel;
import com.nordavik.translator.service.DeviceService;
import com.nordavik.translator.utils.BitmapFileSetting;
import com.nordavik.translator.utils.LogUtils;
import com.nordavik.translator.utils.PackageManagerUtils;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.nordavik.translator.utils.Utils;
import com.nordavik.translator.widget.WrapContentLinearLayoutManager;
import com.example.terry.mycamera.camare.CameraPreview;
import com.example.terry.mycamera.camare.FocusView;
import com.gavin.com.smartpopupwindow.SmartPopupWindow;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.vision.v1.Vision;
import com.google.api.services.vision.v1.VisionRequest;
import com.google.api.services.vision.v1.VisionRequestInitializer;
import com.google.api.services.vision.v1.model.AnnotateImageRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.api.services.vision.v1.model.Block;
import com.google.api.services.vision.v1.model.Feature;
import com.google.api.services.vision.v1.model.Image;
import com.google.api.services.vision.v1.model.ImageContext;
import com.google.api.services.vision.v1.model.Page;
import com.google.api.services.vision.v1.model.Paragraph;
import com.google.api.services.vision.v1.model.Symbol;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.projectoxford.vision.VisionServiceRestClient;
import com.microsoft.projectoxford.vision.contract.OCR;
import com.microsoft.projectoxford.vision.rest.VisionServiceException;
import com.youdao.ocr.online.ImageOCRecognizer;
import com.youdao.ocr.online.Line;
import com.youdao.ocr.online.Line_Line;
import com.youdao.ocr.online.OCRListener;
import com.youdao.ocr.online.OCRParameters;
import com.youdao.ocr.online.OCRResult;
import com.youdao.ocr.online.OcrErrorCode;
import com.youdao.ocr.online.Rect_Line;
import com.youdao.ocr.online.Region;
import com.youdao.ocr.online.Region_Line;
import com.youdao.ocr.online.Word;
import com.youdao.sdk.app.EncryptHelper;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Implements CameraPreview.OnCameraStatusListener, so the captured photo reaches this class
 * through onCameraStopped as encoded image bytes, and the class then runs the rest of the pipeline
 * itself.
 */
public class Ac_Photo_Translator extends BaseActivity implements CameraPreview.OnCameraStatusListener {
    /**
     * 相机控件
     */
    CameraPreview mCameraPreview;

    /**
     * Created in initView only when ocrType is 1; process() calls it directly, so with the default
     * ocrType of 2 it stays null and doRequest must not be started.
     */
    VisionServiceRestClient client = null;

    /**
     * 对焦框
     */
    FocusView focusView;

    /**
     * 语言选择 弹窗
     */
    SmartPopupWindow smartPopupWindow;

    /**
     * 弹窗内容 view
     */
    View mPopupContentView;

    /**
     * 相机控件  和对焦框 外层布局
     */
    RelativeLayout mTakePhotoLayout;

    /**
     * 拍照后展示的布局
     */
    RelativeLayout result_layout;

    /**
     * Take photos to show results
     */
    ImageViewTouch resultImageView;
    private static final String TAG = "Ac_Photo_Translator";

    /**
     * Path of the image the current results belong to. insertImage sets it for camera shots and
     * getRealFilePath sets it for picked images, and each PhotoResultCTO stores it so
     * onActivityResult can find cached results for the same file.
     */
    String filePath;

    /**
     * 自定义广播
     */
    NewTransReciver newTransReciver;

    /**
     * 是否已完成初始化
     */
    boolean isInitialized = false;

    /**
     * 语言 map
     */
    Map<String, BaiduLanModel> baiduLanModelMap;

    //区分语言设置的入口
    private final int CHANGE_OCR_LAN_FROM = 3;
    /**
     * CHANGE_OCR_LAN_FROM and this value mark which side the language popup edits. requstCode
     * carries one of them into the item listener, sendTransCodeBroadcast picks the OCR broadcast
     * action for them, and handleMessage uses them to choose the side to update.
     */
    private final int CHANGE_OCR_LAN_TO = 4;
    /**
     * Request code for the gallery pick started in onClick and checked again in onActivityResult.
     */
    private final int RESULT_LOAD_IMAGE = 1;

    /**
     * 主layout
     */
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;

    /**
     * Ocr 类型：1 微软，2 有道/Google
     */
    int ocrType = 2;

    /**
     * ms ocr 支持的语言
     */
    List<String> listOnlyMicrosoftTranslator = new ArrayList<>(Arrays.asList("zh-Hans", "zh-Hant", "cs", "da", "nl",
            "en", "fi", "fr", "de", "el", "hu", "it", "ja", "ko", "nb", "pl", "pt", "ru", "es", "sv", "tr", "ar",
            "ro", "sr-Cyrl", "sr-Latn", "sk"));

    /**
     * 只有google 支持的语言
     */
    List<String> listOnlyGoogleTranslator = new ArrayList<>(Arrays.asList("af", "ar", "as", "az", "be", "bn", "bg", "ca",
            "zh", "hr", "cs", "da", "nl", "en", "et", "fil", "tl", "fi", "fr", "de", "el", "he", "iw", "hi", "hu",
            "is", "id", "it", "ja", "kk", "ko", "ky", "lv", "lt", "mk", "mr", "mn", "ne", "no", "ps", "fa", "pl", "pt",
            "ro", "ru", "sa", "sr", "sk", "sl", "es", "sv", "ta", "th", "tr", "uk", "ur", "uz", "vi"));

    /**
     * 识别结果的单词间需要拼接空格的语言
     */
    List<String> listOnlySpace = new ArrayList<>(Arrays.asList("en", "ru"));

    /**
     * Translated lines for the image on screen. It is cleared before each new recognition or cache
     * load and filled by translation callbacks in whatever order they finish, so only
     * showPhotoResult puts it back in line order, by index.
     */
    List<PhotoResultCTO> photoResultCTOList = new ArrayList<>();

    /**
     * The chosen source code, compared against getNuance_code values. initData reads it from
     * preferences, replaces a missing value with a default, and it is kept in step with
     * baiduLanModelFrom.
     */
    private String transFromCode;
    @BindView(R.id.tvTransFrom)
    TextView tvTransFrom;
    @BindView(R.id.tvTransTo)
    TextView tvTransTo;

    /**
     * Models of the selected languages. Their Youdao and Microsoft codes decide the recognizer and
     * the translator, so anything that reads them needs initData or a broadcast to have matched a
     * code first; a stored code missing from the filtered list leaves them null.
     */
    BaiduLanModel baiduLanModelFrom;
    BaiduLanModel baiduLanModelTo;
    /**
     * Languages the current ocrType can recognize, filtered in initData. The popup adapter shows
     * this list and the item listener indexes it by position, so both must keep the same order.
     */
    private ArrayList<BaiduLanModel> baiduLanModels;
    TransLanPopupAdapter adapter;
    @BindView(R.id.text_result_layout)
    LinearLayout text_result_layout;
    private ArrayList<TransLateModel> transLateModels = new ArrayList<TransLateModel>();
    /**
     * Saves each translated line and returns earlier results by source code, target code and file
     * path, which lets a picked image skip recognition when it was already handled.
     */
    private ImageOcrDao ocrDao;
    @BindView(R.id.layTranFrom)
    RelativeLayout layTranFrom;
    @BindView(R.id.layTranTo)
    RelativeLayout layTranTo;
    @BindView(R.id.layTransResult)
    LinearLayout layTransResult;
    /**
     * Key given to VisionRequestInitializer, which adds it to every Cloud Vision request built in
     * prepareAnnotationRequest.
     */
    private static final String CLOUD_VISION_API_KEY = SystemConfigConstant.android_google_ocr_key;
    public static final String FILE_NAME = "temp.jpg";
    /**
     * MediaStore table that insertImage adds each captured photo to.
     */
    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Folder for captured photos. It is static but only gets its value in initView, from the app's
     * external documents directory plus an AndroidMedia subfolder, and it is empty before that
     * runs.
     */
    public static String PATH = "";
    private static final int MAX_LABEL_RESULTS = 10;//google label 结果显示最大数量
    private static final int MAX_DIMENSION = 1200;

    /**
     * Header names that prepareAnnotationRequest fills with the package name and signing
     * certificate on each Cloud Vision request.
     */
    private static final String ANDROID_CERT_HEADER = "X-Android-Cert";
    private static final String ANDROID_PACKAGE_HEADER = "X-Android-Package";
    private String transToCode = "eng-USA";
    /**
     * Applies language changes on the main thread, because NewTransReciver only wraps the
     * broadcast Intent in msg.obj. A change_lan of CHANGE_OCR_LAN_FROM updates the source side and
     * CHANGE_OCR_LAN_TO the target side; any other value, another action, or a code with no
     * matching model leaves the selection unchanged.
     */
    private Handler handlerNewTransReciver = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            Intent intent = (Intent) msg.obj;

            if ("ACTION_OCR_TRANS_CODE_SETTING".equals(intent.getAction())) {
                int change_lan = intent.getIntExtra("change_lan", -1);
                if (change_lan == CHANGE_OCR_LAN_FROM) {
                    for (int i = 0; i < baiduLanModels.size(); i++) {
                        BaiduLanModel languageModel = baiduLanModels.get(i);
                        // Looks for the broadcast code among getNuance_code values. The first
                        // match updates the model and label and writes the code to preferences, so
                        // later popups and launches see the same choice, and then the loop stops.
                        if (languageModel.getNuance_code().equals(intent.getStringExtra("code"))) {
                            baiduLanModelFrom = languageModel;
                            String countryName = LanguageConstant.getCountryName(mContext, languageModel.getNuance_code());
                            tvTransFrom.setText(countryName);

                            transFromCode = languageModel.getNuance_code();
                            SharedPreferencesUtil.putString("translatorSpName", "sp_ocr_transfromcode", transFromCode);
                            break;
                        }
                    }
                } else if (change_lan == CHANGE_OCR_LAN_TO) {
                    for (int i = 0; i < baiduLanModels.size(); i++) {
                        BaiduLanModel languageModel = baiduLanModels.get(i);
                        if (languageModel.getNuance_code().equals(intent.getStringExtra("code"))) {
                            baiduLanModelTo = languageModel;
                            String countryName = LanguageConstant.getCountryName(mContext, languageModel.getNuance_code());
                            tvTransTo.setText(countryName);

                            transToCode = languageModel.getNuance_code();
                            SharedPreferencesUtil.putString("translatorSpName", "sp_ocr_transtocode", transToCode);
                            break;
                        }
                    }

                }
            }
        }
    };

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_photo_translator;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void initView() {
        // Builds the photo folder under the app's external documents directory. mkdirs also
        // creates missing parent folders; a failure is only logged, and insertImage tries mkdirs
        // again before it writes.
        PATH = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/AndroidMedia/";

        try {
            File file = new File(PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "file.mkdirs", e);
        }

        mCameraPreview = findViewById(R.id.cameraPreview);
        focusView = findViewById(R.id.view_focus);
        mTakePhotoLayout = findViewById(R.id.take_photo_layout);
        result_layout = findViewById(R.id.result_layout);
        resultImageView = findViewById(R.id.resultImageView);

        // The focus view and the status listener are attached before any capture, because
        // onCameraStopped on this class is where the photo arrives.
        mCameraPreview.setFocusView(focusView);
        mCameraPreview.setOnCameraStatusListener(this);

        ocrDao = new ImageOcrDao(mContext);

        // The Microsoft client is built only for ocrType 1 and only once; with ocrType 2 every
        // path goes through the Youdao SDK or Cloud Vision.
        if (ocrType == 1 && client == null) {
            client = new VisionServiceRestClient(SystemConfigConstant.android_ms_ocr_appkey, getString(R.string.subscription_apiroot));
        }
    }

    @Override
    public void initData() {
        // The language JSON is loaded once into LanguageConstant and reused; later screens find it
        // already set and skip initLang.
        if (null == LanguageConstant.JSON_TRANSLATION) {
            LanguageConstant.initLang(mContext);
        }
        String json = LanguageConstant.JSON_TRANSLATION;

        Type type = new TypeToken<ArrayList<BaiduLanModel>>() {
        }.getType();

        // Gson turns the JSON into the full language list, and the loop below keeps only the
        // entries the current recognizers can handle.
        ArrayList<BaiduLanModel> baiduLanModelList = new Gson().fromJson(json, type);
        baiduLanModels = new ArrayList<>();
        for (int i = 0; i < baiduLanModelList.size(); i++) {
            // ocrType 1 keeps a language when its Microsoft code is in
            // listOnlyMicrosoftTranslator. ocrType 2 keeps it when its Youdao code is not empty or
            // its Microsoft code is in listOnlyGoogleTranslator. Example: an entry with an empty
            // Youdao code and Microsoft code "vi" stays under ocrType 2, because "vi" is in the
            // Google list, but is dropped under ocrType 1.
            if (ocrType == 1) {
                if (listOnlyMicrosoftTranslator.contains(baiduLanModelList.get(i).getMicrosoft_translator_code())) {
                    baiduLanModels.add(baiduLanModelList.get(i));
                }
            } else if (ocrType == 2) {
                if (!"".equals(baiduLanModelList.get(i).getYoudao_ocr_code()) || listOnlyGoogleTranslator.contains(baiduLanModelList.get(i).getMicrosoft_translator_code())) {
                    baiduLanModels.add(baiduLanModelList.get(i));
                }
            }
        }

        // Reads the stored pair. A null or blank value is replaced with a default and written
        // back, so the reads in onClick and in the popup listener always find a code.
        transFromCode = SharedPreferencesUtil.getString("translatorSpName", "sp_ocr_transfromcode");
        transToCode = SharedPreferencesUtil.getString("translatorSpName", "sp_ocr_transtocode");

        //有可能sharedPreferences中没有key 避免javabean中传递null，重新赋值
        if (null == transFromCode || "".equals(transFromCode.trim())) {
            transFromCode = "cmn-CHN";
            SharedPreferencesUtil.putString("translatorSpName", "sp_ocr_transfromcode", transFromCode);
        }

        if (null == transToCode || "".equals(transToCode.trim())) {
            transToCode = "eng-USA";
            SharedPreferencesUtil.putString("translatorSpName", "sp_ocr_transtocode", transToCode);
        }

        // One pass sets both sides. A code that is not in the filtered list leaves that side's
        // model null and its label unchanged.
        for (int i = 0; i < baiduLanModels.size(); i++) {
            BaiduLanModel languageModel = baiduLanModels.get(i);
            if (languageModel.getNuance_code().equals(transFromCode)) {
                baiduLanModelFrom = languageModel;

                transFromCode = languageModel.getNuance_code();

                String countryName = LanguageConstant.getCountryName(mContext, languageModel.getNuance_code());
                tvTransFrom.setText(countryName);

                LogUtils.e(TAG, "transFromCode1:" + transFromCode);
            }

            if (languageModel.getNuance_code().equals(transToCode)) {
                baiduLanModelTo = languageModel;

                transToCode = languageModel.getNuance_code();

                String countryName = LanguageConstant.getCountryName(mContext, languageModel.getNuance_code());
                tvTransTo.setText(countryName);

                LogUtils.e(TAG, "transToCode1:" + transToCode);
            }

        }

        // The receiver is registered here and unregistered in onDestroy. From UPSIDE_DOWN_CAKE on,
        // the platform requires an explicit export flag when a receiver is registered at runtime,
        // which is why the call is split.
        newTransReciver = new NewTransReciver();
        IntentFilter newTransFilter = new IntentFilter("ACTION_OCR_TRANS_CODE_SETTING");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            //注册广播
            registerReceiver(newTransReciver, newTransFilter, RECEIVER_EXPORTED);
        } else {
            //注册广播
            registerReceiver(newTransReciver, newTransFilter);
        }

        // Runs after baiduLanModels is filled, because listToMap and the popup adapter both read
        // that list.
        initPopupWindow();

        // Set last, so the back key and the back button only work once the receiver and the popup
        // exist.
        isInitialized = true;
    }

    /**
     * Consumes back presses and does nothing with them until initData has finished. Every other
     * key, and back after initialization, goes through the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (isInitialized) {
                return super.dispatchKeyEvent(event);
            } else {
                return true;
            }

        }

        return super.dispatchKeyEvent(event);
    }


    /**
     * 自定义广播
     */
    private class NewTransReciver extends BroadcastReceiver {

        /**
         * Forwards the Intent as msg.obj to handlerNewTransReciver, which does all of the parsing
         * and the UI updates.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = new Message();
            msg.obj = intent;
            handlerNewTransReciver.sendMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is null only if initData never ran, and then there is nothing to
        // unregister.
        if (newTransReciver != null)
            mContext.unregisterReceiver(newTransReciver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.e(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Asks the preview for a picture; the photo comes back through the OnCameraStatusListener
     * callback, onCameraStopped.
     */
    public void takePhoto(View v) {
        if (mCameraPreview != null)
            mCameraPreview.takePicture();
    }

    /**
     * openlight and offlight swap the two torch buttons, so only the button for the opposite
     * action is visible.
     */
    public void openlight(View v) {
        if (mCameraPreview != null) {
            mCameraPreview.openLight();
            v.setVisibility(View.GONE);
            findViewById(R.id.nolight).setVisibility(View.VISIBLE);
        }
    }

    public void offlight(View v) {
        if (mCameraPreview != null) {
            mCameraPreview.offLight();
            v.setVisibility(View.GONE);
            findViewById(R.id.light).setVisibility(View.VISIBLE);
        }
    }

    public void close(View v) {
        finish();
    }

    /**
     * Upright image being recognized. onCameraStopped or onActivityResult sets it, and process,
     * startYoudaoRecognize and startGoogle read it; tempBitmap starts as this image before
     * overlays are drawn.
     */
    private Bitmap mBitmap;

    /**
     * Decodes the photo, saves it under PATH and in the MediaStore, turns it upright, shows it and
     * starts recognition. With ocrType 1 it runs doRequest. With ocrType 2 it needs a network
     * connection and runs the Youdao or Cloud Vision path on a new thread; Youdao wins when the
     * source language fits both.
     */
    @Override
    public void onCameraStopped(byte[] data) {
        Log.i("TAG", "==onCameraStopped==");
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

        // The file name is the capture time down to the second, with a 24-hour hour field, so two
        // shots in the same second get the same name. insertImage then finds the file already
        // there and does not overwrite it.
        long timeCamera = System.currentTimeMillis();
        String mCameraFileName = DateFormat.format("yyyyMMddkkmmss",
                timeCamera).toString();
        mCameraFileName = mCameraFileName + ".jpg";
        Uri url;
        // On builds whose ID starts with this prefix, the bitmap is rotated by the orientation of
        // camera 0 and re-encoded at quality 100 before it is saved. The other branch passes the
        // raw bytes, but insertImage writes from the bitmap whenever it is not null, so those
        // bytes are only used when decoding failed.
        if (Build.ID.startsWith("RKQ")) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            bmp = BitmapFileSetting.rotateBitmapByDegree(bmp, info.orientation);
            // 图片压缩
            ByteArrayOutputStream compressOut = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, compressOut);
            byte[] compressedFileData = compressOut.toByteArray();

            url = insertImage(getContentResolver(), mCameraFileName, timeCamera, PATH, mCameraFileName, bmp, compressedFileData);
        } else {
            url = insertImage(getContentResolver(), mCameraFileName, timeCamera,
                    PATH, mCameraFileName, bmp, data);
        }

        // If reading the saved file's rotation throws, for example because insertImage returned a
        // null URI, the exception is ignored and the unrotated bmp is kept.
        mBitmap = bmp;
        try {
            mBitmap = BitmapFileSetting.rotateBitmapByDegree(bmp, BitmapFileSetting.getBitmapDegree(BitmapFileSetting.getRealPathFromURI(mContext, url)));
        } catch (Exception e) {

        }
        resultImageView.setImageBitmap(mBitmap);

        // doRequest runs asynchronously, so showResultLayout switches the view at once and the
        // overlays arrive later from doResult.
        if (ocrType == 1) {
            doRecognize();

            showResultLayout(null);
        }

        if (ocrType == 2) {

            // Network is checked before any work starts. When offline, the progress is dismissed,
            // a toast is shown and the camera view comes back.
            if (isNetConnect()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the new worker thread, so the layout change goes through
                        // runOnUiThread, and Youdao results come back through handler. The Cloud
                        // Vision path delivers its result on LableDetectionTask's onPostExecute.
                        if (isYoudaoOcr()) {
                            startYoudaoRecognize();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showResultLayout(null);
                                }
                            });
                        } else if (isGoogleOcr()) {
                            startGoogle();
                        }
                    }
                }).start();
            } else {
                dismissProgress();

                Toast.makeText(mContext, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();

                showTakePhotoLayout(null);
            }
        }


    }

    /**
     * True when the source language has a non-empty Youdao code. onCameraStopped and
     * showResultLayout check it before isGoogleOcr, and it needs baiduLanModelFrom to be set.
     */
    public boolean isYoudaoOcr() {
        if (!"".equals(baiduLanModelFrom.getYoudao_ocr_code())) {
            return true;
        }
        return false;
    }

    /**
     * True when the source language's Microsoft code is in listOnlyGoogleTranslator. Callers only
     * ask after isYoudaoOcr has returned false.
     */
    public boolean isGoogleOcr() {
        if (listOnlyGoogleTranslator.contains(baiduLanModelFrom.getMicrosoft_translator_code())) {
            return true;
        }
        return false;
    }

    /**
     * Writes the photo to directory plus name and registers it in the MediaStore with title, name,
     * time taken, JPEG type and path. A non-null bitmap is compressed at quality 100; otherwise
     * jpegData is written as it is. If the file already exists, createNewFile returns false and
     * nothing is written, but the row is still inserted. An IOException returns null.
     */
    private Uri insertImage(ContentResolver cr, String title, long dateTaken, String directory, String name, Bitmap source, byte[] jpegData) {

        OutputStream outputStream = null;
        // Set before writing, so filePath names the intended file even when the write fails.
        filePath = directory + name;
        try {
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(directory, name);
            boolean newFile = file.createNewFile();
            if (newFile) {
                outputStream = new FileOutputStream(file);
                if (source != null) {
                    source.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } else {
                    outputStream.write(jpegData);
                }
            }
        } catch (FileNotFoundException ex) {
            LogUtils.e(TAG, ex.getMessage());
            return null;
        } catch (IOException ex) {
            LogUtils.e(TAG, ex.getMessage());
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable e) {
                }
            }
        }

        // The DATA column holds the absolute path, which is what getRealPathFromURI and
        // getRealFilePath read back from this row.
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        return cr.insert(IMAGE_URI, values);
    }

    /**
     * Restarts the preview, shows the camera layer and hides both result layers. Every failure
     * path calls it so the user can take another photo.
     */
    public void showTakePhotoLayout(View v) {
        mCameraPreview.start();
        mTakePhotoLayout.setVisibility(View.VISIBLE);
        result_layout.setVisibility(View.GONE);
        text_result_layout.setVisibility(View.GONE);
        root_layout.setBackgroundColor(getColor(R.color.white));
    }

    /**
     * Hides all three layers while the preview restarts, leaving only the rest of root_layout on
     * screen.
     */
    public void showCropperLayout(View v) {
        mTakePhotoLayout.setVisibility(View.GONE);
        result_layout.setVisibility(View.GONE);
        text_result_layout.setVisibility(View.GONE);
        root_layout.setBackgroundColor(getColor(R.color.white));
        mCameraPreview.start();
    }

    /**
     * For Youdao languages it shows the image with overlays on a black background. For Cloud
     * Vision languages it goes back to the camera, because that path shows its translation as a
     * text list through showPhotoResult. A source language that fits neither test leaves the
     * layout as it is.
     */
    public void showResultLayout(View v) {
        if (isYoudaoOcr()) {
            mTakePhotoLayout.setVisibility(View.GONE);
            text_result_layout.setVisibility(View.GONE);
            result_layout.setVisibility(View.VISIBLE);
            root_layout.setBackgroundColor(getColor(R.color.black));
        } else if (isGoogleOcr()) {
            showTakePhotoLayout(null);
        }
    }

    /**
     * Shows only the translated text list, which showPhotoResult fills first.
     */
    public void showTextResultLayout(View v) {
        mTakePhotoLayout.setVisibility(View.GONE);
        result_layout.setVisibility(View.GONE);
        text_result_layout.setVisibility(View.VISIBLE);
        root_layout.setBackgroundColor(getColor(R.color.white));
    }

    /**
     * Starts doRequest on a newly created cached thread pool; an exception while starting it is
     * ignored. When offline it dismisses the progress and shows a toast, but leaves the layout to
     * the caller.
     */
    public void doRecognize() {
        if (isNetConnect()) {
            try {
                new doRequest().executeOnExecutor(Executors.newCachedThreadPool());
            } catch (Exception e) {
            }
        } else {
            dismissProgress();

            Toast.makeText(mContext, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs process() off the main thread and handles the outcome in onPostExecute on the main
     * thread. An exception is kept in e and reset after it is reported.
     */
    @SuppressLint("StaticFieldLeak")
    private class doRequest extends AsyncTask<String, String, String> {
        // Store error message
        private Exception e = null;

        public doRequest() {
        }

        /**
         * Returns the OCR result as JSON, or null with the exception kept in e.
         */
        @Override
        protected String doInBackground(String... args) {
            try {
                return process();
            } catch (Exception e) {
                this.e = e;    // Store error
            }

            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);

            dismissProgress();

            // Clears the previous image's lines before any of this image's translations are added.
            photoResultCTOList.clear();

            // Display based on error existence
            if (e != null) {
                LogUtils.e("doRequest", "Error: " + e.getMessage());
                e = null;

                Toast.makeText(mContext, getString(R.string.tr_photo_trans_text_cannot_recognized), Toast.LENGTH_SHORT).show();
                showTakePhotoLayout(null);
            } else {
                Gson gson = new Gson();
                // Parses process()'s JSON back into the OCR model. An orientation of "NotDetected"
                // is treated like finding no text at all: a toast, then the camera view.
                OCR r = gson.fromJson(data, OCR.class);
                tempBitmap = mBitmap;

                if (r != null && "NotDetected".equals(r.orientation)) {

                    Toast.makeText(mContext, getString(R.string.tr_photo_trans_text_cannot_recognized), Toast.LENGTH_SHORT).show();
                    showTakePhotoLayout(null);

                } else if (r != null && r.regions != null && r.regions.size() > 0) {

                    // Darkens a copy of the photo first, so the white translated text drawn by
                    // doResult stands out.
                    tempBitmap = createPressDrawable();

                    // For en and ru, each word is followed by a space; other languages are joined
                    // directly. Example: words "Hello" and "world" give "Hello world " for en but
                    // "Helloworld" for ja.
                    boolean isOnlySpace = listOnlySpace.contains(baiduLanModelFrom.getMicrosoft_translator_code());

                    // Running line number across all regions, stored on each result, so
                    // showPhotoResult can restore reading order when translations finish out of
                    // order.
                    int index = 0;
                    for (com.microsoft.projectoxford.vision.contract.Region region : r.regions) {
                        for (com.microsoft.projectoxford.vision.contract.Line line : region.lines) {
                            String s = "";

                            for (com.microsoft.projectoxford.vision.contract.Word word : line.words) {
                                s += word.text;


                                if (isOnlySpace) {
                                    s += " ";
                                }
                            }

                            //逐行解析返回的结果
                            doResult(line.boundingBox, index, s);

                            index++;
                        }
                    }

                } else {

                    Toast.makeText(mContext, getString(R.string.tr_photo_trans_text_cannot_recognized), Toast.LENGTH_SHORT).show();
                    showTakePhotoLayout(null);
                }
            }
        }
    }

    /**
     * Encodes mBitmap as JPEG at quality 100, sends it to the Microsoft client with the source
     * language's Microsoft code, and serializes the OCR reply to JSON. It runs on doRequest's
     * background thread, and its exceptions reach doInBackground.
     */
    private String process() throws VisionServiceException, IOException {
        Gson gson = new Gson();
        // Put the image into an input stream for detection.
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(output.toByteArray());

        OCR ocr;
        ocr = this.client.recognizeText(inputStream, baiduLanModelFrom.getMicrosoft_translator_code(), true);
        String result = gson.toJson(ocr);

        LogUtils.e("result", result);
        return result;
    }

    /**
     * Translates one recognized line and, when the answer is not blank, records it, draws it onto
     * tempBitmap and saves it. The Microsoft translator is used when DeviceService accepts both
     * codes for it, otherwise Google; if neither accepts, the line is not recorded. Each success
     * draws onto the latest tempBitmap, so overlays build up in arrival order.
     */
    private void doResult(String boundingBox, int index, String result) {

        LogUtils.e(TAG, result + "  " + boundingBox);

        if (DeviceService.getInstance().validateOnlyMicrosoftTranslator(baiduLanModelFrom.getMicrosoft_translator_code(),
                baiduLanModelTo.getMicrosoft_translator_code())) {

            TransMain.getMicrosoftTransResult(result, baiduLanModelFrom.getMicrosoft_translator_code(),
                    baiduLanModelTo.getMicrosoft_translator_code(), new TransCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            // A null or blank translation adds nothing: no row, no drawing and no
                            // layout change for this line.
                            if (null != data && !"".equals(data.trim())) {
                                LogUtils.e(TAG, data);

                                PhotoResultCTO photoResultCTO = new PhotoResultCTO();
                                photoResultCTO.setFromText(result);
                                photoResultCTO.setToText(data);
                                photoResultCTO.setIndex(index);
                                photoResultCTO.setPath(filePath);
                                photoResultCTO.setFromCode(baiduLanModelFrom.getMicrosoft_translator_code());
                                photoResultCTO.setToCode(baiduLanModelTo.getMicrosoft_translator_code());
                                photoResultCTO.setBoundingBox(boundingBox);
                                photoResultCTOList.add(photoResultCTO);

                                showResultLayout(null);

                                // drawTextToBitmap returns a new copy each time; assigning it back
                                // keeps the overlays drawn by earlier lines.
                                tempBitmap = drawTextToBitmap(boundingBox, tempBitmap, data);

                                resultImageView.setImageBitmap(tempBitmap);

                                // The saved row lets onActivityResult reuse this line when the
                                // same file is picked again with the same language pair.
                                ocrDao.insert(photoResultCTO);
                            }
                        }
                    });

        } else if (DeviceService.getInstance().validateOnlyGoogleTranslator(baiduLanModelFrom.getMicrosoft_translator_code(),
                baiduLanModelTo.getMicrosoft_translator_code())) {

            // Same steps as the branch above, using the Google translator with the same
            // Microsoft-style codes.
            TransMain.getGoogleTransResult(result, baiduLanModelFrom.getMicrosoft_translator_code(),
                    baiduLanModelTo.getMicrosoft_translator_code(), new TransCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            if (null != data && !"".equals(data.trim())) {
                                LogUtils.e(TAG, data);

                                PhotoResultCTO photoResultCTO = new PhotoResultCTO();
                                photoResultCTO.setFromText(result);
                                photoResultCTO.setToText(data);
                                photoResultCTO.setIndex(index);
                                photoResultCTO.setPath(filePath);
                                photoResultCTO.setFromCode(baiduLanModelFrom.getMicrosoft_translator_code());
                                photoResultCTO.setToCode(baiduLanModelTo.getMicrosoft_translator_code());
                                photoResultCTO.setBoundingBox(boundingBox);
                                photoResultCTOList.add(photoResultCTO);

                                showResultLayout(null);

                                tempBitmap = drawTextToBitmap(boundingBox, tempBitmap, data);

                                resultImageView.setImageBitmap(tempBitmap);

                                ocrDao.insert(photoResultCTO);
                            }
                        }
                    });

        }
    }

    /**
     * Returns a mutable ARGB_8888 copy of tempBitmap with a translucent fill over its whole area.
     * tempBitmap must already be set; every caller first assigns mBitmap to it.
     */
    public Bitmap createPressDrawable() {
        Bitmap mutaBitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);

        int halfAlpha = 0x60000000;
        //save press drawable
        Paint paint = new Paint();
        paint.setColor(halfAlpha);
        RectF rectF = new RectF(0, 0, mutaBitmap.getWidth(), mutaBitmap.getHeight());
        Canvas canvas = new Canvas(mutaBitmap);
        canvas.drawRoundRect(rectF, 4, 4, paint);

        return mutaBitmap;
    }

    /**
     * Image on screen with its overlays. It starts as mBitmap, is darkened by createPressDrawable,
     * and is replaced by a new copy each time a line is drawn.
     */
    private Bitmap tempBitmap;

    /**
     * Draws text on a copy of bitmap inside a box given as four comma-separated integers. Example
     * "100,200,300,40": x is 100, the baseline is 200 + 40/2 = 220 and the box is 300 wide; the
     * starting size comes from px2dip of 40. The size then drops by 1 while the text is wider than
     * 300 and the size is above 14, and the loop stops at 14, so text can still run past the box.
     */
    public Bitmap drawTextToBitmap(String boundingBox, Bitmap bitmap, String text) {
        float[] widths = new float[text.length()];
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        String[] split = boundingBox.split(",");
        Canvas canvas = new Canvas(mutableBitmap);

        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // White text on the darkened copy, with antialiasing, dither and bitmap filtering for
        // smoother glyph edges.
        paint.setColor(Color.WHITE);
        // text size in pixels
        paint.setTextSize(Utils.px2dip(mContext, Integer.valueOf(split[3])));

        paint.setDither(true);
        paint.setFilterBitmap(true);
        //获取字符的区域
        Rect bounds = new Rect();
        // Measures the text at the starting size; the loop below measures again after each step
        // down.
        paint.getTextBounds(text, 0, text.length(), bounds);

        float x = Integer.valueOf(split[0]);
        float textSize = paint.getTextSize();
        // The half height uses integer division, so a height of 41 adds 20.
        float y = Integer.valueOf(split[1]) + Integer.valueOf(split[3]) / 2;

        int boxWidth = Integer.valueOf(split[2]);
        int textWidth = bounds.width();
        //文字超出宽度时逐步缩小字号
        while (textWidth > boxWidth && textSize > 14) {
            textSize = textSize - 1;
            paint.setTextSize(textSize);
            //获取字符的区域
            paint.getTextBounds(text, 0, text.length(), bounds);
            textWidth = bounds.width();
        }

        // Called with angle 0, so no rotation takes place.
        drawText(canvas, text, x, y, paint, 0);


        return mutableBitmap;
    }


    /**
     * Rotates the canvas around (x, y), draws, then rotates back by the same angle, so later
     * drawing on the same canvas stays upright.
     */
    void drawText(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        canvas.drawText(text, x, y, paint);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }
    }

    /**
     * Handles the toolbar and language bar: back only after initialization, the gallery pick, the
     * text list, the two language popups and the swap button.
     */
    @OnClick({R.id.img_back, R.id.ivAlbum, R.id.ivPhotoResult, R.id.layTranFrom, R.id.layTranTo, R.id.imgChange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (isInitialized) {
                    finish();
                }

                break;
            case R.id.ivAlbum: {

                // Opens a picker over external images; the chosen URI comes back in
                // onActivityResult under RESULT_LOAD_IMAGE.
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);

                break;
            }
            case R.id.ivPhotoResult: {
                showPhotoResult();
                break;
            }

            case R.id.layTranFrom: {
                // The stored code marks the current choice in the popup. requstCode is set before
                // showPopup so the item listener knows which side it is changing.
                String startSelectedCode = SharedPreferencesUtil.getString("translatorSpName", "sp_ocr_transfromcode");
                requstCode = CHANGE_OCR_LAN_FROM;

                showPopup(layTranFrom, startSelectedCode);

                break;
            }

            case R.id.layTranTo: {
                String endSelectedCode = SharedPreferencesUtil.getString("translatorSpName", "sp_ocr_transtocode");
                requstCode = CHANGE_OCR_LAN_TO;

                showPopup(layTranTo, endSelectedCode);

                break;
            }

            case R.id.imgChange: {
                // Swaps the two codes, then one pass updates the models, labels and preferences.
                // The else-if stops one entry from updating both sides, so if both codes were
                // equal only the target side is refreshed.
                String transCodeTemp = transToCode;
                transToCode = transFromCode;
                transFromCode = transCodeTemp;

                for (int i = 0; i < baiduLanModels.size(); i++) {
                    if (baiduLanModels.get(i).getNuance_code().equals(transToCode)) {
                        BaiduLanModel languageModel = baiduLanModels.get(i);
                        baiduLanModelTo = languageModel;

                        String countryName = LanguageConstant.getCountryName(mContext, languageModel.getNuance_code());
                        tvTransTo.setText(countryName);

                        transToCode = languageModel.getNuance_code();
                        SharedPreferencesUtil.putString("translatorSpName", "sp_ocr_transtocode", transToCode);
                    } else if (baiduLanModels.get(i).getNuance_code().equals(transFromCode)) {
                        BaiduLanModel languageModel = baiduLanModels.get(i);
                        baiduLanModelFrom = languageModel;

                        tvTransFrom.setText(languageModel.getName());

                        String countryName = LanguageConstant.getCountryName(mContext, languageModel.getNuance_code());
                        tvTransFrom.setText(countryName);

                        transFromCode = languageModel.getNuance_code();
                        SharedPreferencesUtil.putString("translatorSpName", "sp_ocr_transfromcode", transFromCode);
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Loads the picked image, turns it upright and shows it. If ocrDao has results for the same
     * path and language pair, they are redrawn without recognition; otherwise recognition starts
     * again, and the ocrType 2 branch calls startYoudaoRecognize on a new thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && data != null) {

            // Let's read picked image data - its URI
            Uri pickedImage = data.getData();
            if (pickedImage != null) {
                // A picture that can't be read leaves no bitmap, so the previous photo is not taken for it.
                mBitmap = null;
                try {
                    mBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), pickedImage);
                    // The rotation comes from the file path. If getBitmap throws, mBitmap stays
                    // null and nothing below runs; if only the rotation step throws, the unrotated
                    // bitmap is kept.
                    int degree = BitmapFileSetting.getBitmapDegree(BitmapFileSetting.getRealPathFromURI(mContext, pickedImage));
                    mBitmap = BitmapFileSetting.rotateBitmapByDegree(mBitmap, degree);
                } catch (Exception e) {
                    LogUtils.e(TAG, "picked image not read", e);
                }

                // Now we need to know the image path
                if (mBitmap != null) {
                    resultImageView.setImageBitmap(mBitmap);
                    filePath = getRealFilePath(mContext, pickedImage);

                    // The cache key is the pair of Microsoft codes plus filePath, which is null
                    // when the provider has no DATA column for the URI.
                    List<PhotoResultCTO> photoResultCTOS = ocrDao.queryList(baiduLanModelFrom.getMicrosoft_translator_code(),
                            baiduLanModelTo.getMicrosoft_translator_code(), filePath);

                    photoResultCTOList.clear();

                    if (null != photoResultCTOS && photoResultCTOS.size() > 0) {
                        tempBitmap = mBitmap;

                        // Redraws the cached lines in stored order onto a darkened copy, then
                        // dismisses the progress once all of them are on the image.
                        tempBitmap = createPressDrawable();

                        for (PhotoResultCTO photoResultCTO : photoResultCTOS) {
                            photoResultCTOList.add(photoResultCTO);
                            showResultLayout(null);

                            tempBitmap = drawTextToBitmap(photoResultCTO.getBoundingBox(), tempBitmap, photoResultCTO.getToText());
                            resultImageView.setImageBitmap(tempBitmap);
                        }

                        dismissProgress();

                        showResultLayout(null);
                    } else {
                        if (ocrType == 1) {
                            doRecognize();

                            showResultLayout(null);
                        }

                        if (ocrType == 2) {
                            if (isNetConnect()) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startYoudaoRecognize();

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showResultLayout(null);
                                            }
                                        });

                                    }
                                }).start();
                            } else {
                                dismissProgress();

                                Toast.makeText(mContext, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();

                                showTakePhotoLayout(null);
                            }
                        }
                    }
                }

            }

        }
    }

    //根据Uri 得到图片真实路径
    public static String getRealFilePath(final Context context, final Uri uri) {
        // A null URI gives null. No scheme, or the file scheme, gives the URI path. The content
        // scheme gives the DATA column of the first row. Any other scheme, an empty cursor or a
        // missing column gives null, and the cursor is always closed.
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Rebuilds the text list from photoResultCTOList, sorted by index. An empty list still
     * switches to the text layout, which then shows no rows.
     */
    private void showPhotoResult() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        layTransResult.removeAllViewsInLayout();
        if (photoResultCTOList != null && photoResultCTOList.size() > 0) {
            //排序
            Collections.sort(photoResultCTOList, new Comparator<PhotoResultCTO>() {
                @Override
                public int compare(PhotoResultCTO lhs, PhotoResultCTO rhs) {

                    // Subtracting indexes orders lines from first to last. Collections.sort is
                    // stable, so entries with the same index, such as the index 0 entries from the
                    // Cloud Vision path, keep their insertion order.
                    return lhs.getIndex() - rhs.getIndex();
                }
            });

            for (PhotoResultCTO photoResultCTO : photoResultCTOList) {
                // Each row is inflated without a parent and then added to layTransResult, which
                // was emptied above.
                View view = layoutInflater.inflate(R.layout.item_photo_trans_result, null);
                layTransResult.addView(view);

                TextView tv_from = view.findViewById(R.id.tv_from);
                TextView tv_to = view.findViewById(R.id.tv_to);

                tv_from.setText(photoResultCTO.getFromText());
                tv_to.setText(photoResultCTO.getToText());
            }
        }

        showTextResultLayout(null);
    }

    /**
     * Keys each model by its getNuance_code value. A duplicate code keeps the later entry, and a
     * null list gives an empty map.
     */
    public Map<String, BaiduLanModel> listToMap(List<BaiduLanModel> list) {
        Map<String, BaiduLanModel> map = new HashMap<String, BaiduLanModel>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BaiduLanModel baiduLanModel = list.get(i);
                map.put(baiduLanModel.getNuance_code(), baiduLanModel);
            }
        }
        return map;
    }

    /**
     * When true, showPopup builds a new SmartPopupWindow around the shared content view and shows
     * it.
     */
    private boolean useSmartPopup = true;
    /**
     * Side the popup is editing, set in onClick before showPopup. The starting value 1 matches
     * neither side, and the item listener treats it like the target side.
     */
    public int requstCode = 1;

    /**
     * Builds the code-to-model map and inflates the popup content once. Every showPopup call wraps
     * this same content view, so the adapter and the listener are shared across openings.
     */
    public void initPopupWindow() {
        baiduLanModelMap = listToMap(baiduLanModels);

        mPopupContentView = getLayoutInflater().inflate(R.layout.top_popup, null);
        RecyclerView recyclerView = mPopupContentView.findViewById(R.id.popup_lv);
        adapter = new TransLanPopupAdapter(baiduLanModels, new CustomItemClickListener() {
            @Override
            public void onItemClickListener(View itemView, int position) {
                // The position indexes baiduLanModels directly, so it only points at the right
                // entry while the adapter shows that list in the same order.
                String nuance_code = baiduLanModels.get(position).getNuance_code();
                long currentTimeMillis = System.currentTimeMillis();
                // Saves the click time under a per-language key built from the "baidu_sort_"
                // prefix and the code.
                SharedPreferencesUtil.putLong("translatorSpName", "baidu_sort_" + nuance_code, currentTimeMillis);

                String endSelectedCode = SharedPreferencesUtil.getString("translatorSpName", "sp_ocr_transtocode");
                String startSelectedCode = SharedPreferencesUtil.getString("translatorSpName", "sp_ocr_transfromcode");

                // Stops both sides from ending up with the same language. If code A is the source,
                // code B is the target, and B is picked for the source, A is first broadcast as
                // the target and then B as the source, so the two swap. The target side is handled
                // the same way in reverse.
                if (requstCode == CHANGE_OCR_LAN_FROM) {
                    if (nuance_code.equals(endSelectedCode)) {
                        sendTransCodeBroadcast(startSelectedCode, CHANGE_OCR_LAN_TO);
                    }
                } else {
                    if (nuance_code.equals(startSelectedCode)) {
                        sendTransCodeBroadcast(endSelectedCode, CHANGE_OCR_LAN_FROM);
                    }
                }

                // The main broadcast; NewTransReciver receives it and handlerNewTransReciver
                // applies it.
                sendTransCodeBroadcast(nuance_code, requstCode);

                smartPopupWindow.dismiss();
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Looks up the model for the code, which must be in baiduLanModelMap, and broadcasts its
     * fields. change_lan values of 3 and 4 use the OCR action that NewTransReciver listens for;
     * any other value uses ACTION_TRANS_CODE_SETTING.
     */
    private void sendTransCodeBroadcast(String language, int change_lan) {
        BaiduLanModel baiduLanModel = baiduLanModelMap.get(language);
        String action = "ACTION_TRANS_CODE_SETTING";
        if (change_lan == CHANGE_OCR_LAN_FROM || change_lan == CHANGE_OCR_LAN_TO) {
            action = "ACTION_OCR_TRANS_CODE_SETTING";
        }
        Intent intent = new Intent(action);
        intent.putExtra("code", baiduLanModel.getNuance_code());
        intent.putExtra("name", baiduLanModel.getShowName());
        intent.putExtra("baiduCode", baiduLanModel.getBaiduCode());
        intent.putExtra("isKeda", baiduLanModel.getKeda_canPalySound());//记录用户点击选择的语种 是否具有播放声音

        intent.putExtra("change_lan", change_lan);

        mContext.sendBroadcast(intent);
    }

    /**
     * Marks the entry matching the stored code as selected, clears the others and refreshes the
     * adapter. An empty code leaves the previous marks. The popup is then anchored to the tapped
     * layout.
     */
    private void showPopup(View view, String startSelectedLanguage) {
        if (!TextUtils.isEmpty(startSelectedLanguage)) {
            for (int i = 0; i < baiduLanModels.size(); i++) {
                if (baiduLanModels.get(i).getNuance_code().equals(startSelectedLanguage)) {
                    baiduLanModels.get(i).setSelected(true);
                } else {
                    baiduLanModels.get(i).setSelected(false);
                }
            }

            adapter.setNewData(baiduLanModels);
        }

        if (useSmartPopup) {
            smartPopupWindow = SmartPopupWindow.Builder
                    .build(this, mPopupContentView)
                    .createPopupWindow();

            smartPopupWindow.showAtAnchorView(view, 2, 0);
        }
    }

    /**
     * Rebuilt on each Youdao run with the current source language's Youdao code.
     */
    OCRParameters ocrParameters;

    /**
     * Created with the activity on the main thread, so the Runnables that the Youdao callbacks
     * post through it run on the main thread.
     */
    Handler handler = new Handler();

    /**
     * Called from a worker thread. Builds line-mode parameters with a 100000 timeout and the
     * source language's Youdao code, encodes mBitmap as base64 JPEG, and starts recognition; both
     * the result and the error are applied on the main thread through handler.
     */
    private void startYoudaoRecognize() {
        // Resets the overlay base to the new photo, so no lines from an earlier image are carried
        // over.
        tempBitmap = mBitmap;

        ocrParameters = new OCRParameters.Builder()
                .source("youdaoocr")
                .timeout(100000)
                .type(OCRParameters.TYPE_LINE)
                .lanType(baiduLanModelFrom.getYoudao_ocr_code())
                .build();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imgData = baos.toByteArray();
        String imgBase64 = EncryptHelper.getBase64(imgData);

        // The base64 text must fit in 1.4 × 1024 × 1024 characters, about 1,468,006. Each pass
        // re-encodes at 10 lower quality. Example: 1,600,000 characters at quality 100 leads to a
        // retry at 90, and so on until the text fits.
        int quality = 100;
        // 逐步降低质量直到图片足够小
        while (imgBase64.length() > 1.4 * 1024 * 1024) {
            quality -= 10;

            baos = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            imgData = baos.toByteArray();
            imgBase64 = EncryptHelper.getBase64(imgData);
        }

        ImageOCRecognizer.getInstance(ocrParameters).recognize(imgBase64, new OCRListener() {
            @Override
            public void onResult(OCRResult ocrResult, String rawResult) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On the main thread: darken the base, dismiss the progress and clear the
                        // old lines before getResult adds the new ones.
                        tempBitmap = createPressDrawable();
                        dismissProgress();

                        photoResultCTOList.clear();
                        getResult(ocrResult);
                    }
                });
            }

            @Override
            public void onError(OcrErrorCode ocrError) {
                LogUtils.e(TAG, "code:" + ocrError.getCode() + ",message:" + ocrError.toString());
                // A recognition error clears the lines, shows a toast and returns to the camera.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();

                        photoResultCTOList.clear();
                        Toast.makeText(mContext, getString(R.string.tr_photo_trans_text_cannot_recognized), Toast.LENGTH_SHORT).show();
                        showTakePhotoLayout(null);
                    }
                });

            }
        });

    }

    /**
     * For a text-type result it only builds numbered text. For line results it also sends each
     * line and its box to doResult. No line regions gives a toast, the camera view and null;
     * otherwise the built string is returned.
     */
    private String getResult(OCRResult result) {
        StringBuilder strBuilder = new StringBuilder();
        int i = 1;
        if (OCRParameters.TYPE_TEXT.equals(result.getType())) {
            for (Region r : result.getRegions()) {
                for (Line l : r.getLines()) {
                    strBuilder.append("文本" + i++ + "： ");
                    for (Word w : l.getWords()) {
                        strBuilder.append(w.getText());
                        strBuilder.append(" ");
                    }
                    strBuilder.append("\n");
                }
            }

        } else {
            // Line counter across all regions, stored as each result's index.
            int j = 0;

            List<Region_Line> regionLineList = result.getRegions_Line();
            if (null != regionLineList && regionLineList.size() > 0) {
                for (Region_Line region : regionLineList) {
                    List<Line_Line> lines = region.getLines();

                    for (Line_Line l : lines) {
                        strBuilder.append("文本" + i++ + "： ");
                        strBuilder.append(l.getText());
                        strBuilder.append("\n");

                        // The corners become "x,y,width,height" for drawTextToBitmap. Example:
                        // left-bottom (10,120), right-bottom (210,122) and right-top (210,90) give
                        // "10,70,200,32": x 10, y 120 − 50, width 210 − 10, height 122 − 90.
                        Rect_Line box = l.getBoundingBox();
                        LogUtils.e(TAG, box.getLeftBottom().toString() + "  " + box.getRightBottom().toString() +
                                "  " + box.getRightTop().toString() + "  " + box.getLeftTop().toString());

                        // x,y,宽,高 供 drawTextToBitmap 使用
                        String boundingBox = box.getLeftBottom().x + "," + (box.getLeftBottom().y - 50) + "," + (box.getRightBottom().x
                                - box.getLeftBottom().x) + "," + (box.getRightBottom().y - box.getRightTop().y);

                        doResult(boundingBox, j, l.getText());

                        j++;
                    }

                }
            } else {
                Toast.makeText(mContext, getString(R.string.tr_photo_trans_text_cannot_recognized), Toast.LENGTH_SHORT).show();
                showTakePhotoLayout(null);
                return null;
            }

        }

        String text = strBuilder.toString();

        if (!TextUtils.isEmpty(text)) {
            text = text.substring(0, text.length() - 2);
        }

        return text;
    }


    /**
     * Runs on onCameraStopped's worker thread and passes mBitmap to callCloudVision; a null bitmap
     * or an exception is only logged, and the layout stays as it is.
     */
    public void startGoogle() {
        if (mBitmap != null) {
            try {

                callCloudVision(mBitmap);

            } catch (Exception e) {
                Log.d(TAG, "Image picking failed because " + e.getMessage());
            }
        } else {
            Log.d(TAG, "Image picker gave us a null image.");
        }
    }

    /**
     * Builds a Cloud Vision client with the Android HTTP transport, Gson, the key initializer and
     * the root URL from UrlCenter. It adds one AnnotateImageRequest holding the JPEG at quality 90
     * as base64, the source language as a hint, and TEXT_DETECTION with up to MAX_LABEL_RESULTS
     * results. The returned request has not been sent; LableDetectionTask executes it.
     */
    private Vision.Images.Annotate prepareAnnotationRequest(final Bitmap bitmap) throws IOException {
        HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
        GsonFactory jsonFactory = GsonFactory.getDefaultInstance();

        VisionRequestInitializer requestInitializer =
                new VisionRequestInitializer(CLOUD_VISION_API_KEY) {
                    /**
                     * Adds the package name and signing certificate to the HTTP headers.
                     */
                    @Override
                    protected void initializeVisionRequest(VisionRequest<?> visionRequest)
                            throws IOException {
                        super.initializeVisionRequest(visionRequest);

                        // The headers are computed for each request when it is initialized: the
                        // package name and the signature that PackageManagerUtils reads for it.
                        String packageName = getPackageName();
                        visionRequest.getRequestHeaders().set(ANDROID_PACKAGE_HEADER, packageName);

                        String sig = PackageManagerUtils.getSignature(getPackageManager(), packageName);

                        visionRequest.getRequestHeaders().set(ANDROID_CERT_HEADER, sig);
                    }
                };

        // The client goes to the root URL from UrlCenter instead of the library's built-in one.
        Vision.Builder builder = new Vision.Builder(httpTransport, jsonFactory, null);
        builder.setVisionRequestInitializer(requestInitializer);
        builder.setRootUrl(UrlCenter.GOOGLE_VISION_ROOT_URL);

        Vision vision = builder.build();

        BatchAnnotateImagesRequest batchAnnotateImagesRequest =
                new BatchAnnotateImagesRequest();
        batchAnnotateImagesRequest.setRequests(new ArrayList<AnnotateImageRequest>() {{
            AnnotateImageRequest annotateImageRequest = new AnnotateImageRequest();

            // Add the image
            Image base64EncodedImage = new Image();
            // Convert the bitmap to a JPEG
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();

            // Base64 encode the JPEG
            base64EncodedImage.encodeContent(imageBytes);
            annotateImageRequest.setImage(base64EncodedImage);

            ImageContext context = new ImageContext();
            List<String> languageHints = new ArrayList<>();
            languageHints.add(baiduLanModelFrom.getMicrosoft_translator_code());
            context.setLanguageHints(languageHints);
            annotateImageRequest.setImageContext(context);

            // add the features we want
            annotateImageRequest.setFeatures(new ArrayList<Feature>() {{
                Feature labelDetection = new Feature();
                labelDetection.setType("TEXT_DETECTION");
                labelDetection.setMaxResults(MAX_LABEL_RESULTS);
                add(labelDetection);
            }});

            // Add the list of one thing to the request
            add(annotateImageRequest);
        }});

        Vision.Images.Annotate annotateRequest =
                vision.images().annotate(batchAnnotateImagesRequest);
        // Turns off gzip for the request body.
        annotateRequest.setDisableGZipContent(true);
        Log.d(TAG, "created Cloud Vision request object, sending request");

        return annotateRequest;
    }

    /**
     * Executes the prepared request off the main thread. onPostExecute only passes the text to
     * doResult while the referenced activity still exists and is not finishing.
     */
    private class LableDetectionTask extends AsyncTask<Object, Void, String> {
        private final WeakReference<Ac_Photo_Translator> mActivityWeakReference;
        private Vision.Images.Annotate mRequest;

        LableDetectionTask(Ac_Photo_Translator activity, Vision.Images.Annotate annotate) {
            mActivityWeakReference = new WeakReference<>(activity);
            mRequest = annotate;
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                Log.d(TAG, "created Cloud Vision request object, sending request");
                // Any GoogleJsonResponseException, IOException or NullPointerException, including
                // one thrown inside convertResponseToString, is logged, and the fixed message
                // below is returned in place of recognized text.
                BatchAnnotateImagesResponse response = mRequest.execute();
                return convertResponseToString(response);

            } catch (GoogleJsonResponseException e) {
                Log.d(TAG, "failed to make API request because " + e.getContent());
            } catch (IOException | NullPointerException e) {
                Log.d(TAG, "failed to make API request because of other IOException " +
                        e.getMessage());
            }
            return "Cloud Vision API request failed. Check logs for details.";
        }

        protected void onPostExecute(String result) {
            Ac_Photo_Translator activity = mActivityWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                doResult(result);
            }
        }
    }

    /**
     * Building the request can throw IOException, which is only logged; otherwise a new
     * LableDetectionTask sends it.
     */
    private void callCloudVision(final Bitmap bitmap) {
        // Run the request in an async task
        try {
            AsyncTask<Object, Void, String> labelDetectionTask = new LableDetectionTask(this, prepareAnnotationRequest(bitmap));
            labelDetectionTask.execute();
        } catch (IOException e) {
            Log.d(TAG, "failed to make API request because of other IOException " +
                    e.getMessage());
        }
    }

    /**
     * Returns the full text of the first response. The walk over pages and blocks only builds
     * per-block text for the log: it takes the first paragraph of each block and adds a space
     * after words detected as en.
     */
    private static String convertResponseToString(BatchAnnotateImagesResponse response) {

        StringBuilder message = new StringBuilder("");

        // Only the first response is read. A response with no full text annotation, for example an
        // image without text, throws here, and LableDetectionTask treats that as a failed request.
        message.append(response.getResponses().get(0).getFullTextAnnotation().getText());
        List<Page> pages = response.getResponses().get(0).getFullTextAnnotation().getPages();

        if (null != pages) {
            for (Page page : pages) {
                for (Block block : page.getBlocks()) {
                    String blockText = "";
                    // 只取每个 block 的第一个段落
                    Paragraph paragraph = block.getParagraphs().get(0);

                    for (com.google.api.services.vision.v1.model.Word word : paragraph.getWords()) {
                        StringBuilder wordText = new StringBuilder();
                        String languageCode = "";

                        // A word with no detected language logs the exception, keeps an empty code
                        // and is joined without a space.
                        try {
                            languageCode = word.getProperty().getDetectedLanguages().get(0).getLanguageCode();
                        } catch (Exception e) {
                            LogUtils.e(TAG, "languageCode", e);
                        }

                        for (Symbol symbol : word.getSymbols()) {
                            wordText.append(symbol.getText());
                        }

                        if ("en".equals(languageCode)) {
                            blockText += wordText.toString() + " ";
                        } else {
                            blockText += wordText.toString();
                        }
                    }

                    LogUtils.e(TAG, blockText);
                }
            }
        }

        logE(TAG, message.toString());

        return message.toString();
    }

    /**
     * Splits long messages into 3072-character chunks, because logcat cuts long entries. Example:
     * 7000 characters print as 3072, 3072 and then the remaining 856. A null or empty tag or
     * message prints nothing.
     */
    public static void logE(String tag, String msg) {
        if (null == tag || "".equals(tag) || msg == null || "".equals(msg)) return;
        int segmentSize = 1024 * 3;
        long length = msg.length();
        if (length <= segmentSize) {
            // 长度小于等于限制直接打印
            LogUtils.e(tag, msg);
        } else {
            while (msg.length() > segmentSize) {
                // 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.replace(logContent, "");
                LogUtils.e(tag, logContent);
            }
            LogUtils.e(tag, msg);// 打印剩余日志
        }
    }

    /**
     * Translates the whole Cloud Vision text as one entry with index 0 and an empty box, saves it
     * and shows it as a text list through showPhotoResult, so drawTextToBitmap is never used on
     * this path. Google is checked before Microsoft here, and the progress is dismissed after
     * every callback, even a blank one.
     */
    private void doResult(String result) {

        LogUtils.e(TAG, result + "  " + result);

        // Cleared before translating, so the list shows only this image's single block.
        photoResultCTOList.clear();
        if (DeviceService.getInstance().validateOnlyGoogleTranslator(baiduLanModelFrom.getMicrosoft_translator_code(),
                baiduLanModelTo.getMicrosoft_translator_code())) {

            TransMain.getGoogleTransResult(result, baiduLanModelFrom.getMicrosoft_translator_code(),
                    baiduLanModelTo.getMicrosoft_translator_code(), new TransCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            if (null != data && !"".equals(data.trim())) {
                                LogUtils.e(TAG, data);

                                PhotoResultCTO photoResultCTO = new PhotoResultCTO();
                                photoResultCTO.setFromText(result);
                                photoResultCTO.setToText(data);
                                photoResultCTO.setIndex(0);
                                photoResultCTO.setPath(filePath);
                                photoResultCTO.setFromCode(baiduLanModelFrom.getMicrosoft_translator_code());
                                photoResultCTO.setToCode(baiduLanModelTo.getMicrosoft_translator_code());
                                photoResultCTO.setBoundingBox("");
                                photoResultCTOList.add(photoResultCTO);

                                ocrDao.insert(photoResultCTO);

                                showPhotoResult();
                            }

                            dismissProgress();
                        }
                    });

        } else if (DeviceService.getInstance().validateOnlyMicrosoftTranslator(baiduLanModelFrom.getMicrosoft_translator_code(),
                baiduLanModelTo.getMicrosoft_translator_code())) {

            TransMain.getMicrosoftTransResult(result, baiduLanModelFrom.getMicrosoft_translator_code(),
                    baiduLanModelTo.getMicrosoft_translator_code(), new TransCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            if (null != data && !"".equals(data.trim())) {
                                LogUtils.e(TAG, data);

                                PhotoResultCTO photoResultCTO = new PhotoResultCTO();
                                photoResultCTO.setFromText(result);
                                photoResultCTO.setToText(data);
                                photoResultCTO.setIndex(0);
                                photoResultCTO.setPath(filePath);
                                photoResultCTO.setFromCode(baiduLanModelFrom.getMicrosoft_translator_code());
                                photoResultCTO.setToCode(baiduLanModelTo.getMicrosoft_translator_code());
                                photoResultCTO.setBoundingBox("");
                                photoResultCTOList.add(photoResultCTO);

                                ocrDao.insert(photoResultCTO);

                                showPhotoResult();
                            }

                            dismissProgress();
                        }
                    });

        }
    }
}
