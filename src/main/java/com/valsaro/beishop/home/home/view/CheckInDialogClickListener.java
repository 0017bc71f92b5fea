/*
 * Opens the check-in model's target only when it is non-empty, then dismisses the dialog and
 * reports a page event named by the clicked view's tag, which must be a String or null; an empty
 * target makes the click do nothing.
 */
package com.valsaro.beishop.home.home.view;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.home.model.CheckInModel;

public final class CheckInDialogClickListener implements View.OnClickListener {

  private CheckInDialog dialog;
  private CheckInModel model;

  public CheckInDialogClickListener(CheckInDialog dialog, CheckInModel model) {
    this.dialog = dialog;
    this.model = model;
  }

  @Override
  public final void onClick(View v) {
    if (!TextUtils.isEmpty(model.target)) {
      UrlRouter.open(dialog.context, model.target, null);
      dialog.dismiss();
      PageTracker.getInstance().trackPageEvent(null, (String) v.getTag(), null);
    }
  }
}
