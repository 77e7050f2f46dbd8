/*
 * Shows the app version and turns taps on five text rows into actions: three open addresses read
 * from the "translatorSpName" preferences with a language suffix, one opens an address without a
 * suffix, and one opens the user guide screen. initView sets the toolbar and version text and
 * makes the activity the click listener for every row. onClick chooses the preference key and
 * passes it to open, which looks the address up and views it.
 */
package com.nordavik.translator.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nordavik.translator.BuildConfig;
import com.nordavik.translator.R;
import com.nordavik.translator.core.BaseActivity;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.nordavik.translator.widget.ToolBarOptions;

/**
 * About the app: its version and the help, agreement, privacy and website addresses.
 */
public class Ac_About extends BaseActivity implements View.OnClickListener {

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_about;
    }

    @Override
    public void initView() {
        setToolBar(new ToolBarOptions(getString(R.string.text_about)));
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.text_version, BuildConfig.VERSION_NAME));
        // The activity itself is the listener for every row in this array, so an id listed here
        // needs a case in onClick, or its tap does nothing.
        for (int id : new int[]{R.id.tvHelp, R.id.tvUserAgreement, R.id.tvPrivacyPolicy, R.id.tvCompanyWebsite, R.id.tvUserGuide}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        // The backend keeps the addresses per language: Chinese ones for a Chinese screen, else English.
        String lang = "zh".equals(getResources().getConfiguration().locale.getLanguage()) ? "_cn" : "_en";
        // Example: with a device language of "zh", tapping tvHelp reads app_sys_help_url_cn; with
        // any other language, such as "de", it reads app_sys_help_url_en.
        switch (view.getId()) {
            case R.id.tvHelp:
                open("app_sys_help_url" + lang);
                break;
            case R.id.tvUserAgreement:
                open("app_sys_user_agreement" + lang);
                break;
            case R.id.tvPrivacyPolicy:
                open("app_sys_privacy_policy" + lang);
                break;
            case R.id.tvCompanyWebsite:
                // The company website key has no language suffix, so one address serves every
                // locale.
                open("app_sys_company_website");
                break;
            case R.id.tvUserGuide:
                startActivity(new Intent(mContext, Ac_UserGuide.class));
                break;
        }
    }

    /**
     * Opens the address Ac_Welcome stored under the key, or says it is missing.
     */
    private void open(String key) {
        String url = SharedPreferencesUtil.getString("translatorSpName", key);
        // TextUtils.isEmpty covers both a key never stored (null) and an empty stored value, so
        // both show the toast instead of parsing an empty address.
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.text_address_missing));
        } else {
            // ACTION_VIEW hands the parsed address to whatever app can view it; the string is not
            // checked here.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
