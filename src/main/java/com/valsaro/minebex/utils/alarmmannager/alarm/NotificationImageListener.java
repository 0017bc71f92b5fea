/*
 * Receives the result of an image load and shows the notification with the loaded Bitmap. Load
 * start and failure do nothing, so a failed load shows no notification through this listener.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.model.NotificationModel;

public final class NotificationImageListener implements ImageLoadListener2 {

    private NotificationModel mModel;
    private Context mContext;

    public NotificationImageListener(Context context, NotificationModel model) {
        mContext = context;
        mModel = model;
    }

    @Override
    public void onLoadStarted(View iv) {
    }

    @Override
    public void onLoadSuccessed(View iv, String result, Object o) {
        // Only Bitmap results are shown, and any other result type is ignored.
        if (o != null && o instanceof Bitmap) {
            NotificationBuilder.showNotification(mContext, mModel, (Bitmap) o);
        }
    }

    @Override
    public void onLoadFailed(View iv, String result, String reason) {
    }

}
