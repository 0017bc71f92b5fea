/*
 * Shows the title row of a refund entry, with three text fields for title, price and time, on an
 * inner panel over an outer background. The constructor inflates the layout and finds the five
 * views once. setItemCell copies three strings and three colours from an AsTagSubRefundTitleCell
 * and ignores any other cell type, keeping what was shown before. Factory builds the view and tags
 * it with itself so the holder can get it back.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundTitleCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class SubRefundTitleView extends LinearLayout implements CellView {

    private TextView titleView;
    private TextView priceView;
    private TextView timeView;
    private View subBackgroundView;
    private View backgroundView;

    private AsTagSubRefundTitleCell cell;

    public SubRefundTitleView(final Context context) {
        this(context, null);
    }

    private SubRefundTitleView(final Context context,
            final AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private SubRefundTitleView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // The layout's children go straight under this vertical LinearLayout, so the ids below are
        // found inside it.
        inflate(getContext(), R.layout.as_tag_sub_refund_title_view, this);
        backgroundView = findViewById(R.id.rl_tag_sub_refund_title_bg);
        subBackgroundView = findViewById(R.id.rl_tag_sub_refund_title);
        titleView = (TextView) findViewById(R.id.tv_as_tag_sub_refund_title_text);
        priceView = (TextView) findViewById(R.id.tv_as_tag_sub_refund_title_price);
        timeView = (TextView) findViewById(R.id.tv_as_tag_sub_refund_title_time);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsTagSubRefundTitleCell) {
            this.cell = (AsTagSubRefundTitleCell) cell;
            // Title, price and time all use the one text colour from the cell.
            titleView.setTextColor(CommonUtil.parseColor(this.cell.getTextColor()));
            titleView.setText(this.cell.getText());
            priceView.setTextColor(CommonUtil.parseColor(this.cell.getTextColor()));
            // Price and time are set as the cell supplies them; this view does no formatting.
            priceView.setText(this.cell.getPrice());
            timeView.setTextColor(CommonUtil.parseColor(this.cell.getTextColor()));
            timeView.setText(this.cell.getTime());
            // The outer view takes the back colour and the inner panel the sub colour, giving the
            // same layering as the other sub rows.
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
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new SubRefundTitleView(context);
            View v = cellView.getView();
            // Keeps the CellView on its View so it can be read back by tag when rebinding.
            v.setTag(R.id.tag_refund_view, cellView);
            return v;
        }
    }

}
