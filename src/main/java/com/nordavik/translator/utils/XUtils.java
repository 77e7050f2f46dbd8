/*
 * Asks a backend address for update information. When the reply names a higher versionCode than
 * the running build, it shows a dialog whose button opens the reply's download address with
 * whatever app handles that address.
 */
package com.nordavik.translator.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nordavik.translator.BuildConfig;
import com.nordavik.translator.R;
import com.nordavik.translator.constant.UrlCenter;
import com.xuexiang.xupdate.XUpdate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update check through XUpdate.
 */
public class XUtils {

    /**
     * Asks the backend's update address; when it offers a newer versionCode than this build's, a
     * prompt whose button opens the download address shows. Otherwise nothing shows, or with
     * needErrorTip a "latest version" message.
     */
    public static void checkUpdate(final Context context, final boolean needErrorTip) {
        XUpdate.get().update(UrlCenter.CHECKUPDATE, new XUpdate.OnUpdateInfo() {
            @Override
            public void onUpdateInfo(String info) {
                // A null reply shows nothing, even when needErrorTip is set.
                if (info == null) {
                    return;
                }
                try {
                    JSONObject update = new JSONObject(info);
                    // The codes are compared as integers: a reply with 12 against build 11 shows
                    // the dialog, and 11 against 11 does not.
                    if (update.getInt("versionCode") > BuildConfig.VERSION_CODE) {
                        // Parsed before the dialog is built, so the click listener can capture a
                        // final value.
                        final Uri download = Uri.parse(update.getString("downloadUrl"));
                        new AlertDialog.Builder(context)
                                .setMessage(context.getString(R.string.text_update_found, update.getString("versionName")))
                                .setPositiveButton(R.string.text_update_now, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, download));
                                    }
                                })
                                .show();
                    } else if (needErrorTip) {
                        Toast.makeText(context, R.string.text_latest_version, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    LogUtils.e("XUtils", "checkUpdate", e);
                }
            }
        });
    }
}
