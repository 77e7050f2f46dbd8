package com.nordavik.translator.core;

import com.nordavik.translator.core.model.BaseListModel;

import java.util.ArrayList;

/**
 * Callbacks of a list request made through MyHttpUtils.
 */
public interface BaseViewList extends BaseView {
    /**
     * An implementer supplies these as well as every BaseView callback.
     */
    void onSuccess(int action, BaseListModel baseListModel);

    void onSuccess(ArrayList list);

    void onCodeError(int code);
}
