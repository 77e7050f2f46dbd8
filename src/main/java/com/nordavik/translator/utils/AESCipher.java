package com.nordavik.translator.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the backend's config values: Base64 of AES/CBC/PKCS5Padding, the key being the UTF-8
 * bytes of the secret (16, 24 or 32 bytes) and the IV its first 16 bytes.
 */
public class AESCipher {

    public static String aesDecryptString(String content, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key lengths other than 16, 24 or 32 bytes make init throw; a key under 16 bytes fails
        // already when building the IV.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
        // A wrong key or damaged text usually throws from doFinal as a padding error, passed on to
        // the caller.
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
