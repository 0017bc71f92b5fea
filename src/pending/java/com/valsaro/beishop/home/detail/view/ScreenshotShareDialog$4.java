package com.valsaro.beishop.home.detail.view;

import android.os.Message;

import com.valsaro.minebex.utils.HandlerUtils;

/**
 * Callback with an empty body; incoming messages are ignored.
 */
public final class ScreenshotShareDialog$4 implements HandlerUtils.HandlerCallback {
   private ScreenshotShareDialog owner;

   public ScreenshotShareDialog$4(ScreenshotShareDialog owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message message) {
   }
}
