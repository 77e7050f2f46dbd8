/*
 * Runs the app's splash screen and, on every launch, fetches encrypted system configuration into
 * local preferences. If the SP_IS_APP_RESTART flag is set, it clears the flag and opens Ac_Main at
 * once. Otherwise it shows the welcome layout, applies the language and, after DELAY, stores a
 * LoginModel with uid 1, sets is_welcome_page_start and opens Ac_Main. In both cases a background
 * thread posts systemModel=android to the config endpoint. The record_secert entry in the reply is
 * used as the AES key to decrypt each recognised entry, which is saved under its own key in
 * translatorSpName, with SystemConfigConstant.init called before the request and after the reply.
 */
package com.nordavik.translator.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.nordavik.translator.MyApp;
import com.nordavik.translator.R;
import com.nordavik.translator.constant.SystemConfigConstant;
import com.nordavik.translator.constant.UrlCenter;
import com.nordavik.translator.core.BaseViewList;
import com.nordavik.translator.core.http.MyHttpUtils;
import com.nordavik.translator.core.model.BaseListModel;
import com.nordavik.translator.core.model.BaseModel;
import com.nordavik.translator.model.LoginModel;
import com.nordavik.translator.model.SysConfigVo;
import com.nordavik.translator.utils.AESCipher;
import com.nordavik.translator.utils.LanguageUtil;
import com.nordavik.translator.utils.LogUtils;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xutil.app.ActivityUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *欢迎页面
 */
public class Ac_Welcome extends Activity {

    /**
     * Splash duration in milliseconds, so the welcome layout stays up for 1.7 seconds before
     * Ac_Main is opened.
     */
    private static final long DELAY = 1700;
    /**
     * Created when the activity is constructed, so it is bound to that thread's looper and the
     * delayed runnable runs there too; onDestroy clears it, which ties any pending navigation to
     * this activity's lifetime.
     */
    private Handler handler = new Handler();
    private static final String TAG = "Ac_Welcome";
    private String userId;
    Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentActivity = this;

