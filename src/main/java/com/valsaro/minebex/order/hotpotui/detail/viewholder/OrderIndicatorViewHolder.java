/*
 * Builds a row of selectable tabs from an OrderIndicatorCell and reports tab changes on the
 * default EventBus as TextWithFlag events. Each bind clears the container and inflates one tab
 * view per OrderIndicatorData. The selected tab gets its colour and a visible underline, sized
 * from the title's measured width. selectedType holds the last reported type, and notifyTabChanged
 * posts only when a new type differs from it. Clicks also log an analytics event that carries the
 * current page's data and the tab text.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderIndicatorCell;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.TextWithFlag;
import com.valsaro.minebex.order.model.OrderIndicatorData;
import com.valsaro.beishop.bdbase.BeidianUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public final class OrderIndicatorViewHolder extends CellViewHolder {
    private LinearLayout tabContainer;
    /**
     * Type of the tab last reported. notifyTabChanged compares against it, and callers set it only
     * after that call.
     */
    String selectedType;

    @Override
    public final boolean onBindCell(Object item) {
        ItemCell cell = (ItemCell) item;
        if (!(cell instanceof OrderIndicatorCell)) {
            return false;
        }
        OrderIndicatorCell orderIndicatorCell = (OrderIndicatorCell) cell;
        // The tabs are rebuilt from scratch on each bind, so no tab views from the previous cell
        // remain.
        tabContainer.removeAllViews();
        
        for (final OrderIndicatorData data : orderIndicatorCell.getTab()) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_order_indicator_tab_item, tabContainer, false);
            tabContainer.addView(view);

            TextView titleTV = (TextView) view.findViewById(R.id.tv_title);
            titleTV.setText(data.text);
            // Measuring with UNSPECIFIED specs gives the title's natural width for its text,
            // before the tab has been laid out.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            titleTV.measure(w, h);
            int titleCount = titleTV.getMeasuredWidth();
            final View indicatorV = view.findViewById(R.id.v_bottom_line);
            ViewGroup.LayoutParams lp = indicatorV.getLayoutParams();
            int childp = BeidianUtils.dpToPx(8.0F);
            // The underline is the title width less BeidianUtils.dpToPx(8.0F). For example, a
            // 100-pixel title and an 8dp value of 16 pixels give an 84-pixel line.
            lp.width = titleCount - childp;
            indicatorV.setLayoutParams(lp);
            // Unselected tabs hide the underline and use the grey colour resource. The selected
            // tab shows the underline and uses a fixed hex red.
            if(!data.isSelected) {
                indicatorV.setVisibility(View.GONE);
                titleTV.setTextColor(ContextCompat.getColor(context, R.color.color_8f8f8f));
            } else {
                indicatorV.setVisibility(View.VISIBLE);
                titleTV.setTextColor(Color.parseColor("#E31436"));
                // Called before selectedType is updated, so it compares against the previous
                // selection. A bind passes false as the flag, while a click passes true.
                notifyTabChanged(data.type, false);
                selectedType = data.type;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> m = new HashMap<>();
                    // Page data is copied in only when a current page exists. The "tab" key is put
                    // afterwards, so it overrides a same-named key from the page map.
                    PageInfo currentPage = PageSessionManager.getInstance().currentPage;
                    if (currentPage != null) {
                        Map<String, Object> map = currentPage.toMap();
                        m.putAll(map);
                    }
                    m.put("tab", data.text);

                    AnalyseManager2.getTracker().onEventWithParams("我的订单_评价_具体tab点击", m);

                    // The click reports first and then stores the type, so a second click on the
                    // same tab posts nothing.
                    notifyTabChanged(data.type, true);
                    selectedType = data.type;
                }
            });
        }
        return false;
    }

    public OrderIndicatorViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_indicator_item, parent, false);
        tabContainer = (LinearLayout) view.findViewById(R.id.ll_tabs);
        return view;
    }

    final void notifyTabChanged(String tag, boolean isAnimate) {
        // Example: with selectedType "A", a tag of "A" returns here. A tag of "B" posts
        // TextWithFlag("B", flag), and the caller then sets selectedType to "B".
        if(TextUtils.equals(selectedType, tag)) {
            return;
        }
        TextWithFlag textWithFlag = new TextWithFlag(tag, isAnimate);
        EventBus.getDefault().post(textWithFlag);
    }

    public static final class OrderIndicatorFactory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderIndicatorViewHolder viewHolder = new OrderIndicatorViewHolder(context);
            View view = viewHolder.createView(viewGroup);
            // The tag lets the holder be fetched back from the view.
            view.setTag(viewHolder);
            return view;
        }
    }
}
