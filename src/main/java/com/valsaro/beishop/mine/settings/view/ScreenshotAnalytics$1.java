package com.valsaro.beishop.mine.settings.view;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.model.SettingInfoSetModel;

public final class ScreenshotAnalytics$1 implements ResultCallback {
    private ScreenshotAnalytics.ScreenshotToggleListener listener;

    public ScreenshotAnalytics$1(ScreenshotAnalytics.ScreenshotToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object result) {

        // onSaved fires only when the server reports success; failures and errors pass silently.
        if(((SettingInfoSetModel)result).success) {
            this.listener.onSaved();
        }

    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError(Exception e) {

    }
}
