/*
 * Shows a post-publish prompt row with an icon, a coloured clickable text and an optional row of
 * promotion labels. onBindCell passes an OrderPostPublishCell to bindPostCell, which fills all
 * three parts. Any other ItemCell leaves the views unchanged. The nested factory builds the view
 * and stores the holder in its tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderPostPublishCell;
import com.valsaro.minebex.pay.view.PdtLabelsView;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.beishop.bdbase.BeidianUtils;

public final class OrderPostPublishViewHolder extends CellViewHolder {

    private TextView textView;

    private ImageView postImageView;

    private PdtLabelsView labelsView;

    public OrderPostPublishViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_post_publish, parent, false);
        textView = (TextView) view.findViewById(R.id.tv_text);
        postImageView = (ImageView) view.findViewById(R.id.iv_post);
        labelsView = (PdtLabelsView) view.findViewById(R.id.lv_labels);
        return view;
    }

    /**
     * Fills the row from a single cell. The text's click callback captures postCell, so it
     * dispatches the action of the cell bound at that time.
     */
    private boolean bindPostCell(final OrderPostPublishCell postCell) {
        ViewBindings.setImage(this.postImageView, postCell.getIcon(), context);
        ViewBindings.setTextColorString(this.textView, postCell.getTextColor());
        ViewBindings.setText(this.textView, postCell.getText(), new ViewBindings.ClickCallback() {
            @Override
            public void onClick() {
                // The click event is built from the button action only when the text is tapped.
                EventCenter.dispatch(context, ClickEventFactory.create(postCell.getBtnAction()));
            }
        });

        // A null or empty tag list hides the labels, so a reused view does not keep earlier
        // labels.
        if (postCell.getPromotionTags() == null || postCell.getPromotionTags().isEmpty()) {
            labelsView.setVisibility(View.GONE);
        } else {
            labelsView.setVisibility(View.VISIBLE);
            labelsView.setSize(postCell.getPromotionSize());
            // The labels get the screen width minus 100dp. For example, a 1080px screen at density
            // 3 leaves 1080 - 300 = 780px.
            int width = BeidianUtils.getScreenWidth(context) - BeidianUtils.dpToPx(100.0F);
            labelsView.addLabels(postCell.getPromotionTags(), width);
        }
        return false;
    }

    @Override
    public final boolean onBindCell(Object cell) {
        ItemCell itemCell = (ItemCell) cell;
        if (itemCell instanceof OrderPostPublishCell) {
            // The result of bindPostCell, which is always false, becomes the bind result.
            return bindPostCell((OrderPostPublishCell) itemCell);
        }
        return false;
    }

    public static final class PostPublishViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            OrderPostPublishViewHolder holder = new OrderPostPublishViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
