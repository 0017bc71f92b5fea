/*
 * Renders a coupon row made of an icon, left and right titles with optional colours, and an
 * optional arrow. A click anywhere on the row dispatches the cell's click event. Views are looked
 * up once in onCreateView and rewritten on each bind, so the same holder can show different cells.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartCouponCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.minebex.views.CustomImageView;

public final class CartCouponViewHolder extends CellViewHolder {
    /**
     * The click listener reads this field again at click time, so a click uses whichever cell was
     * bound last, not the one bound when the listener was made.
     */
    CartCouponCell couponCell;

    private LinearLayout container;
    private CustomImageView iconView;
    private TextView leftTitleView;
    private TextView rightTitleView;
    private ImageView arrowView;

    public CartCouponViewHolder(Context context) {
        super(context);
    }

    @Override
    public final boolean onBindCell(Object model) {
        // Delegates to bindCell after an unchecked cast, so a model that is not an ItemCell throws
        // ClassCastException.
        return bindCell((ItemCell) model);
    }

    private boolean bindCell(ItemCell cell) {
        if (cell instanceof CartCouponCell) {
            couponCell = (CartCouponCell) cell;

            ViewBindings.setImage(iconView, couponCell.mLeftIconUrl, context);
            ViewBindings.setText(leftTitleView, couponCell.mLeftTitle);
            // A colour is applied only when its string is non-empty; null or empty leaves the text
            // view's current colour as it is.
            if (!TextUtils.isEmpty(couponCell.mLeftColor)) {
                ViewBindings.setTextColorString(leftTitleView, couponCell.mLeftColor);
            }
            ViewBindings.setText(rightTitleView, couponCell.mRightTitle);
            if (!TextUtils.isEmpty(couponCell.mRightColor)) {
                ViewBindings.setTextColorString(rightTitleView, couponCell.mRightColor);
            }
            // GONE rather than INVISIBLE, so a hidden arrow takes no space.
            arrowView.setVisibility(couponCell.mIsShowArrow ? View.VISIBLE : View.GONE);

            if (couponCell.getClickEvent() != null) {
                this.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        EventCenter.dispatch(context, couponCell.getClickEvent());
                    }
                });
            } else {
                // Clearing the listener stops a reused row from firing an earlier cell's event
                // when this cell has none.
                this.container.setOnClickListener(null);
            }
        }
        // Returns false even when the cell matched and was bound.
        return false;
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_coupon, parent, false);

        this.container = (LinearLayout) view.findViewById(R.id.cart_coupon_ll_container);
        this.iconView = (CustomImageView) view.findViewById(R.id.cart_coupon_iv_icon);
        this.leftTitleView = (TextView) view.findViewById(R.id.cart_coupon_tv_left_title);
        this.rightTitleView = (TextView) view.findViewById(R.id.cart_coupon_tv_right_title);
        this.arrowView = (ImageView) view.findViewById(R.id.cart_coupon_iv_arrow);

        return view;
    }

    public static final class CartCouponViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            CartCouponViewHolder holder = new CartCouponViewHolder(context);
            View itemView = holder.createView(parent);
            itemView.setTag(holder);
            return itemView;
        }
    }
}
