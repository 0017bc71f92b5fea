/*
 * Lists cancellation reasons as single-choice rows, each a label with a radio button. The choice
 * lives in checkedStates, keyed by position as a String, plus selectedPosition; each click handler
 * clears every key, marks the clicked position and calls notifyDataSetChanged so getView redraws
 * every radio from the map. Position 0 starts selected when there is at least one reason.
 */
package com.valsaro.minebex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

import java.util.HashMap;
import java.util.List;

public final class CancelReasonAdapter extends BaseAdapter {
    private List<String> reasons;

    /**
     * Grows as rows are drawn, because getView stores false for each position not marked true, so
     * a key exists for every position rendered at least once.
     */
    HashMap<String, Boolean> checkedStates = new HashMap<>();

    private Context context;

    /**
     * Public and 0 by default even when the list is empty; callers read it through
     * getSelectedPosition once the user confirms.
     */
    public int selectedPosition = 0;

    public CancelReasonAdapter(Context context, List<String> reasons) {
        this.context = context;
        this.reasons = reasons;

        // Pre-checks the row at selectedPosition only when such a row exists.
        if(reasons.size() > 0) {
            checkedStates.put(String.valueOf(selectedPosition), true);
        }
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        CancelReasonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trade_cancel_item_layout, null);
            holder = new CancelReasonViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.search_user_list_item);
            holder.nameText = (TextView) convertView.findViewById(R.id.search_user_name);
            convertView.setTag(holder);
        } else {
            holder = (CancelReasonViewHolder) convertView.getTag();
        }
        // The radio is looked up again on every bind, fresh or recycled, and captured as radio for
        // the click handler below.
        final RadioButton radio = holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);

        holder.nameText.setText(reasons.get(position));

        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //重置，确保最多只有一个选项被选中
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }

                // Stores the radio's own state after the click rather than a fixed true, while the
                // row handler below always stores true.
                checkedStates.put(String.valueOf(position), radio.isChecked());
                selectedPosition = position;

                notifyDataSetChanged();
            }
        });


        // Listeners are replaced on each bind, so a recycled view always acts for the position it
        // currently shows.
        final CancelReasonViewHolder finalHolder = holder;
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击条目时选中状态不应该被移除而应该保持为true
                finalHolder.radioButton.setChecked(true);

                //重置，确保最多只有一个选项被选中
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }

                checkedStates.put(String.valueOf(position), true);
                selectedPosition = position;

                notifyDataSetChanged();

            }
        });


        // A missing or false entry unchecks the radio and records false, so a recycled view never
        // keeps the check of the row it showed before.
        if (checkedStates.get(String.valueOf(position)) != null && checkedStates.get(String.valueOf(position))) {
            holder.radioButton.setChecked(true);
        } else {
            checkedStates.put(String.valueOf(position), false);
            holder.radioButton.setChecked(false);
        }

        return convertView;
    }

    @Override
    public final int getCount() {
        return reasons.size();
    }

    @Override
    public final Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public static final class CancelReasonViewHolder {
        RelativeLayout container;
        TextView nameText;
        RadioButton radioButton;
    }
}
