package com.valsaro.beishop.mine.account.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvilia.obm.mine.account.model.InviteConfirmInfo;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.mine.R;

/**
 * Shows the inviter found for a code (avatar, nick, code) and asks the user to confirm the bind.
 */
public final class InviteConfirmDialog extends Dialog {
    /**
     * Optional and set after construction. While it is null, cancel only closes the dialog.
     */
    public CancelListener cancelListener;

    public InviteConfirmDialog(Context context, InviteConfirmInfo info, final ConfirmListener confirmListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invite_confirm);
        // The views exist only after setContentView, so these lookups must follow it.
        ImageLoader.with(context).load(info.avatar).into((ImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_name)).setText(info.nick);
        ((TextView) findViewById(R.id.tv_code)).setText(info.obmCode);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs.
                dismiss();
                // The confirm listener is required: a null one throws when confirm is tapped.
                confirmListener.onConfirm();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel still dismisses when no listener is set.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }
}
