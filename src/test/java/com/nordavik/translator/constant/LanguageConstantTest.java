/*
 * Checks the language table in LanguageConstant after initLang. Each entry needs a name, a display
 * name and a Baidu code, a Microsoft code that the device service accepts, and a Youdao OCR code
 * that is either empty or one of RecognizeLanguage's codes. It also checks that country names come
 * out in the language of the context passed in.
 */
package com.nordavik.translator.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordavik.translator.model.BaiduLanModel;
import com.nordavik.translator.service.DeviceService;
import com.youdao.sdk.ocrdemo.RecognizeLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The language table every screen parses, and the country names shown beside its languages.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageConstantTest {

    @Test
    public void everyEntryHasEveryCode() {
        LanguageConstant.initLang(RuntimeEnvironment.getApplication());
        List<BaiduLanModel> table = new Gson().fromJson(LanguageConstant.JSON_TRANSLATION,
                new TypeToken<ArrayList<BaiduLanModel>>() { }.getType());
        List<String> youdao = new ArrayList<>();
        for (RecognizeLanguage language : RecognizeLanguage.values()) {
            youdao.add(language.getCode());
        }
        // The map is keyed by Nuance code, so the size check at the end counts distinct codes, not
        // entries.
        Map<String, BaiduLanModel> byCode = new HashMap<>();
        for (BaiduLanModel model : table) {
            byCode.put(model.getNuance_code(), model);
            assertNotNull(model.getName());
            assertNotNull(model.getShowName());
            assertNotNull(model.getBaiduCode());
            // The same Microsoft code is passed as both arguments; the entry's Nuance code is the
            // failure message.
            assertTrue(model.getNuance_code(), new DeviceService().validateOnlyMicrosoftTranslator(
                    model.getMicrosoft_translator_code(), model.getMicrosoft_translator_code()));
            // An empty Youdao code marks a language that Youdao OCR cannot read.
            assertTrue(model.getNuance_code(), "".equals(model.getYoudao_ocr_code()) || youdao.contains(model.getYoudao_ocr_code()));
        }
        assertTrue(byCode.containsKey("cmn-CHN") && byCode.containsKey("eng-USA"));
        // Thai: Google OCR takes it, Youdao does not.
        assertEquals("", byCode.get("tha-THA").getYoudao_ocr_code());
        assertEquals(10, byCode.size());
    }

    @Test
    public void countryNameFollowsTheAppLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        // Works on a copy of the app configuration, so changing its locale leaves the
        // application's own resources alone. Each createConfigurationContext call gives a context
        // with the locale set just before it.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.US);
        assertEquals("United States", LanguageConstant.getCountryName(context.createConfigurationContext(config), "eng-USA"));
        config.setLocale(Locale.SIMPLIFIED_CHINESE);
        assertEquals("美国", LanguageConstant.getCountryName(context.createConfigurationContext(config), "eng-USA"));
        assertEquals("泰国", LanguageConstant.getCountryName(context.createConfigurationContext(config), "tha-THA"));
    }
}
