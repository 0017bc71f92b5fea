/*
 * Draws a horizontal separator line inside a white row, with its height, side margins and color
 * taken from a cell. The nested Creator builds an instance and tags its view with the holder.
 * setItemCell changes the line's layout params and sets them back on the line, then applies the
 * color only when the cell supplies one.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsSeparatorCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class AsSeparatorView extends RelativeLayout implements CellView {
    private View separatorView;

    private AsSeparatorCell cell;

    @Override
    public final View getView() {
        return this;
    }

    public static final class Creator implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CellView holder = new AsSeparatorView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }

    public AsSeparatorView(Context context) {
        this(context, null);
    }

    private AsSeparatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private AsSeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.WHITE);

        inflate(getContext(), R.layout.as_separator_view, this);
        separatorView = findViewById(R.id.view_separator);
    }

    @Override
    public final void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsSeparatorCell) {
            cell = (AsSeparatorCell)itemCell;
            // This cast requires the separator's parent in the layout to be a FrameLayout; any
            // other parent type would throw ClassCastException here.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)separatorView.getLayoutParams();
            float height = cell.getHeight();
            // a height of 1 is drawn as a fixed 2px line instead of being converted
            if (height == 1)
                lp.height = 2;
            else
                lp.height = CommonUtil.dpToPx(separatorView.getContext(), height);

            // Only the left and right margins are set from the cell; top and bottom are always
            // zero.
            lp.setMargins(CommonUtil.toPx(cell.getLeftMargin(), 0), 0,
                    CommonUtil.toPx(cell.getRightMargin(), 0), 0);
            // The changed params are set back on the view so that it lays out again with the new
            // height and margins.
            separatorView.setLayoutParams(lp);

            String colorStr = cell.getColor();
            // An empty color string leaves the previous color in place. A string without a leading
            // '#' gets one, so "ff0000" becomes "#ff0000". A string that Color.parseColor cannot
            // read throws IllegalArgumentException.
            if (!TextUtils.isEmpty(colorStr)) {
                if (colorStr.charAt(0) != '#') {
                    colorStr = "#" + colorStr;
                }
                separatorView.setBackgroundColor(Color.parseColor(colorStr));
            }
        }
    }
}
