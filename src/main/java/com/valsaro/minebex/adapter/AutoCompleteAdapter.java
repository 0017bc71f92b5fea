/*
 * Shows history entries, maps whose "txt" key holds the text, in an auto-complete popup for an
 * EditText. history keeps the full set copied from the constructor's list, while items holds what
 * the popup lists. HistoryFilter matches the typed prefix against history and passes its result to
 * setItems, which refreshes the list. Tapping a row copies its text into the EditText and
 * dismisses the popup.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public final class AutoCompleteAdapter extends BaseListAdapter implements Filterable {
    /**
     * Full set of entries the filter searches; it is a separate list from items, so setting
     * filtered items never shrinks it.
     */
    private List<Map<String, String>> history = new ArrayList<Map<String, String>>();
    EditText editText;
    @LayoutRes
    private int layoutRes = R.layout.item_popup_user_info;

    @SuppressWarnings("unchecked")
    public AutoCompleteAdapter(Activity context, List result, EditText editText, @LayoutRes int layoutRes) {
        super(context, result);
        this.editText = editText;
        // Reads items rather than result because the base constructor has already replaced a null
        // result with an empty list.
        history.addAll((List<Map<String, String>>) items);
        this.layoutRes = layoutRes;
    }

    /**
     * Field initialisers run after the superclass constructor, so activity is already set when the
     * inflater is created.
     */
    private LayoutInflater inflater = LayoutInflater.from(activity);

    @SuppressWarnings("unchecked")
    @Override
    public final void setItems(List items) {
        // May receive null from an empty filter result; getCount then reports zero rows.
        this.items = items;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public final void clearHistory() {
        String storePreEmail = PreferenceUtils.getEncryptedString(activity, "minebex_pref_user_email");
        String[] emails = null;
        if (!TextUtils.isEmpty(storePreEmail)) {
            emails = storePreEmail.split(";");
        }
        if (emails != null) {
            for (String email : emails) {
                Map<String, String> delItem = new HashMap<>();
                delItem.put("txt", email);
                // Removal relies on map equality, so only history entries holding exactly the
                // single "txt" key with that value are removed; items is left as it is until the
                // next filtering.
                history.remove(delItem);
            }
        }
        PreferenceUtils.putEncryptedString(activity, "minebex_pref_user_email", null);
    }

    static final class ViewHolder2 {
        TextView textView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder2 viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
            viewHolder = new ViewHolder2();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        if (items != null && items.size() > 0) {
            Map<String, String> info = (Map<String, String>) items.get(position);
            if (viewHolder.textView != null) {
                viewHolder.textView.setText(info.get("txt"));
            }
        }
        // The text is read back from the view, so when items is empty a recycled row keeps and
        // reuses its previous text.
        final String s = viewHolder.textView.getText().toString().trim();
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editText.setText(s);
                // Cursor placement is posted so it runs after setText has been handled; the cast
                // below requires editText to be an AutoCompleteEditText.
                editText.post(new Runnable() {
                    @Override
                    public final void run() {
                        editText.setSelection(editText.getText().length());
                    }
                });
                ((AutoCompleteEditText) editText).dismissPopup();
            }
        });

        return convertView;
    }

    private HistoryFilter filter;

    final class HistoryFilter extends Filter {
        private AutoCompleteAdapter adapter = AutoCompleteAdapter.this;

        @SuppressWarnings("unchecked")
        @Override
        protected final Filter.FilterResults performFiltering(CharSequence prefix) {
            FilterResults result = new FilterResults();
            String text = prefix.toString();
            List filterSource = new ArrayList();
            if (adapter.history != null && adapter.history.size() > 0) {
                for (int i = 0; i < adapter.history.size(); i++) {
                    Map<String, String> userInfo = adapter.history.get(i);
                    // Example: with history "abc" and "abd" and prefix "ab", both entries are
                    // kept; entries starting with "@" are not offered.
                    if (userInfo.get("txt").startsWith(text) && !userInfo.get("txt").startsWith("@")) {
                        filterSource.add(userInfo);
                    }
                    // An exact match ends filtering with an empty result whose values are null, so
                    // typing "abc" empties the popup instead of listing only itself.
                    if (TextUtils.equals(userInfo.get("txt"), text)) {
                        return new FilterResults();
                    }
                    // An empty prefix also yields an empty result, but only once at least one
                    // history entry exists.
                    if (text.length() <= 0) {
                        return new FilterResults();
                    }
                }
            }
            result.count = filterSource.size();
            result.values = filterSource;
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void publishResults(CharSequence constraint, FilterResults results) {
            adapter.setItems((List) results.values);
        }

    }

    @Override
    public final Filter getFilter() {
        if (filter == null) {
            filter = new HistoryFilter();
        }
        return filter;
    }
}
