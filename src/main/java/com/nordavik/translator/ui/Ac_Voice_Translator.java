/*
 * Runs a two-language voice translation screen: it keeps a source and a target language code pair,
 * stores them in shared preferences, and shows the translation history from TransDao in a list.
 * Pressing one of the two speak areas sends manual start and end broadcasts. Broadcasts from
 * elsewhere in the app drive the UI through NewTransReciver: key start and end, new translations,
 * language changes, history reloads, Bluetooth connection state, and next or previous playback.
 * While a key session runs, voiceRunnable polls Constant.ASR_VOICE_VALUE and Constant.ASR_CONTENT
 * every 200 ms to draw a level image and the live text. Every language change goes through a
 * lookup in baiduLanModels, which initView fills, so initView must run before changeVoice, the
 * swap button, onActivityResult or the code-setting broadcast.
 */
package com.nordavik.translator.ui;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordavik.translator.R;
import com.nordavik.translator.adapter.VoiceTranslatorAdapter;
import com.nordavik.translator.constant.Constant;
import com.nordavik.translator.constant.LanguageConstant;
import com.nordavik.translator.core.BaseActivityList;
import com.nordavik.translator.database.TransDao;
import com.nordavik.translator.listener.CustomItemClickListener;
import com.nordavik.translator.model.BaiduLanModel;
import com.nordavik.translator.model.LoginModel;
import com.nordavik.translator.model.TransLateModel;
import com.nordavik.translator.service.DeviceService;
import com.nordavik.translator.utils.DeleteFileUtil;
import com.nordavik.translator.utils.LogUtils;
import com.nordavik.translator.utils.NetUtil;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Ac_Voice_Translator extends BaseActivityList {
    /**
     * isVoice is set to true in changeVoice and sent to the language picker. isLeft records which
     * side the last key-start broadcast came from: true for KEY_001 and false for KEY_002.
     */
    private boolean isVoice = true, isLeft;
    /**
     * These values serve as the picker's request codes and also as the "change_lan" extra values
     * that ACTION_TRANS_CODE_SETTING compares against, so both paths pick the side by the same
     * numbers.
     */
    private final int CHANGE_LAN_FROM = 1,CHANGE_LAN_TO = 2;
    /**
     * Each side has two codes. The trans*Code values match BaiduLanModel.getNuance_code and are
     * stored under sp_transfromcode and sp_transtocode; the transBaidu*Code values are the same
     * model's getBaiduCode. The defaults here hold only until initView reads the stored values.
     */
    private String transFromCode,transToCode = "eng-USA",transBaiduFromCode,transBaiduToCode = "en";
    private TransDao msgDao;
    /**
     * This list backs the adapter. The code reads offset and currentIndex from its size right
     * after adapter.addData, so it relies on the adapter holding this same list.
     * ACTION_TRANS_HISTORY_REFRESH replaces the reference and hands the new list to setNewData to
     * keep the two in step.
     */
    private ArrayList<TransLateModel> transLateModels = new ArrayList<>();
    private VoiceTranslatorAdapter voiceTranslatorAdapter;
    private String TAG = Ac_Voice_Translator.class.getSimpleName();
    /**
     * offset is the number of history rows loaded so far, and it is passed to queryMsg as the
     * paging start.
     */
    int offset = 0;
    /**
     * The receiver is registered at the end of initView and unregistered in onDestroy.
     */
    NewTransReciver newTransReciver;
    /**
     * The Handler is built while the activity is constructed, so voiceRunnable posts run on that
     * thread's looper, the main one, where the views can be touched.
     */
    private Handler handlerVoice = new Handler();
    /**
     * currentIndex is the list position that the next and previous broadcasts play from. Each
     * history load sets it to the last item.
     */
    private int currentIndex;
    /**
     * This stays null until initView parses LanguageConstant.JSON_TRANSLATION. Every code-to-label
     * lookup walks this list in order.
     */
    private ArrayList<BaiduLanModel> baiduLanModels;

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.imgVoice)
    ImageView imgVoice;

    @BindView(R.id.tvTransFrom)
    TextView tvTransFrom;

    @BindView(R.id.layTitleTransFrom)
    LinearLayout layTitleTransFrom;

    @BindView(R.id.layTitleTransTo)
    LinearLayout layTitleTransTo;

    @BindView(R.id.tvTransTo)
    TextView tvTransTo;


    @BindView(R.id.layBottom)
    RelativeLayout layBottom;

    @BindView(R.id.layVoice)
    LinearLayout layVoice;

    @BindView(R.id.tvVoiceContent)
    TextView tvVoiceContent;

    @BindView(R.id.tvTapTips)
    TextView tvTapTips;

    @BindView(R.id.imgChange)
    ImageView imgChange;

    /**
     * Area A is the source-language speak button and area B the target one; setOnTouch turns
     * presses on them into manual start and end broadcasts.
     */
    @BindView(R.id.ll_speak_languageA)
    LinearLayout ll_speak_languageA; //活动区域
    @BindView(R.id.iv_left_speak_mic)
    ImageView iv_left_speak_mic; //活动区域
    @BindView(R.id.ll_speak_languageB)
    LinearLayout ll_speak_languageB; //活动区域
    @BindView(R.id.iv_right_speak_mic)
    ImageView iv_right_speak_mic; //活动区域
    @BindView(R.id.tvLanFrom)
    TextView tvLanFrom;
    @BindView(R.id.tvLanFromInput)
    TextView tvLanFromInput;
    @BindView(R.id.tvLanTo)
    TextView tvLanTo;
    @BindView(R.id.tvLanToInput)
    TextView tvLanToInput;
    /**
     * The text inside layoutNeterror shows either the Bluetooth not-connected tip or
     * unable_to_connect, depending on which check last set it.
     */
    @BindView(R.id.tv_connect_errormsg)
    TextView tv_connect_errormsg;
    /**
     * Butterknife routes the five listed view ids here. Language pickers return through
     * onActivityResult, and the swap button changes state directly.
     */
    @OnClick(value = {R.id.img_bluetoot_setting,R.id.layTitleTransTo,R.id.layTitleTransFrom,R.id.img_back,R.id.imgChange})
    public void onClick(View v){
        Intent it;
        switch (v.getId()){
            case R.id.img_bluetoot_setting:
            {
                setSppOption();
            }
            break;
            // The swap exchanges the two codes first and then relabels each side by lookup. For
            // example, from cmn-CHN to eng-USA becomes from eng-USA to cmn-CHN, and both sides are
            // then persisted with their second codes. Each matching model sends
            // ACTION_TRANS_CODE_MODIFY, so a normal swap sends it twice. A code missing from the
            // table stays swapped in memory but is neither relabelled nor stored.
            case R.id.imgChange:{
                String code = transToCode;
                transToCode = transFromCode;
                transFromCode = code;
                // The loop has no break, so it visits every model and can find both sides. Because
                // of the else-if, when both codes are equal only the target side is updated.
                for (int k = 0; k < baiduLanModels.size(); k++){
                    if (baiduLanModels.get(k).getNuance_code().equals(transToCode)){
                        BaiduLanModel model = baiduLanModels.get(k);
                        tvTransTo.setText(model.getShowName());
                        transToCode = model.getNuance_code();
                        transBaiduToCode = model.getBaiduCode();
                        tvLanTo.setText(model.getShowName());
                        SharedPreferencesUtil.putString("translatorSpName", "sp_transtocode", transToCode);
                        SharedPreferencesUtil.putString("translatorSpName", "transBaiduToCode", transBaiduToCode);
                        sendBroadcast(new Intent("ACTION_TRANS_CODE_MODIFY"));
                    }
                    else if (baiduLanModels.get(k).getNuance_code().equals(transFromCode)){
                        BaiduLanModel model = baiduLanModels.get(k);
                        tvTransFrom.setText(model.getShowName());
                        transFromCode = model.getNuance_code();
                        transBaiduFromCode = model.getBaiduCode();
                        tvLanFrom.setText(model.getShowName());
                        SharedPreferencesUtil.putString("translatorSpName", "sp_transfromcode", transFromCode);
                        SharedPreferencesUtil.putString("translatorSpName", "transBaiduFromCode", transBaiduFromCode);
                        sendBroadcast(new Intent("ACTION_TRANS_CODE_MODIFY"));
                    }
                }

            }
            break;
            case R.id.img_back:
                finish();
                break;
            case R.id.layTitleTransTo:
                // The picker gets the current code of the side being changed, and the request code
                // tells onActivityResult which side to update.
                it = new Intent(this, Ac_ChangeTransLan.class);
                it.putExtra("isVoice",isVoice);
                it.putExtra("code",transToCode);
                startActivityForResult(it,CHANGE_LAN_TO);
                break;
            case R.id.layTitleTransFrom:
                it = new Intent(this, Ac_ChangeTransLan.class);
                it.putExtra("isVoice",isVoice);
                it.putExtra("code",transFromCode);
                startActivityForResult(it,CHANGE_LAN_FROM);
                break;
        }
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // ac_voice_translator is the screen layout whose ids the @BindView fields above refer to.
        return R.layout.ac_voice_translator;
    }

    /**
     * Shows or hides the network error bar and then tells other components the new state. The
     * bar's tap opens the system wireless settings. While no device is connected, the bar keeps
     * the Bluetooth tip that initData shows.
     */
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // getInstance can be null because initView starts DeviceService only when none exists, and
        // the service may not be up yet.
        boolean deviceConnected = DeviceService.getInstance() != null && DeviceService.getInstance().isConnectedDevice();
        if (deviceConnected && isNetConnect()){
            findViewById(R.id.layoutNeterror).setVisibility(View.GONE);
            tv_connect_errormsg.setText(R.string.unable_to_connect);
        }else if (deviceConnected) {
            findViewById(R.id.layoutNeterror).setVisibility(View.VISIBLE);
            tv_connect_errormsg.setText(R.string.unable_to_connect);
            findViewById(R.id.layoutNeterror).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
        }
        // The network broadcast goes out whatever the device state, even when the bar is left as
        // it was.
        if (isNetConnect()){
            sendBroadcast(new Intent("ACTION_NET_CONNECT_CHANGE_CONNECT"));
        }else {
            sendBroadcast(new Intent("ACTION_NET_CONNECT_CHANGE_UNCONNECT"));
        }
    }


    @Override
    public void initView() {
        // The service is started only if no instance exists yet; until it runs, initData shows
        // the device as not connected.
        if (DeviceService.getInstance() == null) {
            startService(new Intent(mContext, DeviceService.class));
        }
        LogUtils.e(TAG, "startService DeviceService");
        // FLAG_KEEP_SCREEN_ON keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        msgDao = new TransDao(this);
        // A stored code that is missing or blank falls back to cmn-CHN for the source or eng-USA
        // for the target, and the fallback is written back so later reads find it.
        transFromCode = SharedPreferencesUtil.getString("translatorSpName",
                "sp_transfromcode");
        transToCode = SharedPreferencesUtil.getString("translatorSpName",
                "sp_transtocode");
        if (transFromCode == null || "".equals(transFromCode.trim())) {
            transFromCode = "cmn-CHN";
            SharedPreferencesUtil.putString("translatorSpName",
                    "sp_transfromcode", "cmn-CHN");
        }
        if (transToCode == null || "".equals(transToCode.trim())) {
            transToCode = "eng-USA";
            SharedPreferencesUtil.putString("translatorSpName",
                    "sp_transtocode", "eng-USA");
        }
        LogUtils.e(TAG, "transFromCode:" + transFromCode);
        LogUtils.e(TAG, "transToCode:" + transToCode);
        LanguageConstant.initLang(mContext);
        // "zh" is the source's second code unless the loop below finds the source model. The
        // target keeps the field default "en" in the same case, and its labels then keep their
        // layout text.
        transBaiduFromCode = "zh";
        Type type = new TypeToken<ArrayList<BaiduLanModel>>() {
        }.getType();
        Gson gson = new Gson();
        baiduLanModels = gson.fromJson(LanguageConstant.JSON_TRANSLATION, type);
        // The two checks are separate ifs, so one model can fill both sides when the source and
        // target codes are equal. Only the second codes are written back here, because the first
        // ones were stored above.
        for (int i = 0; i < baiduLanModels.size(); i++){
            BaiduLanModel model = baiduLanModels.get(i);
            if (model.getNuance_code().equals(transFromCode)){
                tvLanFrom.setText(model.getShowName());
                transFromCode = model.getNuance_code();
                transBaiduFromCode = model.getBaiduCode();
                tvTransFrom.setText(model.getShowName());
                LogUtils.e(TAG, "transFromCode1:" + transFromCode);
                SharedPreferencesUtil.putString("translatorSpName", "transBaiduFromCode", transBaiduFromCode);
            }
            if (model.getNuance_code().equals(transToCode)){
                tvLanTo.setText(model.getShowName());
                transToCode = model.getNuance_code();
                transBaiduToCode = model.getBaiduCode();
                tvTransTo.setText(model.getShowName());
                SharedPreferencesUtil.putString("translatorSpName", "transBaiduToCode", transBaiduToCode);
            }
        }
        // These are the actions NewTransReciver handles; an action not in this filter never
        // reaches it.
        newTransReciver = new NewTransReciver();
        IntentFilter i = new IntentFilter("ACTION_TRANS_ADD");
        i.addAction("ACTION_AXX_KEY_001");
        i.addAction("ACTION_AXX_KEY_002");
        i.addAction("ACTION_AXX_END_001");
        i.addAction("ACTION_AXX_END_002");
        i.addAction("ACTION_TRANS_CODE_SETTING");
        i.addAction("ACTION_TRANS_HISTORY_REFRESH");
        i.addAction("ACTION_BLUETOOTH_CONNECT_SUCCESS");
        i.addAction("ACTION_BLUETOOTH_CONNECT_FAIL");
        i.addAction("ACTION_BLUETOOTH_UNCONNECT");
        i.addAction("ACTION_BEL_COMMON_NEXT");
        i.addAction("ACTION_BEL_COMMON_PREVIOUS");
        // From API 33 a registration must state whether other apps can deliver to the receiver.
        // RECEIVER_NOT_EXPORTED keeps their broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(newTransReciver, i, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(newTransReciver, i);
        }
        LogUtils.e(TAG, "registerReceiver end");
    }

    /**
     * An empty address gives null, and a null address throws on equals. Any other string goes to
     * getRemoteDevice on the default adapter, which rejects a malformed address with
     * IllegalArgumentException.
     */
    public BluetoothDevice getDevice(String address){
        if (address.equals("")){
            return null;
        }else {
            BluetoothAdapter bd = BluetoothAdapter.getDefaultAdapter();
            return bd.getRemoteDevice(address);
        }
    }

    /**
     * Returns a new model with uid 1 on each call. The history queries here take their uid from
     * TransDao.getLoginModel instead.
     */
    public LoginModel getLoginModel() {
        LoginModel loginModel = new LoginModel();
        loginModel.setUid(1);
        return loginModel;
    }

    @Override
    public void initData() {
        // A tap on a row hands that TransLateModel to DeviceService.autoPlay, so the service
        // instance must exist by the time the user taps.
        voiceTranslatorAdapter = new VoiceTranslatorAdapter(transLateModels, new CustomItemClickListener() {
            @Override
            public void onItemClickListener(View v, int pos) {
                DeviceService.getInstance().autoPlay(transLateModels.get(pos));
            }
        });
        // Load-more is off; older history comes in only through pull-to-refresh in onRefresh.
        voiceTranslatorAdapter.setEnableLoadMore(false);
        voiceTranslatorAdapter.setHeaderFooterEmpty(true, true);
        initList(voiceTranslatorAdapter);
        // The list starts scrolled to its last row, where new translations are appended.
        recyclerView.scrollToPosition(voiceTranslatorAdapter.getItemCount() - 1);
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // changeVoice relabels both speak areas and attaches their touch handlers.
        changeVoice();
        // Without a connected device the bar shows the Bluetooth tip and a tap opens Bluetooth
        // settings. With a device connected, the bar appears only when offline, and a tap then
        // opens wireless settings.
        if (DeviceService.getInstance() == null || !DeviceService.getInstance().isConnectedDevice()) {
            findViewById(R.id.layoutNeterror).setVisibility(View.VISIBLE);
            tv_connect_errormsg.setText(R.string.text_bluetooth_deivce_no_connect_tip);
            findViewById(R.id.layoutNeterror).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBluetooth();
                }
            });
        } else {
            if (isNetConnect()){
                findViewById(R.id.layoutNeterror).setVisibility(View.GONE);
                tv_connect_errormsg.setText(R.string.unable_to_connect);
            }else {
                findViewById(R.id.layoutNeterror).setVisibility(View.VISIBLE);
                tv_connect_errormsg.setText(R.string.unable_to_connect);
                findViewById(R.id.layoutNeterror).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                });
            }
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets the settings screen open in its own task. Any failure to launch
     * is only logged, so the tap then does nothing visible.
     */
    private void openBluetooth() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * A wifi or mobile network counts as connected. Any other value returned by NetUtil counts as
     * offline.
     */
    @Override
    public boolean isNetConnect()
    {
        boolean flagConnected = true;
        int mMobile = NetUtil.getNetWorkState(this);
        if (mMobile == NetUtil.NETWORK_WIFI) {
            flagConnected = true;
        } else if (mMobile == NetUtil.NETWORK_MOBILE) {
            flagConnected = true;
        } else {
            flagConnected = false;
        }
        return flagConnected;
    }

    @Override
    public void onRefresh() {
        // queryMsg gets the current offset as the paging start, and the rows it returns are
        // inserted at position 0, above the rows already shown. For example, with offset 20 and 10
        // rows returned, the list grows to 30, offset becomes 30 and currentIndex becomes 29.
        List<TransLateModel> temp = msgDao.queryMsg(TransDao.getLoginModel().getUid() + "", offset);
        // The refresh spinner stops before the data is added, even when the query returns nothing.
        customRefreshHelper.refreshComplete();
        if (temp.size() > 0) {
            voiceTranslatorAdapter.addData(0,temp);
        }
        offset = transLateModels.size();
        currentIndex = offset - 1;
        // offset stays 0 only when there is no history at all, and the cached tts directory under
        // the app's Documents folder is then deleted.
        if (offset <= 0) {
            DeleteFileUtil.deleteDirectory(mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + File.separator + "ai_translator" + File.separator + "tts" + File.separator);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows SetSppOptionDialog. None of its four callbacks changes anything in this activity.
     */
    private void setSppOption() {
        SetSppOptionDialog setSppOptionDialog = new SetSppOptionDialog(this);
        setSppOptionDialog.setOnItemClick(new SetSppOptionDialog.OnItemClick() {
            @Override
            public void onNormalClick() {
            }

            @Override
            public void onInCallClick() {
            }

            @Override
            public void onInCommunicationClick() {
            }

            @Override
            public void onCancelClick() {
            }
        });
        setSppOptionDialog.show();
    }

    /**
     * Only the speak-area labels are set here; the title labels were set by initView. The else-if
     * means that when both codes are equal only the target label is set.
     */
    private void changeVoice() {
        isVoice = true;
        for (int i = 0; i < baiduLanModels.size(); i++){
            if (baiduLanModels.get(i).getNuance_code().equals(transToCode)){
                BaiduLanModel model = baiduLanModels.get(i);
                tvLanTo.setText(model.getShowName());
            }else if (baiduLanModels.get(i).getNuance_code().equals(transFromCode)){
                BaiduLanModel model = baiduLanModels.get(i);
                tvLanFrom.setText(model.getShowName());
            }
        }
        setOnTouch();
    }

    /**
     * Both handlers return true for every event. Consuming ACTION_DOWN this way is what makes the
     * view keep getting the move and up events that follow.
     */
    private void setOnTouch() {
        ll_speak_languageA.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ll_speak_languageA.setBackgroundResource(R.drawable.btn_chat_speak_blue_pressed);
                        tvLanFrom.setTextColor(getResources().getColor(R.color.white));
                        tvLanFromInput.setTextColor(getResources().getColor(R.color.white));
                        iv_left_speak_mic.setImageResource(R.drawable.icon_chat_mic_white);
                        // The start broadcast is sent only while online, but the end broadcast on
                        // release is always sent, so an end can arrive without a start.
                        if (isNetConnect()) {
                            sendTransBroadcast("ACTION_AXX_KEY_001_MANUAL");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        ll_speak_languageA.setBackgroundResource(R.drawable.btn_chat_speak_blue_normal);
                        tvLanFrom.setTextColor(getResources().getColor(R.color._28A2F5));
                        tvLanFromInput.setTextColor(getResources().getColor(R.color._28A2F5));
                        iv_left_speak_mic.setImageResource(R.drawable.icon_chat_mic_gray);
                        sendTransBroadcast("ACTION_AXX_END_001_MANUAL");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //手指向上活动
                        if (event.getY() < 0) {
                            tvTapTips.setText(getString(R.string.btTapTips));
                            tvTapTips.setBackgroundResource(R.drawable.te54853_shape);
                        } else {
                            tvTapTips.setBackgroundResource(android.R.color.transparent);
                            tvTapTips.setText(getString(R.string.tapTips));
                        }
                        break;
                    // ACTION_CANCEL lands here, and so do a second finger's events, because
                    // getAction is not masked and their values carry the pointer index. Each of
                    // them resets the look and ends the session like a release.
                    default:
                        ll_speak_languageA.setBackgroundResource(R.drawable.btn_chat_speak_blue_normal);
                        tvLanFrom.setTextColor(getResources().getColor(R.color._28A2F5));
                        tvLanFromInput.setTextColor(getResources().getColor(R.color._28A2F5));
                        iv_left_speak_mic.setImageResource(R.drawable.icon_chat_mic_gray);
                        sendTransBroadcast("ACTION_AXX_END_001_MANUAL");
                        break;
                }
                return true;

            }
        });

        // This mirrors area A for the target side, using the KEY_002 and END_002 manual actions
        // and the red drawables.
        ll_speak_languageB.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ll_speak_languageB.setBackgroundResource(R.drawable.btn_chat_speak_red_pressed);
                        tvLanTo.setTextColor(getResources().getColor(R.color.white));
                        tvLanToInput.setTextColor(getResources().getColor(R.color.white));
                        iv_right_speak_mic.setImageResource(R.drawable.icon_chat_mic_white);
                        if (isNetConnect()) {
                            sendTransBroadcast("ACTION_AXX_KEY_002_MANUAL");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        ll_speak_languageB.setBackgroundResource(R.drawable.btn_chat_speak_red_normal);
                        tvLanTo.setTextColor(getResources().getColor(R.color._E79422));
                        tvLanToInput.setTextColor(getResources().getColor(R.color._E79422));
                        iv_right_speak_mic.setImageResource(R.drawable.icon_chat_mic_red);
                        sendTransBroadcast("ACTION_AXX_END_002_MANUAL");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //手指向上活动
                        if (event.getY() < 0) {
                            tvTapTips.setText(getString(R.string.btTapTips));
                            tvTapTips.setBackgroundResource(R.drawable.te54853_shape);
                        } else {
                            tvTapTips.setBackgroundResource(android.R.color.transparent);
                            tvTapTips.setText(getString(R.string.tapTips));
                        }
                        break;
                    default:
                        ll_speak_languageB.setBackgroundResource(R.drawable.btn_chat_speak_red_normal);
                        tvLanTo.setTextColor(getResources().getColor(R.color._E79422));
                        tvLanToInput.setTextColor(getResources().getColor(R.color._E79422));
                        iv_right_speak_mic.setImageResource(R.drawable.icon_chat_mic_red);
                        sendTransBroadcast("ACTION_AXX_END_002_MANUAL");
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed here, so no broadcast reaches views of a destroyed activity.
        super.onDestroy();
        unregisterReceiver(newTransReciver);
        // A key start without its end leaves the meter posted; it stops with the screen.
        handlerVoice.removeCallbacks(voiceRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The returned code is looked up in the table, the first match
        // wins and the loop breaks, and a code that is not in the table changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHANGE_LAN_FROM:{
                    for (int i = 0; i < baiduLanModels.size(); i++){
                        if (baiduLanModels.get(i).getNuance_code().equals(data.getStringExtra("code"))){
                            BaiduLanModel model = baiduLanModels.get(i);
                            tvTransFrom.setText(model.getShowName());
                            transFromCode = model.getNuance_code();
                            transBaiduFromCode = model.getBaiduCode();
                            tvLanFrom.setText(model.getShowName());
                            SharedPreferencesUtil.putString("translatorSpName", "sp_transfromcode", transFromCode);
                            SharedPreferencesUtil.putString("translatorSpName", "transBaiduFromCode", transBaiduFromCode);
                            sendBroadcast(new Intent("ACTION_TRANS_CODE_MODIFY"));
                            break;
                        }
                    }
                }
                break;
                // The target branch does the same as the source branch, but writes the target
                // fields and the sp_transtocode and transBaiduToCode keys.
                case CHANGE_LAN_TO:{
                    for (int i = 0; i < baiduLanModels.size(); i++){
                        if (baiduLanModels.get(i).getNuance_code().equals(data.getStringExtra("code"))){
                            BaiduLanModel model = baiduLanModels.get(i);
                            tvTransTo.setText(model.getShowName());
                            transToCode = model.getNuance_code();
                            transBaiduToCode = model.getBaiduCode();
                            tvLanTo.setText(model.getShowName());
                            SharedPreferencesUtil.putString("translatorSpName", "sp_transtocode", transToCode);
                            SharedPreferencesUtil.putString("translatorSpName", "transBaiduToCode", transBaiduToCode);
                            sendBroadcast(new Intent("ACTION_TRANS_CODE_MODIFY"));
                            break;
                        }
                    }
                }
                    break;
            }
        }
    }

    public void sendTransBroadcast(String action) {
        // The broadcast carries only the action, with no extras.
        sendBroadcast(new Intent(action));
    }

    private class NewTransReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new model is appended at the current end. For example, with 5 items it goes in
            // at 5, the list grows to 6 and offset becomes 6. currentIndex does not move, so next
            // and previous go on from where they were.
            if ("ACTION_TRANS_ADD".equals(intent.getAction())) {
                TransLateModel model = (TransLateModel) intent.getSerializableExtra("transLateModel");
                offset = transLateModels.size();
                voiceTranslatorAdapter.addData(offset, model);
                offset = transLateModels.size();
                recyclerView.scrollToPosition(voiceTranslatorAdapter.getItemCount() - 1);
            } else if ("ACTION_AXX_KEY_001".equals(intent.getAction())) {
                layVoice.setVisibility(View.VISIBLE);
                tvVoiceContent.setText("");
                imgVoice.setVisibility(View.VISIBLE);
                isLeft = true;
                ll_speak_languageA.setBackgroundResource(R.drawable.btn_chat_speak_blue_pressed);
                tvLanFrom.setTextColor(getResources().getColor(R.color.white));
                tvLanFromInput.setTextColor(getResources().getColor(R.color.white));
                iv_left_speak_mic.setImageResource(R.drawable.icon_chat_mic_white);
                Constant.ASR_CONTENT = "";
                voiceRunnable.run();//启动

            } else if ("ACTION_AXX_END_001".equals(intent.getAction())) {
                imgVoice.setVisibility(View.GONE);
                layVoice.setVisibility(View.GONE);
                tvTapTips.setText(getString(R.string.tapTips));
                ll_speak_languageA.setBackgroundResource(R.drawable.btn_chat_speak_blue_normal);
                tvLanFrom.setTextColor(getResources().getColor(R.color._28A2F5));
                tvLanFromInput.setTextColor(getResources().getColor(R.color._28A2F5));
                iv_left_speak_mic.setImageResource(R.drawable.icon_chat_mic_gray);
                Constant.ASR_CONTENT = "";
                tvVoiceContent.setText("");//重置为空
                if (handlerVoice != null) {//移除定时器
                    handlerVoice.removeCallbacks(voiceRunnable);
                }
            } else if ("ACTION_AXX_KEY_002".equals(intent.getAction())) {
                layVoice.setVisibility(View.VISIBLE);
                imgVoice.setVisibility(View.VISIBLE);
                tvVoiceContent.setText("");
                isLeft = false;
                ll_speak_languageB.setBackgroundResource(R.drawable.btn_chat_speak_red_pressed);
                tvLanTo.setTextColor(getResources().getColor(R.color.white));
                tvLanToInput.setTextColor(getResources().getColor(R.color.white));
                iv_right_speak_mic.setImageResource(R.drawable.icon_chat_mic_white);
                Constant.ASR_CONTENT = "";
                voiceRunnable.run();//启动
            } else if ("ACTION_AXX_END_002".equals(intent.getAction())) {
                imgVoice.setVisibility(View.GONE);
                layVoice.setVisibility(View.GONE);
                tvTapTips.setText(getString(R.string.tapTips));
                ll_speak_languageB.setBackgroundResource(R.drawable.btn_chat_speak_red_normal);
                tvLanTo.setTextColor(getResources().getColor(R.color._FF6311));
                tvLanToInput.setTextColor(getResources().getColor(R.color._FF6311));
                iv_right_speak_mic.setImageResource(R.drawable.icon_chat_mic_red);
                Constant.ASR_CONTENT = "";
                tvVoiceContent.setText("");
                if (handlerVoice != null) {//移除定时器
                    handlerVoice.removeCallbacks(voiceRunnable);
                }
            } else if ("ACTION_TRANS_CODE_SETTING".equals(intent.getAction())) {
                int code = intent.getIntExtra("change_lan", -1);
                if (code == CHANGE_LAN_FROM){
                    for (int i = 0; i < baiduLanModels.size(); i++){
                        if (baiduLanModels.get(i).getNuance_code().equals(intent.getStringExtra("code"))){
                            BaiduLanModel model = baiduLanModels.get(i);
                            tvTransFrom.setText(model.getShowName());
                            transFromCode = model.getNuance_code();
                            transBaiduFromCode = model.getBaiduCode();
                            tvLanFrom.setText(model.getShowName());
                            SharedPreferencesUtil.putString("translatorSpName", "sp_transfromcode", transFromCode);
                            SharedPreferencesUtil.putString("translatorSpName", "transBaiduFromCode", transBaiduFromCode);
                            sendBroadcast(new Intent("ACTION_TRANS_CODE_MODIFY"));
                            break;
                        }
                    }

                }else if(code == CHANGE_LAN_TO){
                    for (int i = 0; i < baiduLanModels.size(); i++){
                        if (baiduLanModels.get(i).getNuance_code().equals(intent.getStringExtra("code"))){
                            BaiduLanModel model = baiduLanModels.get(i);
                            tvTransTo.setText(model.getShowName());
                            transToCode = model.getNuance_code();
                            transBaiduToCode = model.getBaiduCode();
                            tvLanTo.setText(model.getShowName());
                            SharedPreferencesUtil.putString("translatorSpName", "sp_transtocode", transToCode);
                            SharedPreferencesUtil.putString("translatorSpName", "transBaiduToCode", transBaiduToCode);
                            sendBroadcast(new Intent("ACTION_TRANS_CODE_MODIFY"));
                            break;
                        }
                    }
                }
            } else if ("ACTION_TRANS_HISTORY_REFRESH".equals(intent.getAction())) {
                //刷新最新数据
                offset = 0;
                transLateModels = msgDao.queryMsg(TransDao.getLoginModel().getUid() + "", offset);
                customRefreshHelper.refreshComplete();
                voiceTranslatorAdapter.setNewData(transLateModels);
                offset = transLateModels.size();
                currentIndex = offset - 1;
                recyclerView.scrollToPosition(voiceTranslatorAdapter.getItemCount() - 1);
            }else if ("ACTION_BLUETOOTH_CONNECT_SUCCESS".equals(intent.getAction())) {
                if (isNetConnect()){
                    findViewById(R.id.layoutNeterror).setVisibility(View.GONE);
                    tv_connect_errormsg.setText(R.string.unable_to_connect);
                }else {
                    findViewById(R.id.layoutNeterror).setVisibility(View.VISIBLE);
                    tv_connect_errormsg.setText(R.string.unable_to_connect);
                    findViewById(R.id.layoutNeterror).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    });
                }
            }else if ("ACTION_BLUETOOTH_CONNECT_FAIL".equals(intent.getAction())||
                    "ACTION_BLUETOOTH_UNCONNECT".equals(intent.getAction())) {
                // As in initData, the Bluetooth tip takes the bar whatever the network state.
                findViewById(R.id.layoutNeterror).setVisibility(View.VISIBLE);
                tv_connect_errormsg.setText(R.string.text_bluetooth_deivce_no_connect_tip);
                findViewById(R.id.layoutNeterror).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBluetooth();
                    }
                });
            } else if ("ACTION_BEL_COMMON_NEXT".equals(intent.getAction())) {
                if (currentIndex < transLateModels.size() - 1) {
                    currentIndex++;
                    recyclerView.scrollToPosition(currentIndex);
                    DeviceService.getInstance().autoPlay(transLateModels.get(currentIndex));
                }
            } else if ("ACTION_BEL_COMMON_PREVIOUS".equals(intent.getAction())) {
                // PREVIOUS stops at position 0, so currentIndex never goes negative.
                if (currentIndex > 0) {
                    currentIndex--;
                    recyclerView.scrollToPosition(currentIndex);
                    DeviceService.getInstance().autoPlay(transLateModels.get(currentIndex));
                }
            }
        }
    }

    //语音识别时音量显示
    private float voiceValue = 0.0f;
    /**
     * Each ASR_TYPE string has its own level scale, checked from low to high so the first
     * threshold passed picks the image. For example, in the branch with steps at 80, 150, 300, 450
     * and 600, a value of 200 selects ic_recoard_yellow_3. In the branches topped at 90 and at 30,
     * a value at or above the top keeps the previous image. For an unknown type only the text is
     * refreshed.
     */
    private Runnable voiceRunnable = new Runnable() {
        @Override
        public void run() {
            voiceValue = Constant.ASR_VOICE_VALUE;
            tvVoiceContent.setText(Constant.ASR_CONTENT);
            if ("nuance".equals(Constant.ASR_TYPE)) {
                if (voiceValue < 18) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_5);
                } else if (voiceValue < 36) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_4);
                } else if (voiceValue < 54) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_3);
                } else if (voiceValue < 72) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_2);
                } else if (voiceValue < 90) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_1);
                }
            } else if ("lingyun".equals(Constant.ASR_TYPE)) {
                if (voiceValue < 1.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_1);
                } else if (voiceValue < 2.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_2);
                } else if (voiceValue < 3.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_3);
                } else if (voiceValue < 4.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_4);
                } else if (voiceValue >= 4.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_5);
                }
            } else if ("baidu".equals(Constant.ASR_TYPE)) {
                if (voiceValue < 0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_0);
                } else if (voiceValue < 80) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_1);
                } else if (voiceValue < 150) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_2);
                } else if (voiceValue < 300) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_3);
                } else if (voiceValue < 450) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_4);
                } else if (voiceValue < 600) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_5);
                } else if (voiceValue >= 600) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_6);
                }
            } else if ("keda".equals(Constant.ASR_TYPE)) {
                if (voiceValue < 6.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_1);
                } else if (voiceValue < 12.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_2);
                } else if (voiceValue < 18.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_3);
                } else if (voiceValue < 24.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_4);
                } else if (voiceValue < 30.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_5);
                }
            } else if ("microsoft".equals(Constant.ASR_TYPE)) {
                if (voiceValue < 1.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_1);
                } else if (voiceValue < 2.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_2);
                } else if (voiceValue < 3.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_3);
                } else if (voiceValue < 4.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_4);
                } else if (voiceValue >= 4.0) {
                    imgVoice.setImageResource(R.mipmap.ic_recoard_yellow_5);
                }
            }
            // The runnable reposts itself unconditionally. Only the END handlers and onDestroy
            // stop it, through removeCallbacks.
            handlerVoice.postDelayed(this, 200); //每隔200ms执行
        }
    };
}
