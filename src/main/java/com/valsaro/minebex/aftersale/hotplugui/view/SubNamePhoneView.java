/*
 * Shows a name and a phone number in an after-sale tag block, both in the cell's text colour, on
 * an inner container coloured over an outer background. The constructor inflates the layout and
 * keeps the four views. setItemCell copies the two strings and three colours from an
 * AsTagSubNamePhoneCell and leaves the view unchanged for any other cell type. Factory creates the
 * view and tags it with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubNamePhoneCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class SubNamePhoneView extends LinearLayout implements CellView {

    private TextView nameView;
    private TextView phoneView;
    private View nameContainer;
    private View backgroundView;
    private AsTagSubNamePhoneCell cell;

    public SubNamePhoneView(final Context context) {
        this(context, null);
    }

    private SubNamePhoneView(final Context context,
            final AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private SubNamePhoneView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Children are added directly under this vertical LinearLayout, so the ids below are
        // looked up inside it.
        inflate(getContext(), R.layout.as_tag_sub_name_phone_view, this);
        nameView = (TextView) findViewById(R.id.tv_as_tag_sub_name);
        phoneView = (TextView) findViewById(R.id.tv_as_tag_sub_phonbe);
        nameContainer = findViewById(R.id.rl_tag_sub_name_phone);
        backgroundView = findViewById(R.id.rl_tag_sub_name_phone_bg);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsTagSubNamePhoneCell) {
            this.cell = (AsTagSubNamePhoneCell) cell;
            // Name and phone share the single text colour from the cell; neither has a colour of
            // its own.
            nameView.setText(this.cell.getName());
            nameView.setTextColor(CommonUtil.parseColor(this.cell.getTextColor()));
            phoneView.setText(this.cell.getPhone());
            phoneView.setTextColor(CommonUtil.parseColor(this.cell.getTextColor()));
            // The inner container takes the sub colour, and the outer background takes the back
            // colour.
            nameContainer.setBackgroundColor(CommonUtil.parseColor(this.cell.getSubBackColor()));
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
            CellView cellView = new SubNamePhoneView(context);
            View v = cellView.getView();
            // Lets the holder get the CellView back from the View tag when it rebinds the row.
            v.setTag(R.id.tag_refund_view, cellView);
            return v;
        }
    }

}
