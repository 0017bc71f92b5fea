/*
 * Shows a horizontal row of order-type tabs. onBindCell reads the tab list from an
 * OrderTypeTabCell and hands it to a new TabAdapter on the cached RecyclerView. The adapter draws
 * each tab as a checked or unchecked title. On a tap, it posts a notification event carrying the
 * tab's sub-source to the default EventBus. Nothing here changes a tab's checked state on tap, so
 * the highlight follows whatever list the next bind supplies. The nested factory links each view
 * to its holder through the tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderTypeTabCell;
import com.valsaro.beishop.bdbase.event.NotificationEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class TypeTabViewHolder extends CellViewHolder {

    private RecyclerView tabList;
    private OrderTypeTabCell cell;

    public TypeTabViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.order_list_type_tab, parent, false);
        tabList = rootView.findViewById(R.id.rv_tb_list);
        return rootView;
    }

    @Override
    public final boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof OrderTypeTabCell) {
            cell = (OrderTypeTabCell) itemCell;
            List<OrderTypeTabCell.OrderTypeTab> tabTitles = cell.getTabTitles();
            // A new horizontal layout manager and adapter are set on every bind. The list is
            // therefore rebuilt from this cell's tabs rather than updated from the previous ones.
            tabList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            TabAdapter tabAdapter = new TabAdapter(context, tabTitles);
            tabList.setAdapter(tabAdapter);
        }
        return false;
    }


    /**
     * Keeps the cell's list itself rather than a copy. The list must be non-null, since
     * getItemCount reads its size.
     */
    static final class TabAdapter extends RecyclerView.Adapter {
        private List<OrderTypeTabCell.OrderTypeTab> tabs;
        private Context context;

        TabAdapter(Context context, List<OrderTypeTabCell.OrderTypeTab> tabs) {
            this.context = context;
            this.tabs = tabs;
        }

        @Override
        public final int getItemCount() {
            return tabs.size();
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_list_type_tab_item, viewGroup, false);
            TabItemViewHolder holder = new TabItemViewHolder(view);
            return holder;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            TabItemViewHolder holder = (TabItemViewHolder) viewHolder;
            final OrderTypeTabCell.OrderTypeTab tab = tabs.get(position);
            holder.titleView.setText(tab.mTitle);
            holder.titleView.setChecked(tab.mChecked);
            // Checked tabs get white text and the rest get the color_888888 resource, matching the
            // setChecked state set just above.
            holder.titleView.setTextColor(tab.mChecked ? context.getResources().getColor(R.color.white)
                    : context.getResources().getColor(R.color.color_888888));
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payload is {"sub_source": the tab's sub-source}. A JSONException is only
                    // printed, and the event is still posted, possibly without that key.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sub_source", tab.mSubSource);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Posted on the default bus, so it reaches the subscribers registered there
                    // for NotificationEvent; this holder keeps no reference to any of them.
                    EventBus.getDefault().post(new NotificationEvent("BDOrderListBalance", jsonObject));
                }
            });
        }
    }

    /**
     * Wraps one tab item layout and caches its CheckedTextView title.
     */
    static final class TabItemViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView titleView;

        TabItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    public static final class TypeTabViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            CellViewHolder viewHolder = new TypeTabViewHolder(context);
            View converView = viewHolder.createView(parent);
            converView.setTag(viewHolder);
            return converView;
        }
    }
}
