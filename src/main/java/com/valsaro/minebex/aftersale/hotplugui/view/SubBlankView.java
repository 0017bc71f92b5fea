/*
 * Draws a blank spacer row for an after-sale tag block, made of an outer layout and a divider
 * strip, each coloured from an AsTagSubBlankCell. The constructor inflates the layout and keeps
 * both views, and setItemCell only recolours them. Cells of other types are ignored, so the
 * previous colours stay. Factory creates the view and tags it with itself under tag_refund_view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBlankCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class SubBlankView extends LinearLayout implements CellView {


    private View layout;
    private View divider;

    private AsTagSubBlankCell cell;

    public SubBlankView(final Context context) {
        this(context, null);
    }

    private SubBlankView(final Context context,
            final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SubBlankView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Children are added straight under this vertical LinearLayout, so the ids below are found
        // inside it.
        inflate(getContext(), R.layout.as_tag_sub_blank_view, this);
        layout = findViewById(R.id.l_as_tag_sub_blank);
        divider = findViewById(R.id.v_as_tagsub_blank);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsTagSubBlankCell) {
            this.cell = (AsTagSubBlankCell) cell;
            // The divider takes the blank colour, and the outer layout takes the general back
            // colour.
            divider.setBackgroundColor(CommonUtil.parseColor(this.cell.getTagSubBlankColor()));
            layout.setBackgroundColor(CommonUtil.parseColor(this.cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public final static class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new SubBlankView(context);
            View v = cellView.getView();
            // Lets the holder get the CellView back from the View tag when it rebinds the row.
            v.setTag(R.id.tag_refund_view, cellView);
            return v;
        }
    }

}
