package com.nordavik.translator.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The package's signing certificate as an upper-case SHA-1 hex string (what Google APIs expect in
 * X-Android-Cert); null when it cannot be read.
 */
public class PackageManagerUtils {

    public static String getSignature(PackageManager pm, String packageName) {
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures == null || packageInfo.signatures.length == 0) {
                return null;
            }
            // Only the first signer is hashed, and further certificates are ignored.
            Signature signature = packageInfo.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X keeps leading zeros and reads negative bytes as unsigned: 0x0A gives "0A"
                // and -1 gives "FF". The 20 bytes make 40 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtils.e("PackageManagerUtils", "getSignature", e);
            return null;
        }
    }
}
