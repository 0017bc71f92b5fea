/*
 * Binds a cart shop header row: a selection checkbox, a shop name view built from optional labels,
 * and a trailing text view. The nested factory creates the holder, builds its view through
 * createView and tags that view with the holder. onBindCell then copies one CartShopCell into the
 * views found in onCreateView. Each bind resets the checkbox listener, the name view's arrow and
 * click listener, and the trailing view's color, so a recycled row does not keep them from the
 * previous shop. Clicks dispatch the cell's actions through EventCenter, except a coupon action on
 * the trailing text, which is posted on the default EventBus.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsaro.android.labels.LabelsView;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.Labels;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCell;
import com.valsaro.minebex.cart.marker.ItemClickParams;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;
import com.valsaro.minebex.hbhotplugui.model.TextAction;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.GlideBitmapProvider;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.beishop.bdbase.BeidianUtils;

import de.greenrobot.event.EventBus;

public final class CartShopHolder extends CellViewHolder {

    private CheckBox checkBox;
    private LabelsView shopNameView;
    private TextView timeLeftView;

    public static final class CartShopHolderFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            final CartShopHolder viewHolder = new CartShopHolder(context);
            View v = viewHolder.createView(parent);
            // Tagging the root with its holder lets code that only has the View get back to this
            // holder.
            v.setTag(viewHolder);
            return v;
        }
    }

    /**
     * Last bound cell. The listeners read this field when tapped, so they act on whichever cell is
     * bound at that moment.
     */
    CartShopCell shopCell;

    public CartShopHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.cart_ui_shop, parent, false);
        checkBox = v.findViewById(R.id.cart_shop_check_box);
        shopNameView = v.findViewById(R.id.cart_shop_tv_shop_name);
        timeLeftView = v.findViewById(R.id.cart_shop_tv_time_left);
        return v;
    }

    @Override
    public boolean onBindCell(Object o) {
        return bindCell((ItemCell) o);
    }

    private boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof CartShopCell) {
            shopCell = (CartShopCell) itemCell;
            // setChecked notifies any attached listener, so the old listener is removed first.
            // Otherwise binding a cell would dispatch the checkbox action as if the user had
            // tapped it.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(shopCell.mIsSelected);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isChecked is ignored: checking and unchecking both dispatch the same action
                    // from the cell.
                    EventCenter.dispatch(context, ClickEventFactory.create(shopCell.mCheckboxCtrlData.action));
                }
            });

            String labels = shopCell.labelTags;
            Labels bo;
            try {
                // A null tag string gives a null result and malformed JSON is caught, so both
                // cases fall back to the plain shop name below.
                bo = new Gson().fromJson(labels, Labels.class);
            } catch (Exception e) {
                bo = null;
            }
            // With no usable labels, the name is shown as plain text.
            if (bo == null || bo.getLabels() == null || bo.getLabels().isEmpty()) {
                shopNameView.setText(shopCell.mShopName);
            } else {
                // Otherwise the shop name is appended after the parsed labels as one more text
                // label flagged as a title, so it renders last. If building that label fails, the
                // labels are shown without the name.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("display", 1);
                jsonObject.addProperty("type", "text");
                jsonObject.addProperty("is_title", 1);
                jsonObject.addProperty("content", shopCell.mShopName);
                try {
                    Label label = new Gson().fromJson(jsonObject.toString(), Label.class);
                    bo.getLabels().add(label);
                } catch (Exception e) {
                }
                shopNameView.label(new GlideBitmapProvider(), bo);
            }

            if (shopCell.getClickEvent() != null) {
                // A right arrow with 4 dp padding marks the name as tappable. The else branch
                // clears both, because a recycled view would otherwise keep the arrow and the old
                // listener.
                shopNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_obm_cart_shop_arrow_right, 0);
                shopNameView.setCompoundDrawablePadding(BeidianUtils.dpToPx(4.0f));
                shopNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, shopCell.getClickEvent());
                    }
                });
            } else {
                shopNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                shopNameView.setOnClickListener(null);
            }

            /* trailing text */
            TextAction rightTitleCtrlData = shopCell.mRightTitleCtrlData;
            // When there is no right-title data, timeLeftView is cleared of the text, color and
            // listener a previously bound cell left on it.
            if (rightTitleCtrlData != null) {
                // The text is set even when the action yields no click event. In that case the
                // view gets the grey default color and no listener.
                ViewBindings.setText(timeLeftView,rightTitleCtrlData.text);
                if(ClickEventFactory.create(rightTitleCtrlData.action) != null){
                    final ClickEvent rightClickEvent = ClickEventFactory.create(rightTitleCtrlData.action);
                    int textColor = R.color.color_8f8f8f;
                    /* 领取优惠券 */
                    if(rightClickEvent instanceof UnknownClickEvent && ((UnknownClickEvent) rightClickEvent).type.equals("cart_get_coupon")){
                        textColor = R.color.colorAccent;
                    }
                    timeLeftView.setTextColor(context.getResources().getColor(textColor));
                    timeLeftView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(rightClickEvent instanceof UnknownClickEvent && ((UnknownClickEvent) rightClickEvent).type.equals("cart_get_coupon")){
                                // The coupon case posts ItemClickParams on the default EventBus
                                // for a subscriber to handle, instead of going through
                                // EventCenter.
                                EventBus.getDefault().post(new ItemClickParams((UnknownClickEvent) rightClickEvent));

                            }else{
                                EventCenter.dispatch(context,rightClickEvent);
                            }

                        }
                    });
                }else{
                    timeLeftView.setOnClickListener(null);
                    timeLeftView.setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
                }
            } else {
                timeLeftView.setText(null);
                timeLeftView.setOnClickListener(null);
                timeLeftView.setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
            }
        }
        // Returns true whatever the cell, including cells of another type, which leave the views
        // untouched.
        return true;
    }
}
