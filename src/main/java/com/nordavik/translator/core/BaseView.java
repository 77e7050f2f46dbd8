package com.nordavik.translator.core;

import com.nordavik.translator.core.model.BaseModel;

/**
 * Callbacks of a single-model request made through MyHttpUtils.
 */
public interface BaseView {
    /**
     * DeviceService.checkDevice treats a null model here as a refusal and routes onCodeError to
     * onError.
     */
    void onSuccess(BaseModel baseModel, int action);

    void onError(int action);

    void onCodeError(int action, String info, int code);
}
