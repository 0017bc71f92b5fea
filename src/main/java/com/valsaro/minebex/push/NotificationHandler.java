/*
 * A contract for handling one received notification model. Implementations may throw any exception
 * to the caller.
 */
package com.valsaro.minebex.push;

import android.content.Context;

import com.valsaro.minebex.model.NotificationModel;

/**
 * Description :消息处理接口
 */
public interface NotificationHandler {
     void handleNotification(Context context, NotificationModel entity) throws Exception;
}
