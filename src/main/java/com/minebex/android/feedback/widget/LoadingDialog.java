/*
 * A dialog that shows a loading layout with an optional message line and is not dismissed by
 * touches outside it. The message can be set before the layout exists: updateMessage stores it and
 * applies it once onCreate has found the text view. The text view is hidden when the message is
 * null or empty.
 */
package com.minebex.android.feedback.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.minebex.android.feedback.R;

public final class LoadingDialog extends Dialog {
    private TextView textView;
    private String message;

    public LoadingDialog(Context context, String message) {
        this(context);
        this.message = message;
    }

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.Feedback_LoadingViewDialog);
    }

    private LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);

        setCanceledOnTouchOutside(false);
        
        textView = findViewById(R.id.text_loading);

        // Applies a message given to the constructor or to show before the dialog was created.
        updateMessage(message);

    }

    private void updateMessage(String msg) {
        this.message = msg;
        if (textView == null)
            return;

        if (TextUtils.isEmpty(this.message)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(this.message);
        }
    }

    /**
     * Updates the text first, so a dialog that is shown again displays the new message.
     */
    public final void show(String message) {
        updateMessage(message);
        super.show();
    }
}
