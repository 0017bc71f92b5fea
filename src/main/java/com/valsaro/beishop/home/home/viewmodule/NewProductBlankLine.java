/*
 * Module that draws a plain spacer. create inflates a single view, and bindData sets that view's
 * height and background color from BlankLineParams.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import butterknife.BindView;

import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;

public class NewProductBlankLine extends BaseModule<NewProductBlankLine.BlankLineParams> {

    @BindView(R.id.view_blank)
    View viewBlank;

    public static NewProductBlankLine create(Context context, ViewGroup parent) {
        return new NewProductBlankLine(context, parent, R.layout.layout_module_new_product_blank);
    }

    private NewProductBlankLine(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    @Override
    public void bindData(BlankLineParams data) {
        super.bindData(data);
        if (data == null) {
            return;
        }
        // The height is already in pixels, converted when the params were built; the cast drops
        // the fraction.
        viewBlank.getLayoutParams().height = (int) data.height;
        viewBlank.setBackgroundColor(data.color);
    }

    /**
     * Holds a spacer height and a color int. The constructor takes dp and stores pixels, so height
     * must not be converted again.
     */
    public static final class BlankLineParams {
        public float height;
        @ColorInt
        public int color;

        public BlankLineParams(float height, @ColorInt int color) {
            // Converted once at construction; reading height later gives pixels, not the dp value
            // that was passed in.
            this.height = BeidianUtils.dpToPx(height);
            this.color = color;
        }
    }
}
