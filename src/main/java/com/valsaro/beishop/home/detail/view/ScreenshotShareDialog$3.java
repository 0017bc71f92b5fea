package com.valsaro.beishop.home.detail.view;

/**
 * Shows the saved screenshot URI in the preview image.
 */
public final class ScreenshotShareDialog$3 implements Runnable {
   private ScreenshotShareDialog owner;

   public ScreenshotShareDialog$3(ScreenshotShareDialog owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.screenImage.setImageURI(this.owner.imageUri);
   }
}
