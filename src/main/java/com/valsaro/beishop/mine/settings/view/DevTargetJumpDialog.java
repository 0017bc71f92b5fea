/*
 * Shows a developer dialog that opens a URL through UrlRouter, taken either from the clipboard or
 * from a text field. The constructor inflates the layout, builds the dialog, points the close
 * button and both jump buttons at this listener, and previews the current clipboard text; show
 * then displays it. Each jump click reads its source again, and an empty source stops with a toast
 * instead of routing.
 */
package com.valsaro.beishop.mine.settings.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.mine.R;

public final class DevTargetJumpDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context context;
    private EditText urlInput;

    public DevTargetJumpDialog(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_dev_target_jump, null);
        dialog = new Dialog(this.context, R.style.dialog_dim);
        // The width is 100 less than CommonUtil.getScreenWidth reports, and the height wraps the
        // content.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(this.context) - 100,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        TextView clipboardView = (TextView) contentView.findViewById(R.id.tv_clipboard);
        urlInput = contentView.findViewById(R.id.ed_urls);
        View jumpClipboardBt = contentView.findViewById(R.id.tv_jump_clipboard);
        jumpClipboardBt.setOnClickListener(this);
        View jumpBt = contentView.findViewById(R.id.tv_jump_input);
        jumpBt.setOnClickListener(this);

        // The preview is taken only once, here. Later clipboard changes do not update it, but the
        // clipboard jump reads the clipboard again at click time.
        String clipboardText = getClipboardText();
        if (!TextUtils.isEmpty(clipboardText)) {
            clipboardView.setText(clipboardText);
        }

    }

    public final void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close || id == R.id.tv_cancel) {
            // Dismissing is guarded, so a close click while the dialog is already hidden does
            // nothing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.tv_jump_clipboard) {
            String url = getClipboardText();
            if (TextUtils.isEmpty(url)) {
                com.dovar.dtoast.c.a(context, "剪切板为空!");
                return;
            }
            // Routing does not dismiss the dialog.
            UrlRouter.openUrlWithBundle(context, url, null);
        } else if (id == R.id.tv_jump_input) {
            String url = urlInput.getText().toString();
            if (TextUtils.isEmpty(url)) {
                com.dovar.dtoast.c.a(context, "输入框为空!");
                return;
            }
            UrlRouter.openUrlWithBundle(context, url, null);
        }
    }


    /**
     * Returns the text of the first clip item only. It returns an empty string when there is no
     * primary clip or that item has no text, so callers can test the result with
     * TextUtils.isEmpty.
     */
    private String getClipboardText() {
        String clipStr = "";
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        ClipData.Item item = null;
        if (clip != null) {
            item = clip.getItemAt(0);
        }

        // non-text clipboard items have no text
        if (item != null && item.getText() != null) {
            clipStr = item.getText().toString();

        }

        return clipStr;
    }


}
