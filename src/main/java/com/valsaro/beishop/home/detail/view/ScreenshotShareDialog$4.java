package com.valsaro.beishop.home.detail.view;

import android.os.Message;

import com.valsaro.minebex.utils.ClientCallback;

/**
 * Callback with an empty body; incoming messages are ignored.
 */
public final class ScreenshotShareDialog$4 implements ClientCallback.HandlerCallback {
   private ScreenshotShareDialog owner;

   public ScreenshotShareDialog$4(ScreenshotShareDialog owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message message) {
   }
}
