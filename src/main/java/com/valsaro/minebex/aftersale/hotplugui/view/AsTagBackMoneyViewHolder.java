/*
 * Builds a hot-plug UI cell view with a title, a description, an optional right-side icon and a
 * "see more" text that opens a link. The constructor inflates the layout and looks up the four
 * views once. setItemCell fills them from an AsTagSubSidyCell and attaches a new click listener.
 * The nested factory creates a holder and stores it on its root view under a tag, so the holder
 * can be reached again from the view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubSidyCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.beishop.bdbase.UrlRouter;

/**
 * 标题、描述及“查看更多”跳转
 */
public final class AsTagBackMoneyViewHolder implements CellView {

    /**
     * Not private because the anonymous click listener reads it to get the context for routing.
     */
    final TextView seeMoreView;
    private final View rootView;
    private final TextView titleView;
    private final TextView descView;
    private final ImageView iconView;
    /**
     * Kept as a field so the click listener reads the most recently bound cell at click time.
     */
    AsTagSubSidyCell cell;

    public AsTagBackMoneyViewHolder(Context context) {
        // Inflated with no parent and not attached; the caller owns adding the returned view to a
        // container.
        rootView = LayoutInflater.from(context).inflate(R.layout.trade_as_tag_back_money, null, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        seeMoreView = (TextView) rootView.findViewById(R.id.tv_see_more);
        iconView = (ImageView) rootView.findViewById(R.id.img_right_icon);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Null or other cell types are ignored, and the views keep whatever they showed before.
        if (itemCell == null || !(itemCell instanceof AsTagSubSidyCell)) {
            return;
        }

        cell = (AsTagSubSidyCell) itemCell;

        titleView.setText(cell.getTextTitle());
        descView.setText(cell.getTextDesc());
        seeMoreView.setText(cell.getRightTitle());

        // The icon is only loaded when a URL is present, so a reused view with an empty URL keeps
        // its earlier image.
        if (!TextUtils.isEmpty(cell.getArrowImage())) {
            ImageRequest request = ImageLoader.with(rootView.getContext())
                    .load(cell.getArrowImage());
            request.placeholderRes = Integer.MIN_VALUE;
            request.into(iconView);
        }

        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty target makes the click do nothing.
                if (!TextUtils.isEmpty(cell.getTarget())) {
                    UrlRouter.route(seeMoreView.getContext(), cell.getTarget(), null);
                }
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    public static final class ViewHolderFactory implements com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new AsTagBackMoneyViewHolder(context);
            View view = cellView.getView();
            // The holder is stored on the view so later binding code can fetch it with the same
            // tag id.
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }

    }
}
