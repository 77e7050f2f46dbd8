/*
 * Shows the user guide pages in one of two languages and names the main screen as the skip
 * destination.
 */
package com.nordavik.translator.ui;

import android.app.Activity;
import android.os.Bundle;

import com.nordavik.translator.constant.Constant;
import com.nordavik.translator.utils.LanguageUtil;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.xuexiang.xui.widget.activity.BaseGuideActivity;

import java.util.List;

//使用指南
public class Ac_UserGuide extends BaseGuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the language change is in place before the base guide
        // activity builds itself.
        new LanguageUtil(this).changeLang();

        super.onCreate(savedInstanceState);

    }

    @Override
    protected List<Object> getGuideResourceList() {

        // 默认 获取 English 而  中文获取 是 zh_CN
        String language = SharedPreferencesUtil.getStringWithDefault("translatorSpName", "defaultLanguage", "en_US");

        if ("zh_CN".equals(language)) {
            return Constant.getUsertGuidesZh();
        } else {
            return Constant.getUsertGuidesEn();
        }

    }

    @Override
    protected Class<? extends Activity> getSkipClass() {

        return Ac_Main.class;
    }
}
