/*
 * Shows one line built from three parts with the middle part emphasised. setItemCell joins text1,
 * specialText and text2 from an AsTimerTextCell and makes only the middle slice bold italic. It
 * then applies the cell's text colour to the TextView and its background colour to a separate
 * background view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimerTextCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class AsTimerTextView extends LinearLayout implements CellView {

    private TextView timerText;
    private View background;
    private AsTimerTextCell cell;

    public AsTimerTextView(Context context) {
        this(context, null);
    }

    private AsTimerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private AsTimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.as_timer_text_view, this);
        timerText = (TextView) findViewById(R.id.tv_timer_text);
        background = findViewById(R.id.ly_as_timer_text_bg);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTimerTextCell) {
            this.cell = (AsTimerTextCell) itemCell;
            final String text = cell.getText1() + cell.getSpecialText() + cell.getText2();
            SpannableString spannableString = new SpannableString(text);
            // The span runs from the end of text1 to the end of specialText. With text1 "Left " (5
            // chars) and specialText "2d 3h" (5 chars) it covers indices 5 to 10, so text2 stays
            // in the regular style. The inclusive end would stretch the style over text typed
            // right after it, but the string is set once and not edited.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                    cell
                            .getText1()
                            .length(), cell.getText1().length() + cell.getSpecialText().length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            timerText.setText(spannableString);
            timerText.setTextColor(CommonUtil.parseColor(cell.getTextColor()));
            // The background colour goes on the ly_as_timer_text_bg child, not on this layout or
            // the TextView.
            background.setBackgroundColor(CommonUtil.parseColor(cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new AsTimerTextView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
