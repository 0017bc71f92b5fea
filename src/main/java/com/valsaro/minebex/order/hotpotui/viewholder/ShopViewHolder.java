/*
 * Renders one shop row of an order list. onCreateView inflates the layout and caches its child
 * views, and onBindCell fills them from an OrderShopCell; a cell of any other type leaves the
 * views untouched. Binding sets the shop name, source description, status and an optional title
 * colour. It also sizes and loads an optional shop icon, links the row click to the cell's event,
 * and shows or hides both arrows. The nested factory builds one holder per view and stores it as
 * that view's tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.hotpotui.cell.OrderShopCell;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ViewBindings;

public final class ShopViewHolder extends CellViewHolder {

    /**
     * Holds the most recently bound cell. The row's click listener reads this field at click time,
     * so a reused view dispatches the event of the cell it shows now.
     */
    OrderShopCell cell;
    private TextView shopNameView;
    private TextView statusView;
    private ImageView shopIconView;
    private TextView sourceDescView;
    private ImageView arrowView;
    private ViewGroup container;
    private ImageView endArrowView;

    public ShopViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // Inflated with attachToRoot false, so the caller adds the view to its parent. The child
        // views found below are cached and reused by every later bind.
        View rootView = LayoutInflater.from(context).inflate(R.layout.order_list_shop_view, parent, false);
        container = rootView.findViewById(R.id.order_list_rl_shop_container);
        shopNameView = rootView.findViewById(R.id.order_list_tv_shop_name);
        statusView = rootView.findViewById(R.id.order_list_tv_order_status);
        shopIconView = rootView.findViewById(R.id.order_list_iv_shop_icon);
        sourceDescView = rootView.findViewById(R.id.order_list_tv_source_desc);
        arrowView = rootView.findViewById(R.id.order_list_iv_arrow);
        endArrowView = rootView.findViewById(R.id.order_list_iv_end_arrow);
        return rootView;
    }

    @Override
    public final boolean onBindCell(Object data) {
        // data must be an ItemCell or null, or this cast throws; null falls through to the type
        // check and is rejected.
        ItemCell itemCell = (ItemCell) data;
        if (!(itemCell instanceof OrderShopCell))
            return false;

        cell = (OrderShopCell) itemCell;
        ViewBindings.setText(shopNameView, cell.getShopName());

        ViewBindings.setText(sourceDescView, cell.getSourceDesc());
        String titleColor = cell.getTitleColor();
        if (!TextUtils.isEmpty(titleColor)) {
            // A colour given without its hash, such as ff3300, becomes #ff3300 so Color.parseColor
            // accepts it. A string that still cannot be parsed makes parseColor throw. When the
            // colour is empty, the name keeps the colour it already had.
            if (titleColor.charAt(0) != '#') {
                titleColor = "#" + titleColor;
            }
            shopNameView.setTextColor(Color.parseColor(titleColor));
        }
        ViewBindings.setText(statusView, cell.getOrderStatus());

        // 如果有图标则将图标显示出来
        if (!TextUtils.isEmpty(cell.getShopIconUrl())) {
            shopIconView.setVisibility(View.VISIBLE);
            // 自定义图标宽高
            if (cell.getShopIconWidth() != 0 && cell.getShopIconHeight() != 0) {
                ViewGroup.LayoutParams lp = shopIconView.getLayoutParams();
                if (lp == null) {
                    // A view without layout params gets new ones of the computed size.
                    lp = new ViewGroup.LayoutParams(
                            CommonUtil.dpToPxAppContext((float) cell.getShopIconWidth() / 2),
                            CommonUtil.dpToPxAppContext((float) cell.getShopIconHeight() / 2));
                } else {
                    lp.width = CommonUtil.dpToPxAppContext((float) cell.getShopIconWidth() / 2);
                    lp.height = CommonUtil.dpToPxAppContext((float) cell.getShopIconHeight() / 2);
                }
                shopIconView.setLayoutParams(lp);

                // 更新销售说明左边的间距
                ViewGroup.LayoutParams tlp = sourceDescView.getLayoutParams();
                if (tlp instanceof LinearLayout.LayoutParams) {
                    // The description is pushed right by the icon's width, plus the icon's left
                    // and right margins when it has linear-layout params. For example, a 60 px
                    // icon with 8 px on each side gives a 76 px margin.
                    int leftMargin = lp.width;
                    if (lp instanceof LinearLayout.LayoutParams) {
                        leftMargin += ((LinearLayout.LayoutParams) lp).leftMargin;
                        leftMargin += ((LinearLayout.LayoutParams) lp).rightMargin;
                    }
                    ((LinearLayout.LayoutParams) tlp).leftMargin = leftMargin;
                }
            }
            ImageRequest iconRequest = ImageLoader.with(context).load(cell.getShopIconUrl());
            iconRequest.placeholderRes = Integer.MIN_VALUE;
            iconRequest.into(shopIconView);
        } else {
            shopIconView.setVisibility(View.GONE);
        }

        // Clearing the listener for a non-clickable cell stops a recycled row from keeping the
        // previous cell's click.
        if (cell.isClickable()) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        } else {
            container.setOnClickListener(null);
        }

        // The arrow is hidden when the cell asks for that and shown otherwise, so a reused view
        // follows the cell bound most recently.
        if (cell.hideArrow()) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
        // The end arrow shows only when the cell does not hide it and also supplies an image URL;
        // otherwise it is gone.
        if (cell.hideRightArrow() || TextUtils.isEmpty(cell.getRightArrowUrl())) {
            endArrowView.setVisibility(View.GONE);
        } else {
            endArrowView.setVisibility(View.VISIBLE);
            ImageRequest arrowRequest = ImageLoader.with(context).load(cell.getRightArrowUrl());
            arrowRequest.placeholderRes = Integer.MIN_VALUE;
            arrowRequest.into(endArrowView);
        }
        return false;
    }


    /**
     * Creates a new holder for each new view and stores it as the view's tag, so the holder can
     * later be read back from that view.
     */
    public static final class ShopViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            CellViewHolder viewHolder = new ShopViewHolder(context);
            View converView = viewHolder.createView(parent);
            converView.setTag(viewHolder);
            return converView;
        }
    }
}
