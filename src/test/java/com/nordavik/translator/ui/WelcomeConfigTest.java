/*
 * Checks the launch screen's config fetch: with CloudServer up, decrypted values land in
 * SystemConfigConstant and shared preferences while unknown keys are skipped, and with nothing
 * listening the app still reaches Ac_Main after the splash delay. A last test encrypts with
 * AES/CBC/PKCS5Padding and checks that AESCipher decrypts with the same key and throws with a
 * different one.
 */
package com.nordavik.translator.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.nordavik.translator.Screens;
import com.nordavik.translator.constant.SystemConfigConstant;
import com.nordavik.translator.constant.UrlCenter;
import com.nordavik.translator.utils.AESCipher;
import com.nordavik.translator.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeConfigTest {

    private static String stored(String key) {
        return SharedPreferencesUtil.getString("translatorSpName", key);
    }

    @Test
    public void startStoresDecryptedConfigAndIgnoresUnknownKeys() throws Exception {
        CloudServer.start();
        Screens.launch();
        // The config arrives on another thread, so the test polls until the first value is set.
        Screens.waitFor(() -> "standin-google-ocr-key".equals(SystemConfigConstant.android_google_ocr_key));
        assertEquals("standin-ms-ocr-appkey", SystemConfigConstant.android_ms_ocr_appkey);
        assertEquals("https://www.example.com/translator/help/en", stored("app_sys_help_url_en"));
        assertEquals("AI Translator", stored("android_support_ble_name"));
        assertNull(stored("app_sys_unknown_flag"));
        assertNull(stored("record_secert"));
        // Advancing the clock 1700 ms covers the splash delay before Ac_Main starts.
        Screens.pass(1700);
        assertTrue(Screens.next() instanceof Ac_Main);
    }

    @Test
    public void startWithBackendDownStillReachesMainScreen() throws Exception {
        // Binding port 0 and then closing it gives a local port with nothing listening, so the
        // config request is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        UrlCenter.GETSYSTEMCONFIGLIST = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        Screens.launch();
        // The real sleep gives the failed request time to finish before the splash delay runs.
        Thread.sleep(300);
        Screens.pass(1700);
        assertTrue(Screens.next() instanceof Ac_Main);
        assertNull(stored("app_sys_help_url_en"));
    }

    @Test
    public void wrongKeyFailsToDecrypt() throws Exception {
        byte[] key = "nordavik-std-key".getBytes(UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's 16 bytes serve as both the AES key and the IV; AESCipher's successful
        // decryption below shows it reads the value the same way.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
        String value = Base64.encodeToString(cipher.doFinal("AI Translator".getBytes(UTF_8)), Base64.DEFAULT);
        assertEquals("AI Translator", AESCipher.aesDecryptString(value, "nordavik-std-key"));
        // Changing one character of the key makes decryption throw.
        assertThrows(Exception.class, () -> AESCipher.aesDecryptString(value, "nordavik-std-kez"));
    }
}
