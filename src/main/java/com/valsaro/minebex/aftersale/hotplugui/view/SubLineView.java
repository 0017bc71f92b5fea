/*
 * Colours a separator row inside an after-sale tag block using three colours from an
 * AsTagSubLineCell: one for the line itself, one for the outer background and one for the inner
 * panel around the line. The constructor inflates the layout once and keeps the three views, and
 * setItemCell only recolours them. Factory creates the view and tags it with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubLineCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

/**
 * 售后tag 子线条
 */
public final class SubLineView extends LinearLayout implements CellView {

    private View lineView;
    private View backgroundView;
    private View subBackgroundView;
    private AsTagSubLineCell cell;

    public SubLineView(final Context context) {
        this(context, null);
    }

    private SubLineView(final Context context,
                        final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SubLineView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Children attach directly under this vertical LinearLayout, so the following lookups
        // search inside it.
        inflate(getContext(), R.layout.as_tagsubline_view, this);
        lineView = findViewById(R.id.v_as_tagsubline);
        backgroundView = findViewById(R.id.rl_as_tagsubline_bg);
        subBackgroundView = findViewById(R.id.rl_as_tagsubline);
    }

    @Override
    public void setItemCell(final ItemCell cell) {
        // A cell of another type is ignored, so the view keeps its previous colours.
        if (cell instanceof AsTagSubLineCell) {
            this.cell = (AsTagSubLineCell) cell;
            // The three views are coloured from three separate cell fields, so the line, inner
            // panel and outer background can each differ.
            lineView.setBackgroundColor(CommonUtil.parseColor(this.cell.getLineColor()));
            backgroundView.setBackgroundColor(CommonUtil.parseColor(this.cell.getBackColor()));
            subBackgroundView.setBackgroundColor(CommonUtil.parseColor(this.cell.getSubBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public final static class Factory implements ViewHolderFactory {

        @Override
        public View create(final Context context, final ViewGroup parent) {
            CellView cellView = new SubLineView(context);
            View v = cellView.getView();
            // Stores the CellView on its View so the holding code can read it back by tag.
            v.setTag(R.id.tag_refund_view, cellView);
            return v;
        }
    }

}
