package com.valsaro.minebex.dialog;

import android.view.View;

/**
 * Click listener that only dismisses the holder's dialog; holder must have its dialog set.
 */
public final class SingleButtonDialog$1 implements View.OnClickListener {
  private SingleButtonDialog holder;

  public SingleButtonDialog$1(SingleButtonDialog that) {
    this.holder = that;
  }

  @Override
  public final void onClick(View view) {
    this.holder.dialog.dismiss();
  }
}
