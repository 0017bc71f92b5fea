/*
 * Shows a single title whose text, text color and background color come from a cell, placed on a
 * white row. The nested Creator builds an instance and tags its view with the holder, and
 * setItemCell copies the cell's values onto the title.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagCommonTextCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class AsTagCommonTextView extends RelativeLayout implements CellView {
    private TextView titleView;

    private AsTagCommonTextCell cell;

    @Override
    public final View getView() {
        return this;
    }

    public static final class Creator implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CellView holder = new AsTagCommonTextView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }

    public AsTagCommonTextView(Context context) {
        this(context, null);
    }

    private AsTagCommonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The white background belongs to this outer view and is set once, before the layout is
     * inflated into it.
     */
    private AsTagCommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.WHITE);

        inflate(getContext(), R.layout.as_tagcommontext_view, this);

        titleView = (TextView) findViewById(R.id.tv_as_tagcommontext);
    }

    @Override
    public final void setItemCell(ItemCell itemCell) {
        // Cells of any other type, and null, are ignored, so the title keeps its previous content.
        if (itemCell instanceof AsTagCommonTextCell) {
            cell = (AsTagCommonTextCell)itemCell;
            titleView.setText(cell.getTitle());
            titleView.setTextColor(CommonUtil.parseColor(cell.getTextColor()));
            // The cell's background color goes on the title view only, so it covers the title's
            // bounds while the outer view stays white.
            titleView.setBackgroundColor(CommonUtil.parseColor(cell.getBackColor()));
        }
    }
}
