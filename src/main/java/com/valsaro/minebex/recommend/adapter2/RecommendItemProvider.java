/*
 * Supplies a composite adapter's leading rows; CompositeAdapter only calls these with positions
 * below getOwnCount().
 */
package com.valsaro.minebex.recommend.adapter2;

import android.view.View;
import android.view.ViewGroup;

public interface RecommendItemProvider {
    int getOwnCount();

    Object getOwnItem(int position);

    long getOwnItemId(int position);

    View getOwnView(int position, View convertView, ViewGroup parent);

    int getOwnViewTypeCount();

    int getOwnItemViewType(int position);
}
