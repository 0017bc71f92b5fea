/*
 * Lays out SKU option buttons in rows of one to four equal-width columns. Callers set the items
 * and the activity first, then call buildButtons. buildButtons clears old children, asks
 * computeColumns for a column count based on the widest label, and fills horizontal rows. It
 * returns the created buttons, each tagged with its SKU.Value. computeColumns also stores the
 * width table and the gap that the build loop reads afterwards, so it must run before that loop.
 */
package com.valsaro.minebex.aftersale.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.ArrayList;
import java.util.List;

public class SKUBtnsLayoutV2 extends LinearLayout {

    private boolean isOverseaStyle;
    private List<SKU.Value> items;
    private Activity activity;

    public SKUBtnsLayoutV2(Context context) {
        super(context);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsOverseaStyle(boolean isOverseaStyle) {
        this.isOverseaStyle = isOverseaStyle;
    }

    public void setItems(List<SKU.Value> items) {
        this.items = items;
    }

    public void setmActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The usable width is the screen width minus a 12dp margin on each side. Slot i of the table
     * is the width of one cell when i cells and i-1 gaps of 10dp share a row. Example: 360px
     * usable with a 10px gap gives 360, 175, 113 and 82 for one to four columns.
     */
    private int computeColumns(final List<SKU.Value> sizes, final float size) {

        int mWidth = (int) (CommonUtil.getScreenWidth(getContext()) * 1f - CommonUtil.dip2px(getContext(), 12f) * 2);
        int mColumnSpan = CommonUtil.dip2px(getContext(), 10f);
        int[] mColumnSpecs = new int[5];

        mColumnSpecs[1] = mWidth;
        for (int i = 2; i <= 4; i++) {
            mColumnSpecs[i] = (int) ((mWidth * 1f - (i - 1) * mColumnSpan) / i);
        }

        int maxColumnWidth = 0;
        Paint paint =  new Paint();
        paint.setTextSize(size);
        // Each label needs its measured text width at the button text size plus 30dp of padding,
        // and the largest of these decides the column count. An empty list leaves it at 0, which
        // selects four columns.
        for (SKU.Value sku : sizes) {
            maxColumnWidth = Math.max(maxColumnWidth, (int) (paint.measureText(sku.mValueName) + CommonUtil.dip2px(getContext(), 30f)));
        }

        // Picks the most columns whose cell still fits the widest label. With the table above, a
        // widest label of 100 fails 82 but fits 113, giving 3 columns, and a widest label of 150
        // gives 2.
        int columns;
        if (maxColumnWidth <= mColumnSpecs[4]) {
            columns = 4;
        } else if (maxColumnWidth > mColumnSpecs[3]) {
            if (maxColumnWidth <= mColumnSpecs[2]) {
                columns = 2;
            } else {
                columns = 1;
                // A lone column shrinks to the widest label's width, capped at the full row width.
                mColumnSpecs[1] = Math.min(mColumnSpecs[1], maxColumnWidth);
            }
        } else {
            columns = 3;
        }
        this.columnWidths = mColumnSpecs;
        this.itemSpacing = mColumnSpan;
        return columns;
    }

    private int itemSpacing;
    private int[] columnWidths;

    /**
     * The first row sits flush at the top, and every later row gets a 12dp top margin.
     */
    private LinearLayout createRow(boolean first) {
        LinearLayout row = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int top = first ? 0 : BdUtils.dpToPx(12f);
        layoutParams.setMargins(0, top, 0, 0);
        row.setLayoutParams(layoutParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    public final ArrayList<View> buildButtons() {
        ArrayList<View> subViewList = new ArrayList<View>();
        this.setOrientation(LinearLayout.VERTICAL);
        removeAllViews();  // 刷新UI前先做一次清空操作

        //确定每行显示的列数
        TextView textView = (TextView) activity.getLayoutInflater().inflate(R.layout.trade_pdtdetail_sku_btn, this, false);
        int columns;
        // A sample button inflated from the same layout supplies the text size used for measuring.
        // Any exception while computing columns, such as a null item list, returns the empty list
        // without adding rows.
        try {
            columns = computeColumns(items, textView.getTextSize());
        } catch (Exception ignored) {
            return subViewList;
        }

        LinearLayout row = createRow(true);
        int i = 0;
        for (; i < items.size(); i ++) {
            //选项按钮
            TextView tv = (TextView) activity.getLayoutInflater().inflate(R.layout.trade_pdtdetail_sku_btn, this, false);
            tv.setBackgroundResource(R.drawable.aftersale_sku_btn_bgselector);
            tv.setText(items.get(i).mValueName);
            tv.setTag(items.get(i));
            // Every button gets the cell width for the chosen column count, so all cells in the
            // grid are the same size.
            tv.getLayoutParams().width = columnWidths[columns];
            subViewList.add(tv);
            row.addView(tv);
            // A row is added once it holds a full set of columns. Otherwise a 10dp spacer follows
            // every button except the last item. Example with 3 columns and 5 items: rows hold
            // buttons 0–2 and 3–4, with spacers after buttons 0, 1 and 3.
            if ((i + 1) % columns == 0) {
                addView(row);
                row = createRow(false);
            } else if (i != items.size() - 1) {
                LayoutParams layoutParams = new LayoutParams(itemSpacing, 1);
                View view = new View(getContext());
                row.addView(view, layoutParams);
            }
        }
        // Adds the last partial row. When the item count is a multiple of the column count, this
        // appends an empty row that has a 12dp top margin.
        addView(row);
        return subViewList;
    }
}
