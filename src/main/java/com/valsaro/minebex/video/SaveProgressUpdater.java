/*
 * Runnable that carries one progress value into the dialog's bar and label, so it can be posted to
 * the UI thread.
 */
package com.valsaro.minebex.video;

final class SaveProgressUpdater implements Runnable {

  private SaveProgressDialog dialog;

  private int progress;

  SaveProgressUpdater(SaveProgressDialog dialog, int progress) {
    this.dialog = dialog;
    this.progress = progress;
  }

  @Override
  public final void run() {
    dialog.progressBar.setProgress(progress);
    dialog.progressText.setText("\u4fdd\u5b58\u4e2d..." + progress + "%");
  }
}
