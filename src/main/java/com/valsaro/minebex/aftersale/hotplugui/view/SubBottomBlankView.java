/*
 * Draws the bottom cap of a tag block: an outer background and an inner panel with rounded bottom
 * corners, coloured from an AsTagSubBottomBlankCell. Like SubAddressTitleView, it is not a View
 * itself. The constructor inflates the layout, finds both views once and builds a Runnable, which
 * setItemCell runs after storing the cell.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBottomBlankCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class SubBottomBlankView implements CellView {

    private View rootView;
    /**
     * Reads the cell field at run time, so it runs only after setItemCell has assigned it.
     */
    private Runnable binder;
    AsTagSubBottomBlankCell cell;

    public SubBottomBlankView(final Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.trade_as_tag_sub_bottom_blank, null, false);
        final View bgView = (View) CommonUtil.findViewByIdGeneric(rootView, R.id.bg);
        final View subBgView = (View) CommonUtil.findViewByIdGeneric(rootView, R.id.sub_bg);
        binder = new Runnable() {
            @Override
            public void run() {
                bgView.setBackgroundColor(CommonUtil.parseColor(cell.getBackColor()));
                GradientDrawable gd = new GradientDrawable();// 创建drawable
                // The inner panel takes the blank colour, and the outer view takes the back
                // colour.
                gd.setColor(CommonUtil.parseColor(cell.getSubBlankColor()));
                float corner = CommonUtil.dpToPx(bgView.getContext(), 8);
                // Radius pairs run top-left, top-right, bottom-right, bottom-left. The zeros keep
                // the top square and 8dp rounds the two bottom corners, the reverse of the top
                // rounding in SubAddressTitleView.
                gd.setCornerRadii(new float[] {0,0,0,0,corner, corner, corner, corner});
                subBgView.setBackgroundDrawable(gd);
            }
        };
    }

    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsTagSubBottomBlankCell) {
            this.cell = (AsTagSubBottomBlankCell) cell;
            binder.run();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public final static class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new SubBottomBlankView(context);
            View v = cellView.getView();
            // Stores the CellView on the root view so the holder can read it back by tag when
            // rebinding.
            v.setTag(R.id.tag_refund_view, cellView);
            return v;
        }
    }

}
