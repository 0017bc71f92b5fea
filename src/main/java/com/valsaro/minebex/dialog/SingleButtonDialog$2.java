package com.valsaro.minebex.dialog;

import android.view.View;

/**
 * Second dismiss-only listener, same behaviour as the first; holder's dialog must be set.
 */
public final class SingleButtonDialog$2 implements View.OnClickListener {
  private SingleButtonDialog holder;

  public SingleButtonDialog$2(SingleButtonDialog that) {
    this.holder = that;
  }

  @Override
  public final void onClick(View view) {
    this.holder.dialog.dismiss();
  }
}
