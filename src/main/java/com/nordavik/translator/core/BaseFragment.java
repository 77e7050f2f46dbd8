/*
 * Base fragment whose host must be a BaseActivity: onAttach stores the host, and onCreateView
 * inflates the subclass layout and binds views. Visibility callbacks come from setUserVisibleHint
 * and from onResume and onPause. initPrepare holds back onFirstUserVisible until both a first
 * visible hint and onActivityCreated have occurred, in either order. Progress dialogs and
 * snackbars mirror BaseActivity but are shown against the host activity.
 */
package com.nordavik.translator.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nordavik.translator.R;
import com.nordavik.translator.core.model.BaseModel;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;

public abstract class BaseFragment extends Fragment implements BaseView {
    /**
     * Simple name of the concrete subclass, not of BaseFragment.
     */
    public String mTag = getClass().getSimpleName().toString();
    public View rootView;
    public BaseActivity mContext;
    private MaterialDialog materialDialog;
    private MaterialDialog horizontalMaterialDialog;
    protected InputMethodManager inputMethodManager;
    public LocalBroadcastManager broadcastManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host from getActivity is cast, so a host that is not a BaseActivity throws
        // ClassCastException here.
        mContext = (BaseActivity) getActivity();
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    /**
     * One of the two events that initPrepare waits for.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /* 保证在初始化完成后先对用户可见的Fragment进行加载 */
        initPrepare();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentViewId(savedInstanceState), null);
        // Binds subclass @BindView fields to rootView before it is returned.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Same reuse rule as in BaseActivity: an existing dialog is shown again, non-cancelable, with
     * its old text.
     */
    public void showProgressNoCancel() {
        if (materialDialog == null) {
            if (!getActivity().isFinishing()) {
                materialDialog = new MaterialDialog.Builder(getContext())
                        .cancelable(false)
                        .content(getResString(R.string.loading))
                        .autoDismiss(true)
                        .progress(true, 0)
                        .show();
            }
        } else {
            if (!getActivity().isFinishing()) {
                materialDialog.dismiss();
                materialDialog.setCancelable(false);
                materialDialog.show();
            }
        }
    }

    /**
     * 第一次fragment可见（进行初始化工作）
     */
    public abstract void onFirstUserVisible();

    /**
     * fragment可见（切换回来或者onResume）
     */
    public abstract void onUserVisible();

    /**
     * 第一次fragment不可见（不建议在此处理事件）
     */
    public abstract void onFirstUserInvisible();

    /**
     * fragment不可见（切换掉或者onPause）
     */
    public abstract void onUserInvisible();

    /**
     * 标志位，标志已经初始化完成。
     */
    private boolean isPrepared;

    /**
     * 首次 onResume 不触发 onUserVisible()
     */
    private boolean isFirstResume = true;
    /**
     * Each flag lets only the first true or the first false hint take its special path.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    /**
     * If the first true hint comes before onActivityCreated, the hint only sets isPrepared, and
     * onActivityCreated then fires onFirstUserVisible; if it comes after, the hint fires it. The
     * first false hint goes to onFirstUserInvisible. Without any true hint, onFirstUserVisible
     * never runs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * Sets the flag on its first call and fires onFirstUserVisible on any later call.
     */
    public synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume returns early; later ones call onUserVisible only while the visible
        // hint is true, e.g. on returning from another activity.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike onResume, no pause is skipped: each one with a true hint calls onUserInvisible.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void onSuccess(BaseModel baseModel, int action) {

    }


    /**
     * Unlike BaseActivity, neither overload hides the keyboard or closes a progress dialog.
     */
    public void showToast(@NonNull String str) {
        showToast(str, 0);
    }

    public void showToast(@NonNull String str, int durationType) {
        Snackbar snackbar = Snackbar.with(mContext)
                .text(str)
                .duration(durationType)
                .animation(true);
        SnackbarManager.show(snackbar, mContext);
    }

    public void showToastWithAction(@NonNull String str, ActionClickListener listener) {
        Snackbar snackbar = Snackbar.with(mContext)
                .text(str)
                .duration(0L)
                .actionLabel("确定")
                .actionListener(listener)
                .animation(true);
        SnackbarManager.show(snackbar, mContext);
    }

    /**
     * An existing dialog is shown again unchanged, so after showProgressNoCancel it stays
     * non-cancelable and keeps its old text.
     */
    public void showProgress() {
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(mContext)
                    .content(getResString(R.string.loading))
                    .progress(true, 0)
                    .show();
        } else {
            materialDialog.show();
        }
    }

    /**
     * strMsg is used only when building; once the dialog exists, e.g. after showProgress(), this
     * call shows it again with the loading text instead.
     */
    public void showProgress(String strMsg) {
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(mContext)
                    .content(strMsg)
                    .progress(true, 0)
                    .show();
        } else {
            materialDialog.show();
        }
    }

    /**
     * Shows only the info text; an open progress dialog stays up, unlike in BaseActivity.
     */
    @Override
    public void onCodeError(int action, String info, int code) {
        showToast(info);
    }

    public abstract int getContentViewId(Bundle savedInstanceState);

    protected void hideSoftKeyboard() {
        if (mContext.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN) {
            if (mContext.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Also leaves any progress dialog open.
     */
    @Override
    public void onError(int action) {
        showToast(getResString(R.string.network_error_tips));
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    /**
     * Closes both dialogs; one that was never built is null and skipped.
     */
    public void dismissProgress() {
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
        if (horizontalMaterialDialog != null) {
            horizontalMaterialDialog.dismiss();
        }
    }

    /**
     * 水平 Progress
     */
    public void showProgressHorizontal() {
        // Built without content text, unlike the horizontal dialog in BaseActivity.
        if (horizontalMaterialDialog == null) {
            if (!getActivity().isFinishing()) {
                horizontalMaterialDialog = new MaterialDialog.Builder(getContext())
                        .autoDismiss(true)
                        .progress(true, 0)
                        .progressIndeterminateStyle(true)
                        .show();
            }
        } else {
            if (!getActivity().isFinishing()) {
                horizontalMaterialDialog.dismiss();
                horizontalMaterialDialog.show();
            }
        }
    }

    public BaseView getBaseView() {
        return this;
    }

}
