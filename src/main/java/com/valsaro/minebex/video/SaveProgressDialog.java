/*
 * Non-cancelable transparent dialog that shows a circular bar and a percentage label for save
 * progress. It is built once in the constructor from an inflated layout.
 */
package com.valsaro.minebex.video;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.weex.R;

/**
 * view 层
 */
public final class SaveProgressDialog extends Dialog {

  /**
   * Package-visible fields, so SaveProgressUpdater can write to the bar and label directly.
   */
  Context context;
  CircleProgressbar progressBar;
  TextView progressText;

  public SaveProgressDialog(Context context) {
    super(context, R.style.TransparentDialog);
    this.context = context;
    View contentView = LayoutInflater.from(context).inflate(R.layout.beidian_layout_loading_progress, null);

    progressBar = (CircleProgressbar) contentView.findViewById(R.id.progress_bar);
    progressText = (TextView) contentView.findViewById(R.id.tv_progress);
    // Fixes the content at 90dp square, converted to pixels through the app context's density.
    setContentView(contentView, new ViewGroup.LayoutParams(CommonUtil.dpToPxAppContext(90.0F),
        CommonUtil.dpToPxAppContext(90.0F)));

    // Back presses and outside taps cannot dismiss it, so code must call dismiss itself.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  public void updateProgress(int progress) {
    progressBar.setProgress(progress);
    // Shows the bare number, e.g. 42 becomes "42%"; SaveProgressUpdater writes a label with a
    // prefix instead.
    progressText.setText(progress + "%");
  }
}
