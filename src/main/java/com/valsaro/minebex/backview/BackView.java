/*
 * A compact bar view with a back label and a close icon that forwards clicks to a single
 * BackViewListener. The constructor inflates layout_back_view into this RelativeLayout and
 * registers itself as the click handler on both children. onClick then picks the listener callback
 * by the clicked view's id. A listener must be set through setListener before the first click.
 */
package com.valsaro.minebex.backview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 返回按钮
 */
public final class BackView extends RelativeLayout implements View.OnClickListener {

  public interface BackViewListener {
    void onBackClicked(Context context);

    void onCloseClicked(Context context);
  }

  private TextView backTextView;
  private ImageView closeButton;

  private BackViewListener listener;

  public BackView(Context context) {
    super(context);
    inflate(getContext(), com.valsaro.minebex.base.R.layout.layout_back_view, this);
    backTextView = (TextView) findViewById(com.valsaro.minebex.base.R.id.tv_back);
    backTextView.setOnClickListener(this);
    closeButton = (ImageView) findViewById(com.valsaro.minebex.base.R.id.iv_close);
    closeButton.setOnClickListener(this);
  }

  public final void setBackTitle(String title) {
    backTextView.setText(title);
  }

  public final void setListener(BackViewListener listener) {
    this.listener = listener;
  }

  @Override public final void onClick(View v) {
    if (listener == null) {
      // Any click without a listener fails here rather than being ignored.
      throw new NullPointerException("mListener can not be null!");
    }
    if (v.getId() == com.valsaro.minebex.base.R.id.tv_back) {
      listener.onBackClicked(getContext());
    } else if (v.getId() == com.valsaro.minebex.base.R.id.iv_close) {
      listener.onCloseClicked(getContext());
    }
  }
}
