/*
 * Shows search-history strings as clickable labels in a flow layout. setItemsWithListener passes
 * the items to the FlowLayout base, which builds one view per item through createItemView, and
 * stores a listener that gets the full label text on click. render rebuilds the labels from the
 * current items.
 */
package com.valsaro.minebex.order.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.FlowLayout;

import java.util.List;

/**
 * 历史搜索（轻量级流式布局）
 */
public class HistoryLabelView extends FlowLayout {

    public HistoryLabelView(Context context) {
        super(context);
    }

    public HistoryLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HistoryLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    OnLabelClickListener listener;

    public interface OnLabelClickListener {
        void onLabelClick(String label);
    }

    public final void setItemsWithListener(List<String> items, OnLabelClickListener listener){
        // The listener is stored after the items are set, but each click handler reads the field
        // only when clicked, so labels built here still reach the new listener.
        super.setItems(items);
        this.listener = listener;
    }

    /**
     * Rebuilds the label views from the current items.
     */
    public final void render() {
        setItems(getItems());
    }

    @Override
    public final View createItemView(Object item) {
        final String text = (String) item;
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.business_orderlist_label_bg);
        textView.setTextSize(13);
        textView.setTextColor(0xff666666);
        String before = text;
        // 文本过长时逐步截断并补上省略号
        while (textView.getPaint().measureText(before) > getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPxAppContext(50.0f)) {
            before = before.substring(0, before.length() - 4) + "...";
        }
        textView.setText(before);
        int xPadding = CommonUtil.dpToPxAppContext(10.0f);
        int yPadding = CommonUtil.dpToPxAppContext(8.5f);
        textView.setPadding(xPadding, yPadding, xPadding, yPadding);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onLabelClick(text);
                }
            }
        });
        return textView;
    }
}
