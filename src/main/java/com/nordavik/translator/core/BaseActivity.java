/*
 * Base for the app's screens. onCreate checks permissions, makes this activity the network
 * listener and caches the network state. It then closes a launcher-started instance that is not
 * its task's root and applies the language, and only after that inflates the subclass layout,
 * binds views and calls initView then initData. Static PATH, set here, names the folder that the
 * permission callback creates, and that callback may also start Bluetooth in DeviceService. The
 * cached network code is written by inspectNet and onNetChange and read by isNetConnect, while one
 * progress dialog is reused by showProgress and showProgressNoCancel.
 */
package com.nordavik.translator.core;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nordavik.translator.R;
import com.nordavik.translator.core.model.BaseModel;
import com.nordavik.translator.service.DeviceService;
import com.nordavik.translator.utils.LanguageUtil;
import com.nordavik.translator.utils.LogUtils;
import com.nordavik.translator.utils.NetUtil;
import com.nordavik.translator.widget.ToolBarOptions;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, NetBroadcastReceiver.NetEvevt {
    public static NetBroadcastReceiver.NetEvevt evevt;
    /**
     * Shared by all activities; empty until the first activity with a non-zero layout id runs
     * onCreate, then recomputed there by each such activity.
     */
    public static String PATH = "";
    public LocalBroadcastManager broadcastManager;
    /**
     * Built on first use and then reused by both showProgress overloads and showProgressNoCancel,
     * so its text is fixed when it is built.
     */
    private MaterialDialog materialDialog;
    private MaterialDialog horizontalMaterialDialog;
    protected BaseActivity mContext;
    protected InputMethodManager inputMethodManager;
    /**
     * Network type code from NetUtil; only NETWORK_WIFI and NETWORK_MOBILE count as connected in
     * isNetConnect.
     */
    private int netMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the task-root check below, so even an instance that finishes at once still
        // asks for missing permissions.
        initPermission();
        // The static listener always points at the most recently created activity, so network
        // change events reach only that one; it is cleared when that activity is destroyed.
        evevt = this;
        // Seeds the cached state so isNetConnect has a value before any change event reaches
        // onNetChange.
        inspectNet();
        // An activity started with MAIN and the launcher category that is not the root of its task
        // is finished before any language or layout work, so initView and initData never run for
        // it.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Applied before the layout is inflated below.
        new LanguageUtil(BaseActivity.this).changeLang();
        int layoutResID = getContentViewId(savedInstanceState);
        // A layout id of 0 skips all view setup: mContext, broadcastManager, PATH and
        // inputMethodManager stay unset, and initView and initData are not called.
        if (layoutResID != 0) {
            setContentView(layoutResID);
            mContext = this;
            broadcastManager = LocalBroadcastManager.getInstance(this);
            // Gives the app-specific documents directory plus a subfolder, e.g.
            // .../files/Documents/AndroidMedia/, ending in a slash so a file name can be appended
            // directly.
            PATH = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/AndroidMedia/";

            // Must follow setContentView, since bound views are looked up in the inflated layout;
            // subclass @BindView fields are filled before initView runs.
            ButterKnife.bind(this);

            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            initView();
            initData();
        }
    }

    /**
     * Collects every permission from the fixed list that is not yet granted and asks for all of
     * them in one request with code 123; when nothing is missing, no request is made. The answer
     * arrives in onRequestPermissionsResult.
     */
    public void initPermission() {
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_SETTINGS, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        //空的集合，用于存放还未被允许的权限
        List<String> noPermissions = new ArrayList<>();
        for (String permission:permissions) {
            if (ContextCompat.checkSelfPermission(this,permission)!=PackageManager.PERMISSION_GRANTED){
                noPermissions.add(permission);
            }
        }
        // The three Bluetooth permissions exist only from Android 12 (API 31), so older systems
        // never check or request them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String PERMISSIONS[] = {
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT};
            for (String permission : PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    noPermissions.add(permission);
                }
            }
        }
        //将集合转换为数组
        String[] permissionsArray = new String[noPermissions.size()];
        // toArray fills the presized array, whose length equals the number of missing permissions.
        if (!noPermissions.isEmpty()) {
            //申请权限
            ActivityCompat.requestPermissions(this, noPermissions.toArray(permissionsArray), 123);
        }
    }




    //申请权限完毕，处理回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs after any permission request, whatever its code or outcome: the media folder is
        // created first, then Bluetooth may be started.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A failed folder creation or Bluetooth start is logged; the app goes on without it.
        try {
            File file = new File(PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            // With no service yet, the service initialises Bluetooth itself when it starts.
            if (DeviceService.getInstance() != null && !DeviceService.getInstance().isBluetoothIsConnected()) {
                // permissions[j] pairs with grantResults[j], and the length check guards a shorter
                // result array, e.g. an empty one when the request was interrupted. For [CAMERA,
                // BLUETOOTH_SCAN] with results [denied, granted], only j = 1 starts Bluetooth.
                for (int j = 0; j < permissions.length; j++) {
                    if (permissions[j].equals(Manifest.permission.BLUETOOTH_SCAN) && grantResults.length > j && grantResults[j] == PackageManager.PERMISSION_GRANTED) {
                        // Only a granted BLUETOOTH_SCAN triggers this; the advertise and connect
                        // results are not checked.
                        DeviceService.getInstance().initBlueTooth();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("BaseActivity", "permission result", e);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Return the layout to inflate, or 0 to skip view setup in onCreate.
     */
    public abstract int getContentViewId(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();

    /**
     * Sends a system-wide broadcast, not one through broadcastManager, chosen from the cached
     * network code without querying the network again.
     */
    public void sendBroadcastNetConnect() {
        if (isNetConnect()) {
            sendBroadcast(new Intent("ACTION_NET_CONNECT_CHANGE_CONNECT"));
        } else {
            sendBroadcast(new Intent("ACTION_NET_CONNECT_CHANGE_UNCONNECT"));
        }
    }

    @Override
    public void onSuccess(BaseModel baseModel, int action) {

    }

    /**
     * Closes any progress dialog and shows the network error text as a snackbar.
     */
    @Override
    public void onError(int action) {
        dismissProgress();
        showToast(getResString(R.string.network_error_tips));
    }

    /**
     * Shows the server's info text as it is; action and code are not used.
     */
    @Override
    public void onCodeError(int action, String info, int code) {
        dismissProgress();
        showToast(info);
    }

    /**
     * Hides the keyboard before showing; the two-argument overload does not.
     */
    public void showToast(@NonNull String str) {
        hideSoftKeyboard();
        showToast(str, 0);
    }

    /**
     * Reuses the shared dialog when it exists: it is dismissed, made non-cancelable and shown
     * again with its old text, e.g. after showProgress("Saving") this shows "Saving" and cannot be
     * cancelled. Does nothing while the activity is finishing.
     */
    public void showProgressNoCancel() {
        if (materialDialog == null) {
            if (!isFinishing()) {
                materialDialog = new MaterialDialog.Builder(this)
                        .cancelable(false)
                        .content(getResString(R.string.loading))
                        .autoDismiss(true)
                        .progress(true, 0)
                        .show();
            }
        } else {
            if (!isFinishing()) {
                materialDialog.dismiss();
                materialDialog.setCancelable(false);
                materialDialog.show();
            }
        }
    }

    /**
     * Closes any progress dialog before the snackbar, so a toast shown through here replaces a
     * spinner.
     */
    public void showToast(@NonNull String str, int durationType) {
        dismissProgress();
        Snackbar snackbar = Snackbar.with(this)
                .text(str)
                .duration(durationType)
                .animation(true);
        SnackbarManager.show(snackbar, this);
    }

    /**
     * Shown with a fixed action label and duration 0; unlike showToast, it leaves a progress
     * dialog open.
     */
    public void showToastWithAction(@NonNull String str, ActionClickListener listener) {
        hideSoftKeyboard();
        Snackbar snackbar = Snackbar.with(this)
                .text(str)
                .duration(0L)
                .actionLabel("确定")
                .actionListener(listener)
                .animation(true);
        SnackbarManager.show(snackbar, this);
    }


    public void showProgress() {
        showProgress(getResString(R.string.loading));
    }

    /**
     * strMsg is used only when the dialog is first built; later calls reshow the existing dialog
     * with its old text and make it cancelable again, undoing showProgressNoCancel.
     */
    public void showProgress(String strMsg) {
        if (materialDialog == null) {
            if (!isFinishing()) {
                materialDialog = new MaterialDialog.Builder(this)
                        .content(strMsg)
                        .autoDismiss(true)
                        .progress(true, 0)
                        .show();
            }
        } else {
            if (!isFinishing()) {
                materialDialog.dismiss();
                materialDialog.setCancelable(true);
                materialDialog.show();
            }
        }
    }

    /**
     * 水平 Progress
     */
    public void showProgressHorizontal() {
        // Uses its own dialog, separate from the one used by showProgress, so both can be open at
        // once; dismissProgress closes both.
        if (horizontalMaterialDialog == null) {
            if (!isFinishing()) {
                horizontalMaterialDialog = new MaterialDialog.Builder(this)
                        .content(getResString(R.string.loading))
                        .autoDismiss(true)
                        .progress(true, 0)
                        .progressIndeterminateStyle(true)
                        .show();
            }
        } else {
            if (!isFinishing()) {
                horizontalMaterialDialog.dismiss();
                horizontalMaterialDialog.show();
            }
        }
    }

    /**
     * Does nothing when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN or when no
     * view has focus.
     */
    protected void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private Toolbar toolbar;

    /**
     * Expects a layout with R.id.toolbar holding tv_title, tv_right and img_back. The native title
     * is blanked so tv_title carries it, and titleString is applied after titleId, so it wins when
     * both are set. bgColor is a color resource id. The back image gets navigateId and finishes
     * this activity, or is hidden when isNeedNavigate is false.
     */
    public void setToolBar(ToolBarOptions options) {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        if (options.titleId != 0) {
            TextView tvTitle = toolbar.findViewById(R.id.tv_title);
            tvTitle.setText(options.titleId);
        }
        if (options.bgColor != 0) {
            toolbar.setBackgroundColor(getResources().getColor(options.bgColor));
        }
        if (!TextUtils.isEmpty(options.titleString)) {
            TextView tvTitle = toolbar.findViewById(R.id.tv_title);
            tvTitle.setText(options.titleString);
        }
        if (!TextUtils.isEmpty(options.titleRightString)) {
            TextView tvRight = toolbar.findViewById(R.id.tv_right);
            tvRight.setText(options.titleRightString);
        }
        if (options.logoId != 0) {
            toolbar.setLogo(options.logoId);
        }
        if (options.isNeedNavigate) {
            ImageView imgBack = toolbar.findViewById(R.id.img_back);
            imgBack.setImageResource(options.navigateId);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            ImageView imgBack = toolbar.findViewById(R.id.img_back);
            imgBack.setVisibility(View.GONE);
        }
        setSupportActionBar(toolbar);
    }

    /**
     * Null until setToolBar has run.
     */
    protected Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The static listener is cleared only if it still points here, so destroying an older activity
     * leaves a newer one registered. Pending OkHttp requests tagged with this activity's BaseView
     * are cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (evevt == this) {
            evevt = null;
        }
        dismissProgress();
        OkHttpUtils.getInstance().cancelTag(getBaseView());
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    public void dismissProgress() {
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
        if (horizontalMaterialDialog != null) {
            horizontalMaterialDialog.dismiss();
        }
    }

    /**
     * 网络状态
     *
     * @return
     */
    public boolean inspectNet() {
        // Queries NetUtil afresh and caches the code, whereas isNetConnect only reads the cache.
        this.netMobile = NetUtil.getNetWorkState(BaseActivity.this);
        return isNetConnect();
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only caches the code; nothing is broadcast from here.
        this.netMobile = netMobile;
    }

    //判断是否有网络连接
    public boolean isNetConnect() {
        // Wifi or mobile counts as connected; every other value from NetUtil counts as offline.
        if (netMobile == NetUtil.NETWORK_WIFI) {
            return true;
        } else if (netMobile == NetUtil.NETWORK_MOBILE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns this activity; onDestroy uses it as the OkHttp cancel tag.
     */
    public BaseView getBaseView() {
        return this;
    }
}
