/*
 * Shows a refund code line in an after-sale tag block: the code text in the cell's text colour, on
 * the cell's sub colour, inside an outer view painted with the back colour. The constructor
 * inflates the layout and keeps both views. setItemCell applies an AsTagSubRefundCodeCell and
 * ignores other cell types, so the previous content stays. Factory builds the view and tags it
 * with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundCodeCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class SubRefundCodeView extends LinearLayout implements CellView {


    private TextView codeView;
    private View backgroundView;

    private AsTagSubRefundCodeCell cell;

    public SubRefundCodeView(final Context context) {
        this(context, null);
    }

    private SubRefundCodeView(final Context context,
            final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SubRefundCodeView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Children are attached directly under this vertical LinearLayout, so both lookups below
        // search inside it.
        inflate(getContext(), R.layout.as_tag_sub_refund_code_view, this);
        backgroundView = findViewById(R.id.l_as_tag_subrefundcode_view);
        codeView = (TextView) findViewById(R.id.tv_as_tag_sub_refund_code_view);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsTagSubRefundCodeCell) {
            this.cell = (AsTagSubRefundCodeCell) cell;
            backgroundView.setBackgroundColor(CommonUtil.parseColor(this.cell.getBackColor()));
            codeView.setText(this.cell.getText());
            codeView.setTextColor(CommonUtil.parseColor(this.cell.getTextColor()));
            // The code view's own background takes the sub colour, so the text forms an inner
            // panel over the outer back colour.
            codeView.setBackgroundColor(CommonUtil.parseColor(this.cell.getSubBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public final static class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new SubRefundCodeView(context);
            View v = cellView.getView();
            // Stores the CellView on its View for later lookup by tag.
            v.setTag(R.id.tag_refund_view, cellView);
            return v;
        }
    }

}
