/*
 * Shows an address title row: a coloured outer background, an inner panel with rounded top
 * corners, a text label and a button that copies the cell's address to the clipboard. The
 * constructor inflates the layout and finds the views once, then builds a Runnable that applies
 * the current cell to them; setItemCell stores the cell and runs it. Unlike the LinearLayout-based
 * views here, this class is not itself a View, and getView returns the inflated root.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubAddressTitleCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class SubAddressTitleView implements CellView {

    private View rootView;
    /**
     * Reads the cell field when it runs, not when it is created, so it must only run after cell
     * has been assigned.
     */
    private Runnable binder;
    AsTagSubAddressTitleCell cell;

    public SubAddressTitleView(final Context context) {
        // Inflated without a parent, so the root element's layout params are not resolved until
        // the list attaches the view.
        rootView = LayoutInflater.from(context).inflate(R.layout.as_tag_sub_address_title_view, null, false);
        final View bgView = (View) CommonUtil.findViewByIdGeneric(rootView, R.id.bg);
        final View subBgView = (View) CommonUtil.findViewByIdGeneric(rootView, R.id.sub_bg);
        final TextView textView = (TextView) CommonUtil.findViewByIdGeneric(rootView, R.id.text);
        final View btn = (View) CommonUtil.findViewByIdGeneric(rootView, R.id.btn);
        binder = new Runnable() {
            @Override
            public void run() {
                bgView.setBackgroundColor(CommonUtil.parseColor(cell.getBackColor()));
                GradientDrawable gd = new GradientDrawable();// 创建drawable
                gd.setColor(CommonUtil.parseColor(cell.getSubBackColor()));
                float corner = CommonUtil.dpToPx(bgView.getContext(), 8);
                // Four (x, y) radius pairs in the order top-left, top-right, bottom-right,
                // bottom-left. The top two corners get 8dp and the bottom two stay square.
                gd.setCornerRadii(new float[] {corner, corner, corner, corner, 0,0,0,0});
                subBgView.setBackgroundDrawable(gd);
                
                textView.setText(cell.getText());
                textView.setTextColor(CommonUtil.parseColor(cell.getTextColor()));
                // A new listener replaces the old one on every bind. Because it reads cell when
                // tapped, it copies the address of the latest bound cell.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) btn.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(cell.getAddress());
                        com.dovar.dtoast.c.a(context, "复制成功");
                    };
                });
            }
        };
    }

    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsTagSubAddressTitleCell) {
            this.cell = (AsTagSubAddressTitleCell) cell;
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
            CellView cellView = new SubAddressTitleView(context);
            View v = cellView.getView();
            v.setTag(R.id.tag_refund_view, cellView);
            return v;
        }
    }

}
