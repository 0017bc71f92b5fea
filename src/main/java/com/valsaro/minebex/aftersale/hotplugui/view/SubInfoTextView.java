/*
 * Shows one line of info text in an after-sale tag block, on an inner background colour laid over
 * an outer one. The constructor inflates the layout and keeps the text view and the outer
 * background view. setItemCell copies the text and three colours from an AsTagSubInfoTextCell and
 * ignores any other cell type. Factory builds the view and stores it as its own tag.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubInfoTextCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class SubInfoTextView extends LinearLayout implements CellView {

    private TextView textView;
    private View backgroundView;

    private AsTagSubInfoTextCell cell;

    public SubInfoTextView(final Context context) {
        this(context, null);
    }

    private SubInfoTextView(final Context context,
            final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SubInfoTextView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Adds the layout's children directly under this vertical LinearLayout, so the lookups
        // below search inside it.
        inflate(getContext(), R.layout.as_tagsubinfotext_view, this);
        textView = (TextView) findViewById(R.id.tv_as_tagsub_info_text);
        backgroundView = findViewById(R.id.tv_as_tagsub_info_bg);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsTagSubInfoTextCell) {
            this.cell = (AsTagSubInfoTextCell) cell;
            textView.setTextColor(CommonUtil.parseColor(this.cell.getTextColor()));
            textView.setText(this.cell.getText());
            // The text view's own background takes the sub colour, so the text sits on an inner
            // panel, while backgroundView shows the outer back colour around it.
            textView.setBackgroundColor(CommonUtil.parseColor(this.cell.getSubBackColor()));
            backgroundView.setBackgroundColor(CommonUtil.parseColor(this.cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public final static class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new SubInfoTextView(context);
            View v = cellView.getView();
            // Keeps the CellView on the View so it can be found by tag when the row is rebound.
            v.setTag(R.id.tag_refund_view, cellView);
            return v;
        }
    }

}
