/*
 * Shows a single-choice list of reason strings, each with an optional description label and a
 * radio button. Checked state is kept per position in checkedStates, keyed by the position as a
 * string. Clicking either the radio button or the whole row clears every entry, marks the clicked
 * position, stores it in selectedPosition, redraws, and reports the index to the SelectListener.
 * getView then sets each radio button from the map, treating a missing entry as unchecked and
 * writing it back.
 */
package com.valsaro.minebex.aftersale.adapter;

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

public final class RadioSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * items sets the row count; labels is indexed by the same position and may be shorter.
     */
    private List<String> items;
    private List<String> labels;
    private SelectListener listener;
    /**
     * Keys are positions as strings, such as "0" and "1". A reset only touches keys already
     * present, and getView adds a key for every row it binds.
     */
    HashMap<String, Boolean> checkedStates = new HashMap<>();
    /**
     * Starts at 0, although no row shows as checked until the first click.
     */
    private int selectedPosition = 0;//选中的Position

    public RadioSelectAdapter(Context context, List<String> reasons, List<String> reasonLabels, SelectListener listener) {
        this.context = context;
        this.items = reasons;
        this.labels = reasonLabels;
        this.listener = listener;
    }

    public interface SelectListener {

        void onItemSelected(int index);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        SelectItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aftersale_select_item_layout, null);
            holder = new SelectItemHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.search_user_list_item);
            holder.nameText = (TextView) convertView.findViewById(R.id.search_user_name);
            holder.descText = (TextView) convertView.findViewById(R.id.search_user_name_desc);
            convertView.setTag(holder);
        } else {
            holder = (SelectItemHolder) convertView.getTag();
        }
        final SelectItemHolder itemHolder = holder;
        // The radio button is looked up on every bind rather than cached when the row is created.
        holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);
        holder.nameText.setText(items.get(position));
        // A position past the end of labels gets no description set.
        if (position >= 0 && position < labels.size()) {
            holder.descText.setText(labels.get(position));
        }
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //重置，确保最多只有一项被选中
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                // A RadioButton checks itself before onClick runs and never unchecks on a click,
                // so this stores true.
                checkedStates.put(String.valueOf(position), itemHolder.radioButton.isChecked());
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(selectedPosition);
                }
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A click on the row does not reach the radio button, so the button is checked by
                // hand and the entry is set to true.
                itemHolder.radioButton.setChecked(true);
                itemHolder.radioButton.invalidate();
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                checkedStates.put(String.valueOf(position), true);
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(selectedPosition);
                }
            }
        });

        // A missing or false entry counts as unchecked. For example, with 3 rows and row 1
        // clicked, the map becomes {"0": false, "1": true, "2": false} and only row 1 shows
        // checked.
        boolean res = false;
        if (checkedStates.get(String.valueOf(position)) == null
                || checkedStates.get(String.valueOf(position)) == false)
            res = false;
        else
            res = true;
        // Writes back the resolved value so later resets also cover this position's key.
        checkedStates.put(String.valueOf(position), res);
        // 设置单选框的选择状态
        holder.radioButton.setChecked(res);
        return convertView;
    }

    public static final class SelectItemHolder {
        RelativeLayout container;
        TextView nameText;
        TextView descText;
        RadioButton radioButton;
    }
}
