/*
 * Renders a promotion row with an avatar, a description and a button label from an
 * OrderWeChatPromotionCell. onCreateView inflates the layout and keeps the root and its children.
 * onBindCell loads the avatar through ImageLoader, sets both texts and makes the whole row
 * clickable. A click posts a CountHolder built from the cell's scene type on the default EventBus,
 * and the nested Factory tags each view with its holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model2.CountHolder;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderWeChatPromotionCell;
import com.makeramen.RoundedImageView;
import de.greenrobot.event.EventBus;

public final class OrderWeChatPromotionViewHolder extends CellViewHolder {

    private View rootView;
    private RoundedImageView avatarView;
    private TextView descView, btnView;

    public OrderWeChatPromotionViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.we_chat_promotion_item_info, parent, false);
        avatarView = (RoundedImageView) rootView.findViewById(R.id.iv_we_chat_promotion_avatar);
        descView = (TextView) rootView.findViewById(R.id.tv_we_chat_promotion_desc);
        btnView = (TextView) rootView.findViewById(R.id.tv_we_chat_promotion_btn);
        return rootView;
    }

    @Override
    public boolean onBindCell(Object data) {
        ItemCell cell = (ItemCell) data;
        if (cell instanceof OrderWeChatPromotionCell) {
            // Final so the click listener created below can capture the cell.
            final OrderWeChatPromotionCell promotionCell = (OrderWeChatPromotionCell) cell;
            // With an empty icon URL no request is made, so the avatar keeps whatever image it
            // already shows.
            if (!TextUtils.isEmpty(promotionCell.getLeftIcon())) {
                ImageRequest request = ImageLoader.with(context).load(promotionCell.getLeftIcon());
                request.imageType = 2;
                request.into(avatarView);
            }
            descView.setText(promotionCell.getLeftText());
            btnView.setText(promotionCell.getBtnText());
            // Each bind replaces the root's listener, so a click always reports the scene type of
            // the cell bound last.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new CountHolder(promotionCell.getSceneType()));
                }
            });
        }
        // Returns false whether or not the data matched.
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderWeChatPromotionViewHolder viewHolder = new OrderWeChatPromotionViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
