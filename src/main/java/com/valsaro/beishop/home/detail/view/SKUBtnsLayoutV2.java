/*
 * Lays out SKU option buttons as a vertical stack of horizontal rows, fitting as many equal-width
 * buttons per row as the widest label allows, from four down to one. Callers set the activity and
 * items, then call buildButtons. buildButtons calls computeColumnCount, which also fills
 * columnWidths and itemSpacing; buildButtons then reads these to size the buttons and the gaps
 * between them.
 */
package com.valsaro.beishop.home.detail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.List;

public class SKUBtnsLayoutV2 extends LinearLayout {
    private List<SKU.Value> items;
    private Activity activity;
    private boolean overseaStyle;
    private int[] columnWidths;
    private int itemSpacing;

    public SKUBtnsLayoutV2(Context context) {
        super(context);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsOverseaStyle(boolean overseaStyle) {
        this.overseaStyle = overseaStyle;
    }

    public void setItems(List<SKU.Value> items) {
        this.items = items;
    }

    public void setmActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Available width is the screen minus 16dp per side, and a button needs its label width plus
     * 30dp. With 1000px and 30px spacing, 2, 3 and 4 columns give widths 485, 313 and 227, so a
     * need of 300px yields 3.
     */
    private int computeColumnCount(List<SKU.Value> items, float textSize) {
        int columns = 4;
        int layoutWidth = (int) ((CommonUtil.getScreenWidth(getContext()) * 1f) -
                CommonUtil.dpToPx(getContext(), 16f) * 2);
        itemSpacing = CommonUtil.dpToPx(getContext(), 10f);
        // columnWidths[n] 为每行 n 个按钮时单个按钮的宽度
        columnWidths = new int[5];
        columnWidths[1] = layoutWidth;
        for (int count = 2; count <= 4; count++) {
            columnWidths[count] = (int) ((layoutWidth * 1f - (count - 1) * itemSpacing) / count);
        }

        int requiredWidth = 0;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        for (SKU.Value v : items) {
            int s = (int) (paint.measureText(v.mValueName) + CommonUtil.dpToPx(getContext(), 30f));
            requiredWidth = Math.max(requiredWidth, s);
        }
        if (requiredWidth <= columnWidths[4]) {
            columns = 4;
        } else if (requiredWidth <= columnWidths[3]) {
            columns = 3;
        } else if (requiredWidth <= columnWidths[2]) {
            columns = 2;
        } else {
            // A label wider than a two-column slot gets a full row, narrowed to the label's need.
            columns = 1;
            columnWidths[1] = Math.min(columnWidths[1], requiredWidth);
        }
        return columns;
    }

    private LinearLayout createRow(boolean isFirst) {
        LinearLayout ll = new LinearLayout(getContext());
        LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, isFirst ? 0 : BeidianUtils.dpToPx(12f), 0, 0);
        ll.setLayoutParams(llp);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        return ll;
    }

    public final ArrayList<View> buildButtons(boolean isSelected, boolean isSkuSelected) {
        ArrayList<View> result = new ArrayList<>();
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        // A sample button is inflated only to read its text size, so labels are measured in the
        // real buttons' font; activity must be set first.
        TextView text = ((TextView) activity.getLayoutInflater().inflate(R.layout.pdtdetail_sku_btn, this, false));
        float textSize = text.getTextSize();
        int columnCount;
        try {
            columnCount = computeColumnCount(items, textSize);
        } catch (Exception ignored) {
            return result;
        }
        LinearLayout row = createRow(true);
        for (int i = 0; i < items.size(); i++) {
            TextView btn = (TextView) activity.getLayoutInflater().inflate(R.layout.pdtdetail_sku_btn, this, false);
            if (isSelected) {
                btn.setBackgroundResource(R.drawable.pdtdetail_sku_shemore_bgselector);
                btn.setTextColor(getResources().getColorStateList(R.color.pdtdetail_sku_shemore_textcolor));
            } else {
                btn.setBackgroundResource(isSkuSelected ? R.drawable.pdtdetail_sku_btn_bgselector : R.drawable.pdtdetail_sku_btn_not_begin_bgselector);
                btn.setTextColor(getResources().getColorStateList(R.color.pdtdetail_sku_btn_textcolor));
            }
            btn.setText(items.get(i).mValueName);
            // The tag carries the SKU value, so a caller holding a returned view can tell which
            // option it represents.
            btn.setTag(items.get(i));
            // Inflating with this as parent, without attaching, gives the button layout params, so
            // they can be resized here.
            ViewGroup.LayoutParams lp = btn.getLayoutParams();
            lp.width = columnWidths[columnCount];
            row.addView(btn);
            result.add(btn);
            // A row is added once it holds columnCount buttons, e.g. 7 items in 3 columns give
            // rows of 3, 3 and 1. Otherwise an itemSpacing-wide spacer follows the button, except
            // after the last item.
            if ((i + 1) % columnCount == 0) {
                addView(row);
                row = createRow(false);
            } else {
                if (i != items.size() - 1) {
                    LinearLayout.LayoutParams llp = new LayoutParams(itemSpacing, 1);
                    row.addView(new View(getContext()), llp);
                }
            }
        }
        // Adds the row still open after the loop, which holds any leftover buttons.
        addView(row);
        return result;
    }
}
