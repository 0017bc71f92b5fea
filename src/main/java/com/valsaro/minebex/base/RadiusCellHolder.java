/*
 * Binds an ItemCell into a card-style view. bindCell reads the cell's integer radius_type field,
 * then sets a background drawable and side margins on the view that getContentView returns, and
 * then hands the cell to onBindCell. onBindCell is final and calls bind, which by default calls
 * bindData. Subclasses therefore supply content by overriding either of those two, and expose the
 * view to be styled through getContentView.
 */
package com.valsaro.minebex.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.beishop.bdbase.BeidianUtils;

/**
 * 注释 ：圆角cellholder
 */
public abstract class RadiusCellHolder extends CellViewHolder {


    public RadiusCellHolder(Context context) {
        super(context);
    }

    /**
     * Returns the view to be styled; when it returns null, styling is skipped but the cell is
     * still bound.
     */
    protected abstract View getContentView();

    public static int getRadiusType(ItemCell cell) {
        return getFieldInt(cell, "radius_type");
    }

    /**
     * Yields 0 when fields is null, the key is absent or its value is not a JSON primitive, so a
     * cell without radius_type is treated as type 0.
     */
    protected static int getFieldInt(ItemCell cell, String key) {
        if (cell.fields == null || cell.fields.get(key) == null || !cell.fields.get(key).isJsonPrimitive()) {
            return 0;
        }
        return cell.fields.get(key).getAsInt();
    }

    /**
     * 按RadiusType设置背景和边距后调用onBindCell
     */
    @Override
    public boolean bindCell(Object data) {
        ItemCell cell = (ItemCell) data;
        // A false return here means onBindCell is never reached for this cell.
        if (context == null || cell == null) {
            return false;
        }

        View view = getContentView();
        if (null != view) {
            int radiusType = getFieldInt(cell, "radius_type");
            if (radiusType == 0) {
                view.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_no_corner));
            } else {
                // Any nonzero type gets 6dp left and right margins, set only when the layout
                // params are one of these three classes; other params keep their margins.
                if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) view.getLayoutParams()).setMargins(BeidianUtils.dpToPx(6.0F), 0, BeidianUtils.dpToPx(6.0F), 0);
                } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(BeidianUtils.dpToPx(6.0F), 0, BeidianUtils.dpToPx(6.0F), 0);
                } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) view.getLayoutParams()).setMargins(BeidianUtils.dpToPx(6.0F), 0, BeidianUtils.dpToPx(6.0F), 0);
                }
                // A nonzero value outside 1 to 4 keeps the margins but leaves the background as it
                // was; for example radius_type 2 gives 6dp side margins and the top-corner
                // drawable.
                switch (radiusType) {
                    //0：四边均无圆角且无左右边距,1：四边均无圆角,2：上方2个角显示圆角,3：下方2个角显示圆角,4：上下两个角都显示圆角
                    case 1:
                        view.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_no_corner));
                        break;
                    case 2:
                        view.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_top_corner));
                        break;
                    case 3:
                        view.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_bottom_corner));
                        break;
                    case 4:
                        view.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_top_bottom_corner));
                        break;
                }
            }
        }


        return onBindCell(cell);
    }

    /** Subclasses bind the cell in bind, or in bindData. */
    @Override
    protected final boolean onBindCell(Object cell) {
        return bind(cell);
    }

    public boolean bind(Object data) {
        return bindData(data);
    }

    public boolean bindData(Object data) {
        // Result when no subclass overrides bind or bindData, so the binding reports false.
        return false;
    }
}
