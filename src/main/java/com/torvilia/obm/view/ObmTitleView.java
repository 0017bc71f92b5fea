package com.torvilia.obm.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A centred, bold section title.
 */
public class ObmTitleView extends AppCompatTextView {

    /**
     * Only the XML-inflation constructor exists, so this view is created from layouts.
     */
    public ObmTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
