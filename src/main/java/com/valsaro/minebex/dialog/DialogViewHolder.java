package com.valsaro.minebex.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base holder for dialog views; T is the model type a subclass binds, fields are filled by the
 * subclass's creator.
 */
public abstract class DialogViewHolder<T> {
    public Dialog dialog;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public Button neutralButton, negativeButton, positiveButton;
    public ImageView background;
}
