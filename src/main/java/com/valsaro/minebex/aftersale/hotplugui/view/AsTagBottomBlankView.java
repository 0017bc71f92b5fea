/*
 * Paints a blank image view with a background whose color comes from a cell and whose bottom
 * corners are rounded. The nested Creator builds an instance and tags its view with the holder. On
 * each bind, setItemCell builds a new GradientDrawable and makes it the image view's background.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagBottomBlankCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class AsTagBottomBlankView extends LinearLayout implements CellView {
    private ImageView imageView;

    private AsTagBottomBlankCell cell;

    @Override
    public final View getView() {
        return this;
    }

    public static final class Creator implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CellView holder = new AsTagBottomBlankView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }

    public AsTagBottomBlankView(Context context) {
        this(context, null);
    }

    private AsTagBottomBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this vertical view and keeps only the image view that receives the
     * drawable.
     */
    private AsTagBottomBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.as_tag_bottom_blank, this);
        imageView = (ImageView) findViewById(R.id.iv_tag_bottom_blank);
    }

    @Override
    public final void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagBottomBlankCell) {
            cell = (AsTagBottomBlankCell)itemCell;

            // A new drawable is made on every bind, so no rounding or color state is shared
            // between binds or instances.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(CommonUtil.parseColor(cell.getBackColor()));
            // only the two bottom corners are rounded
            final float radius = CommonUtil.dpToPx(getContext(), 8);
            // The eight values are x/y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so the zeros keep both top corners square.
            gradientDrawable.setCornerRadii(new float[] {0, 0, 0, 0, radius, radius, radius, radius});
            // This replaces any background the image view had before, including one from an
            // earlier bind.
            imageView.setBackgroundDrawable(gradientDrawable);
        }
    }
}
