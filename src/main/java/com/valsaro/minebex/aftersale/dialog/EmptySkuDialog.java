/*
 * Builds a bottom-anchored dialog as wide as the screen around an inflated layout and opens it
 * when the caller invokes show(). Tapping outside does not close it. The close icon and the submit
 * view are the only wired controls, and both simply dismiss it.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.beishop.bdbase.ScreenUtils;

public final class EmptySkuDialog implements View.OnClickListener {

    private Dialog dialog;
    private Context context;

    public EmptySkuDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_big_gif_sku_empty, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT);

        this.dialog = new Dialog(this.context, R.style.dialog_dim);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setContentView(view, layoutParams);

        Window window = this.dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Both clicks go to onClick on this object, which tells them apart by view id.
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    public final void show() {
        // The isShowing check makes repeated show() calls harmless while the dialog is already
        // open.
        if (this.dialog != null && !this.dialog.isShowing())
            this.dialog.show();
    }

    private void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) this.dialog.dismiss();
    }

    @Override
    public final void onClick(final View view) {
        // Both handled ids lead to the same dismissal, and any other id is ignored.
        final int method = view.getId();
        if (method == R.id.iv_close) this.dismissDialog();
        else if (method == R.id.tv_submit) this.dismissDialog();
    }
}
