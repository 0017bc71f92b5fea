/*
 * Shows an empty-state block for OrderCommentEmptyCell rows. onCreateView caches the EmptyView
 * from the layout, and onBindCell asks it to show a fixed image with the cell's description and
 * button text. The button's listener is an EmptyClickListener that reads this holder's cell when
 * clicked. The nested factory creates the view and tags it with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderCommentEmptyCell;
import com.valsaro.minebex.views.EmptyView;

public final class EmptyViewHolder extends CellViewHolder {


    private EmptyView emptyView;

    /**
     * Bound cell, kept package-visible so EmptyClickListener can read its button action.
     */
    OrderCommentEmptyCell cell;

    public EmptyViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_order_comment_empty, parent, false);
        emptyView = view.findViewById(R.id.empty_view);
        return view;
    }

    @Override
    public final boolean onBindCell(Object cellModel) {
        ItemCell itemModel = (ItemCell) cellModel;
        if (itemModel instanceof OrderCommentEmptyCell){
            cell = (OrderCommentEmptyCell) itemModel;
            // A new listener is passed on every bind. The literal empty string is passed as the
            // argument right after the image resource.
            emptyView.showStatusWithImage(R.drawable.img_order_list_empty,"", cell.getDesc(), cell.getButtonText(), new EmptyClickListener(this));

        }
        return false;
    }

    public static final class EmptyViewHolderFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            EmptyViewHolder holder = new EmptyViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
