/*
 * Binds one tappable row of an order-detail list from an OrderSafeToBuyCell: a title, a left icon
 * sized from the cell, and a right icon. A tap on the container dispatches the cell's click event
 * through EventCenter. The nested factory creates the holder and its view, and tags the root view
 * with the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSafeToBuyCell;
import com.valsaro.minebex.utils.CommonUtil;

public final class SafeToBuyViewHolder extends CellViewHolder {

    private TextView titleText;
    private ImageView birdIcon;
    private ImageView arrowIcon;
    private View container;

    public SafeToBuyViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout
                .layout_order_detail_safe_to_buy_item, parent, false);

        titleText = (TextView) rootView.findViewById(R.id.tv_left_title);
        birdIcon = (ImageView) rootView.findViewById(R.id.img_minebex_bear);
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_right_arrow);
        container = rootView.findViewById(R.id.rl_safe_to_buy);
        return rootView;
    }

    /**
     * The cell from the most recent bind. The container's listener reads it at tap time, so it
     * always dispatches the latest cell's event.
     */
    OrderSafeToBuyCell cell;
    @Override
    public boolean onBindCell(Object object) {
        // A non-ItemCell object makes this cast throw; an ItemCell of another type binds nothing.
        ItemCell itemCell = (ItemCell) object;
        if (itemCell instanceof OrderSafeToBuyCell) {
            cell = (OrderSafeToBuyCell) itemCell;
            titleText.setText(cell.getLeftText());
            IconPromotion iconPromotion = cell.getLeftIcon();
            // The left icon loads only when its URL is non-empty. With no icon, the image view
            // keeps whatever it showed before.
            if (iconPromotion != null && !TextUtils.isEmpty(iconPromotion.mIcon)) {
                // Sizes are halved before dp conversion and applied only when both are non-zero.
                // For example, 40x40 becomes 20dp x 20dp, while a zero in either keeps the
                // layout's own size. The cast requires the icon's parent in the layout to be a
                // RelativeLayout.
                if (iconPromotion.mIconWidth != 0 && iconPromotion.mIconHeight != 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) birdIcon.getLayoutParams();
                    lp.width = CommonUtil.dpToPxAppContext(iconPromotion.mIconWidth / 2.0f);
                    lp.height = CommonUtil.dpToPxAppContext(iconPromotion.mIconHeight / 2.0f);
                    birdIcon.setLayoutParams(lp);
                }

                ImageLoader.with(context).load(iconPromotion.mIcon).into(birdIcon);
            }

            // An empty right icon URL leaves the arrow with the image it already has.
            if(!TextUtils.isEmpty(cell.getRightIcon())){
                ImageLoader.with(context).load(cell.getRightIcon()).into(arrowIcon);
            }


            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }

        return false;
    }


    public static final class SafeToBuyFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            SafeToBuyViewHolder holder = new SafeToBuyViewHolder(context);
            View rootView = holder.createView(parent);
            rootView.setTag(holder);
            return rootView;
        }
    }
}
