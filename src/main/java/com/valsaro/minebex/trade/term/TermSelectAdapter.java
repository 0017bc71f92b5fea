/*
 * Binds a list of instalment-term entries into checkbox rows for a RecyclerView, using
 * BaseRecyclerViewAdapter's items list and inflater. A single selectedPosition decides which row
 * is checked. setSelectedPosition updates it and rebinds every row, and findPositionByNum maps a
 * term count to the index to pass in. Each row shows the title and fee passed through
 * HtmlUtils.fromHtml, and is greyed out with its checkbox disabled when the term is not enabled.
 */
package com.valsaro.minebex.trade.term;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.HtmlUtils;

import java.util.List;

/**
 * 分期选择Adapter
 */
public class TermSelectAdapter extends BaseRecyclerViewAdapter<TermInfo> {

    /**
     * Defaults to 0, so the first row shows as checked until setSelectedPosition is called.
     */
    private int selectedPosition;// 选中的期数position

    public TermSelectAdapter(Context ctx, List<TermInfo> list) {
        super(ctx, list);
    }

    @Override
    public final int getDataViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public final int getDataCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.beidai_layout_fenqi_item, viewGroup, false);
        return new FenqiViewHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        TermInfo term = items.get(position);
        FenqiViewHolder viewHolder = (FenqiViewHolder) holder;
        // The check state is set on every bind because recycled holders keep the previous row's
        // state.
        viewHolder.checkBox.setChecked(position == selectedPosition);

        if (!TextUtils.isEmpty(term.fee)) {
            viewHolder.moneyText.setText(HtmlUtils.fromHtml(term.fee, 0, null, null));
        } else {
            // Cleared explicitly so a recycled view doesn't keep showing another term's fee.
            viewHolder.moneyText.setText("");
        }
        if (!TextUtils.isEmpty(term.title)) {
            viewHolder.countText.setText(HtmlUtils.fromHtml(term.title, 0, null, null));
        } else {
            viewHolder.countText.setText("");
        }

        // Disabled terms get lighter text, a half-transparent white background and a disabled
        // checkbox; enabled ones restore the normal values, which recycled holders need.
        if (term.enabled) {
            viewHolder.moneyText.setTextColor(Color.parseColor("#8f8f8f"));
            viewHolder.countText.setTextColor(Color.parseColor("#3d3d3d"));
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.checkBox.setEnabled(true);
        } else {
            viewHolder.moneyText.setTextColor(Color.parseColor("#c4c4c4"));
            viewHolder.countText.setTextColor(Color.parseColor("#999999"));
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#80FFFFFF"));
            viewHolder.checkBox.setEnabled(false);
        }
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds all rows, so both the old and the new checked row refresh.
        notifyDataSetChanged();
    }

    /**
     * Holder that looks up the checkbox and the two text views once, when the row is created.
     */
    final class FenqiViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView countText;
        private TextView moneyText;
        private TermSelectAdapter adapter;

        public FenqiViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.cb_fenqi);
            countText = (TextView) view.findViewById(R.id.tv_fenqi_count);
            moneyText = (TextView) view.findViewById(R.id.tv_fenqi_money);
            adapter = TermSelectAdapter.this;
        }
    }

    // 找到指定分期数的position
    public final int findPositionByNum(int num) {
        // Linear scan that returns the first match. If num is absent or the list is empty, it
        // returns 0, selecting the first row. Example: nums 3, 6, 12 and num 6 give 1, while num
        // 24 gives 0.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).num == num) {
                return i;
            }
        }
        return 0;
    }
}
