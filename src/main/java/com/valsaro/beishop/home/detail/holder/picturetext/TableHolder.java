package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.home.R;

import java.util.List;

/**
 * 参数表: one row per name and value
 * type: "table"
 */
public class TableHolder extends PictureTextHolder<List<TableHolder.TableRow>> {
    private LinearLayout tableLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.pdtdetail_picturetext_table, parent, false);
        tableLayout = view.findViewById(R.id.ll_table);
        return view;
    }

    @Override
    protected String getKey() {
        return "table";
    }

    @Override
    protected void onBindData(Context context, List<TableRow> rows) {
        // Old rows are removed first so a rebind adds to an empty table, not to the previous one;
        // a null list leaves the table empty.
        tableLayout.removeAllViews();
        if (rows == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (TableRow row : rows) {
            // Inflated against tableLayout but not attached, so the row gets that parent's layout
            // params; it is added by hand below.
            View rowView = inflater.inflate(R.layout.layout_item_picturetext_features, tableLayout, false);
            ((TextView) rowView.findViewById(R.id.tv_name)).setText(row.mName);
            ((TextView) rowView.findViewById(R.id.tv_value)).setText(row.mValue);
            tableLayout.addView(rowView);
        }
    }

    static class TableRow extends BaseHolderInfo {
        @SerializedName("name")
        public String mName;
        @SerializedName("value")
        public String mValue;
    }
}
