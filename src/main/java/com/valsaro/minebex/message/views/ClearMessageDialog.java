/*
 * Shows a non-cancelable confirmation dialog. Close and cancel only dismiss it. OK builds a
 * ClearMessageRequest, passes it to ApiBlockChecker.checkBlocked and then dismisses the dialog. A
 * caller that wants the request's result sets requestListener before OK is tapped.
 */
package com.valsaro.minebex.message.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.request.ClearMessageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;

public final class ClearMessageDialog extends Dialog {
    private Context context;
    private View contentView;
    private ImageView closeButton;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Read when OK is clicked rather than at construction, so it can be assigned after the dialog
     * is built; if it is still null, the request goes out with no listener.
     */
    public ResultCallback<CommonData> requestListener;

    public ClearMessageDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);
    }

    private ClearMessageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        final Dialog dialog = this;
        if(getWindow() != null) {
            getWindow().setWindowAnimations(R.style.BdBaseDialogAnimation);
        }
        this.context = context;
        // Inflated with no parent, so the root view's own layout attributes are dropped; the size
        // is therefore given explicitly in setContentView below.
        contentView = getLayoutInflater().inflate(R.layout.layout_clean_message_dialog, null);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        cancelButton = (TextView) contentView.findViewById(R.id.dialog_btn_cancel);
        okButton = (TextView) contentView.findViewById(R.id.dialog_btn_ok);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearMessageRequest request = new ClearMessageRequest();
                if(requestListener != null) {
                    request.setRequestListener(requestListener);
                }
                ApiBlockChecker.checkBlocked(request);
                // Dismissal follows the hand-off right away, so the dialog never stays open to
                // show the request's outcome.
                dialog.dismiss();
            }
        });
        setContentView(contentView, new ViewGroup.LayoutParams(CommonUtil.dpToPxAppContext(300f), ViewGroup.LayoutParams.WRAP_CONTENT));
        // With both flags off, the back key and outside touches do nothing, leaving the three
        // buttons as the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