        // Defaults to false when the key is absent, so a first launch always takes the
        // welcome-page branch.
        if (SharedPreferencesUtil.getBoolean("translatorSpName", "SP_IS_APP_RESTART", false)) {
            super.onCreate(savedInstanceState);
            // The flag is cleared before navigating, so a set flag skips the splash for one launch
            // only; the next cold start shows the welcome page again.
            SharedPreferencesUtil.putBoolean("translatorSpName", "SP_IS_APP_RESTART", false);
            // No layout is set on this path; the activity only starts Ac_Main and finishes, though
            // the config thread below is still started.
            ActivityUtils.startActivity(Ac_Main.class);
            finish();
        } else {
            // Both branches call super.onCreate before any other Activity work, as the framework
            // requires.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ac_welcome);

            //修改语言设置
            LanguageUtil languageUtil = new LanguageUtil(this);
            // The language change is applied before the delayed runnable is posted.
            languageUtil.changeLang();

            // Runs once, DELAY milliseconds later, unless onDestroy removes it first by clearing
            // the handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Falls back to an empty string when no login_user_id has been stored.
                    userId = SharedPreferencesUtil.getStringWithDefault("translatorSpName", "login_user_id", "");
                    // A fresh LoginModel with uid 1 is built and saved under translatorLoginModel
                    // each time this delayed path runs.
                    LoginModel loginModel = new LoginModel();
                    loginModel.setUid(1);
                    SharedPreferencesUtil.putPreferences(MyApp.getInstance(), "translatorSpName"
                            , "translatorLoginModel", loginModel);

                    // Written before startActivity, so the flag is already saved when Ac_Main is
                    // launched.
                    SharedPreferencesUtil.putBoolean("translatorSpName", "is_welcome_page_start", true);
                    ActivityUtils.startActivity(Ac_Main.class);

                    // Finishing removes the splash from the back stack, so pressing Back in
                    // Ac_Main does not return here.
                    finish();
                }
            }, DELAY);
        }

        //查询系统配置信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs after either branch of onCreate, including the restart path that has
                // already called finish, so the config fetch starts on every launch.
                initSystemConfig();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler. If the
            // activity is destroyed within the 1.7 seconds, the LoginModel write, the welcome flag
            // and the navigation to Ac_Main are all skipped.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Called from the worker thread started in onCreate. It refreshes SystemConfigConstant, then
     * posts one request. In the list-success callback it decrypts and stores the returned entries
     * and calls SystemConfigConstant.init again.
     */
    void initSystemConfig() {
        // First refresh, run before any reply, from whatever config values are already stored.
        SystemConfigConstant.init();
        // The anonymous TypeToken subclass keeps the generic type BaseListModel<SysConfigVo>
        // despite erasure, so the reply can be parsed into typed list entries.
        final Type type = new TypeToken<BaseListModel<SysConfigVo>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        // The only request parameter; it asks for the Android entries.
        params.put("systemModel", "android");
        // The activity is passed as context and the trailing 0 is the action value for this
        // request.
        MyHttpUtils.doPostParams(this, type, UrlCenter.GETSYSTEMCONFIGLIST, params, new BaseViewList() {
            @Override
            public void onSuccess(int action, BaseListModel baseListModel) {
                // The closing SystemConfigConstant.init call sits outside these checks, so it runs
                // after a null reply or a non-1 result code as well as after a processed one.
                if (baseListModel != null) {
                    LogUtils.e(TAG, baseListModel.toString());
                    // Only result code 1 is processed; any other code stores nothing, and the
                    // closing refresh still runs.
                    if (baseListModel.getResultCode() == 1) {
                        // One try covers the whole loop, so if decrypting or storing one entry
                        // throws, the remaining entries are skipped. Entries already written stay
                        // saved.
                        try {
                            List<SysConfigVo> sysConfigVos = baseListModel.getData();
                            // A null or empty list skips both passes and writes nothing.
                            if (sysConfigVos != null && sysConfigVos.size() > 0) {

                                // The key is found in a separate first pass, because its entry may
                                // appear anywhere in the list, even after the entries it decrypts.
                                String secret = "";
                                for (SysConfigVo sysConfigVo : sysConfigVos) {
                                    if ("record_secert".equals(sysConfigVo.getKey())) {
                                        secret = sysConfigVo.getValue();
                                        // The first matching entry wins when the key appears more
                                        // than once; if none matches, secret keeps its initial
                                        // value.
                                        break;
                                    }
                                }
                                // Second pass: each recognised key has its value decrypted with
                                // secret and written under the same preference name. Keys not in
                                // this chain, including record_secert itself, are not stored. A
                                // key sent twice is written twice, the later entry last.
                                for (SysConfigVo sysConfigVo : sysConfigVos) {
                                    if ("android_record_asr_en".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_record_asr_en", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_record_asr_zh".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_record_asr_zh", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                        SharedPreferencesUtil.putString("translatorSpName", "android_record_asr_zh", "3");
                                    } else if ("android_record_asr_jp".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_record_asr_jp", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_record_asr_ko".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_record_asr_ko", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_record_asr_th".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_record_asr_th", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_baidu_asr_appid".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_baidu_asr_appid", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_baidu_asr_appkey".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_baidu_asr_appkey", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_baidu_asr_secret".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_baidu_asr_secret", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_record_mob_appid".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_record_mob_appid", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_record_mob_sceret".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_record_mob_sceret", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_baidu_trans_appid".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_baidu_trans_appid", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_baidu_trans_sceret".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_baidu_trans_sceret", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_ms_asr_appid".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_ms_asr_appid", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_ms_asr_region".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_ms_asr_region", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_ms_mt_appkey".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_ms_mt_appkey", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_ms_ocr_appkey".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_ms_ocr_appkey", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_aliyun_asr_appkey".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_aliyun_asr_appkey", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_aliyun_asr_secret".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_aliyun_asr_secret", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_aliyun_asr_appkey_zh".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_aliyun_asr_appkey_zh", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_aliyun_asr_appkey_en".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_aliyun_asr_appkey_en", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_aliyun_oss_endpoint".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_aliyun_oss_endpoint", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_aliyun_oss_bucketname".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_aliyun_oss_bucketname", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_aliyun_oss_accessKeyId".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_aliyun_oss_accessKeyId", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_aliyun_oss_accessKeySecert".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_aliyun_oss_accessKeySecert", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_youdao_ocr_key".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_youdao_ocr_key", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_google_ocr_key".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_google_ocr_key", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    } else if ("android_umeng_appkey".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_umeng_appkey", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    }else if ("android_support_ble_name".equals(sysConfigVo.getKey())) {
                                        // The chain continues past the recognition and cloud keys
                                        // to the Bluetooth name, help, agreement, privacy, website
                                        // and speech entries, all handled the same way.
                                        SharedPreferencesUtil.putString("translatorSpName", "android_support_ble_name", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    }else if ("app_sys_help_url_cn".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "app_sys_help_url_cn", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    }else if ("app_sys_help_url_en".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "app_sys_help_url_en", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    }else if ("app_sys_user_agreement_cn".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "app_sys_user_agreement_cn", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    }else if ("app_sys_user_agreement_en".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "app_sys_user_agreement_en", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    }else if ("app_sys_privacy_policy_cn".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "app_sys_privacy_policy_cn", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    }else if ("app_sys_privacy_policy_en".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "app_sys_privacy_policy_en", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    }else if ("app_sys_company_website".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "app_sys_company_website", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    }else if ("android_tts_cn".equals(sysConfigVo.getKey())) {
                                        // The two speech entries end the chain; any other key
                                        // falls through without a write.
                                        SharedPreferencesUtil.putString("translatorSpName", "android_tts_cn", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    }else if ("android_tts_en".equals(sysConfigVo.getKey())) {
                                        SharedPreferencesUtil.putString("translatorSpName", "android_tts_en", AESCipher.aesDecryptString(sysConfigVo.getValue(), secret));
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // The failure is only logged; no retry is made, and the closing
                            // SystemConfigConstant.init still runs afterwards.
                            LogUtils.e(TAG, "initSystemConfig", e);
                        }
                    }
                }
                //刷新配置信息
                SystemConfigConstant.init();
            }

            // The remaining callbacks are empty. On an error or a non-list reply nothing is
            // stored, and the second SystemConfigConstant.init call is not made.
            @Override
            public void onSuccess(ArrayList list) {
            }

            @Override
            public void onCodeError(int code) {
            }

            @Override
            public void onCodeError(int action, String info, int code) {
            }

            @Override
            public void onSuccess(BaseModel baseModel, int action) {
            }

            @Override
            public void onError(int action) {
            }
        }, 0);
    }

}
