/*
 * Holds a title row for a RecyclerView: create inflates the title layout unattached, and the
 * constructor keeps its TextView in titleView for the adapter to set. TitleItem is a plain model
 * carrying the text for such a row.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.mine.R;

public class TitleHolder extends RecyclerView.ViewHolder {
    private TitleHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
    }
    public static TitleHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_collect_item_title,
                                                             parent, false);
        return new TitleHolder(itemView);
    }
    public TextView titleView;
    /**
     * Stores only the string it is given; a null stays null.
     */
    static final public class TitleItem {
        public String text;
        public TitleItem(String t) {
            text = t;
        }
    }

}
