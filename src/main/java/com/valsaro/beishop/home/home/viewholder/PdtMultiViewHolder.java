/*
 * Holds a product row whose content is supplied as a child of a FrameLayout container, together
 * with a spacer view, the row's item type and the list adapter used by later binding.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;

public class PdtMultiViewHolder extends ViewHolder {

    public FrameLayout contentContainer;
    public View marginView;
    public int itemType;

    public HomeListAdapter adapter;

    public PdtMultiViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        contentContainer = (FrameLayout) itemView.findViewById(R.id.fl_content_container);
        marginView = itemView.findViewById(R.id.view_margin);

        this.adapter = adapter;
    }
}
