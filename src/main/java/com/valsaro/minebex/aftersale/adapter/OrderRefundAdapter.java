/*
 * Fills an after-sale refund list row by row from OrderRefund records, using the convertView and
 * ViewHolder pattern. getView inflates a row once and caches its views in a RefundViewHolder tag.
 * On every bind it sets the status, pickup info, a header (apply time or buyer), the product
 * image, title and quantity. It decides which parts of the bottom bar show from the refund amount,
 * the status and the rate flag. Tapping the row logs a click event and opens
 * AfterSaleDetailActivity with the refund id and item id; the confirm button opens the same
 * screen.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.minebex.aftersale.model.OrderRefund;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.LoginTypeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrderRefundAdapter extends BaseListAdapter<OrderRefund> {

    /**
     * items and activity are held by BaseListAdapter and read here.
     */
    public OrderRefundAdapter(Activity context, List<OrderRefund> datas) {
        super(context, datas);
    }

    @Override
    public final int getCount() {
        // Reads items directly, so the list passed to the constructor must not be null.
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup group) {
        RefundViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_aftersale, null);
            holder = new RefundViewHolder();
            holder.container = convertView.findViewById(R.id.ll_container);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.orderIdTips = (TextView) convertView.findViewById(R.id.tv_order_id_tips);
            holder.tradeTime = (TextView) convertView.findViewById(R.id.tv_trade_time);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_order_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_order_nickname);

            holder.productIcon = (ImageView) convertView.findViewById(R.id.img_product_icon);
            holder.shipmentButton = (TextView) convertView.findViewById(R.id.btn_shipment);

            holder.bottomBar = (LinearLayout) convertView.findViewById(R.id.rl_item_bottom);
            holder.fee = (TextView) convertView.findViewById(R.id.tv_order_fee);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.totalNum = (TextView) convertView.findViewById(R.id.tv_total_num);
            holder.moneyTitle = (TextView) convertView.findViewById(R.id.tv_money_title);
            holder.moneyCount = (TextView) convertView.findViewById(R.id.tv_money_count);
            holder.confirmButton = (TextView) convertView.findViewById(R.id.btn_order_confirm);
            holder.evaluateButton = (TextView) convertView.findViewById(R.id.btn_evaluate);
            holder.shipmentContainer = (FrameLayout) convertView.findViewById(R.id.ll_shipment_container);
            holder.fetchExpressDesc = (TextView) convertView.findViewById(R.id.tv_fetch_express_desc);
            holder.fetchExpressStatus = (TextView) convertView.findViewById(R.id.tv_fetch_express_status);
            // The holder is stored as the row's tag so that recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (RefundViewHolder) convertView.getTag();
        }
        final OrderRefund refund = items.get(index);
        // The pickup block shows only when the pickup status string is non-empty; its description
        // text is set alongside it.
        if (!TextUtils.isEmpty(refund.mFetchExpressStatus)) {
            holder.fetchExpressDesc.setText(refund.mFetchExpressDesc);
            holder.fetchExpressStatus.setText(refund.mFetchExpressStatus);
            holder.shipmentContainer.setVisibility(View.VISIBLE);
        } else {
            holder.shipmentContainer.setVisibility(View.GONE);
        }

        holder.orderStatus.setVisibility(View.VISIBLE);
        holder.orderStatus.setText(refund.mStatusDesc);
        // A new listener is attached on each bind so that it captures the refund for this
        // position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Defaults to "-1" so the tracked event always carries a pickup_status value.
                String pick_status = "-1";
                if (!TextUtils.isEmpty(refund.mFetchExpressStatus)) {
                    pick_status = refund.mFetchExpressStatus;
                }
                //售后列表页点击
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("e_name", "售后列表页点击埋点");
                eventMap.put("orid", refund.mId);
                eventMap.put("pickup_status", pick_status);
                PageTracker.getInstance().trackGlobalEvent("event_click", eventMap);

                Intent intent = new Intent(activity, AfterSaleDetailActivity.class);
                intent.putExtra("id", refund.mId);
                intent.putExtra("oiid", refund.mOIId);
                ChatNavigator.launch(activity, intent);
            }
        });
        // Plain legacy users see the apply time; everyone else sees the buyer's avatar and
        // nickname. Each branch only makes its own pair of views visible, and the other pair keeps
        // its state from the layout.
        if (LoginTypeManager.isPlainUserLegacy()) {
            holder.orderIdTips.setVisibility(View.VISIBLE);
            holder.tradeTime.setVisibility(View.VISIBLE);
            holder.orderIdTips.setText("申请时间：");
            // mCreateTime is multiplied by 1000L before formatting: for example, 1700000000
            // becomes 1700000000000. The long literal keeps the product from overflowing int.
            holder.tradeTime.setText(TimeUtils.formatTimestamp(refund.mCreateTime * 1000L));
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.nickname.setVisibility(View.VISIBLE);
            ImageRequest avatarRequest = ImageLoader.with(activity).load(refund.mAvatarImg);
            avatarRequest.placeholderRes = Integer.MIN_VALUE;
            avatarRequest.imageType = 2;
            avatarRequest.into(holder.avatar);
            holder.nickname.setText(refund.mNickName);
        }

        // The fee view shows the quantity with an "x" prefix, for example "x3" when num is 3.
        holder.fee.setText(String.format("x%d", refund.num));
        holder.title.setText(refund.mTitle);
        holder.desc.setText(refund.mSkuDesc);
        ImageRequest productRequest = ImageLoader.with(activity).load(refund.mImg);
        productRequest.imageType = 2;
        productRequest.into(holder.productIcon);

        // The bottom bar is hidden only when the refund amount is 0 and the status is none of 2, 3
        // and 7. For example, an amount of 0 with status 3 still shows the bar, but with no amount
        // and no shipment or confirm button.
        if (refund.mRefund == 0 && refund.mStatus != 2 && refund.mStatus != 3 && refund.mStatus != 7) {
            holder.bottomBar.setVisibility(View.GONE);
        } else {
            holder.bottomBar.setVisibility(View.VISIBLE);
            if (refund.mRefund != 0) {
                holder.moneyCount.setVisibility(View.VISIBLE);
                holder.moneyTitle.setVisibility(View.VISIBLE);
                // mRefund is divided by 100 and shown with two decimals: 1999 becomes "￥19.99".
                holder.moneyCount.setText(String.format("￥%.2f", refund.mRefund / 100.0));
            } else {
                holder.moneyCount.setVisibility(View.GONE);
                holder.moneyTitle.setVisibility(View.GONE);
            }
            // The shipment button appears only for status 2, and the confirm button only for
            // status 7.
            if (refund.mStatus == 2) {
                holder.shipmentButton.setVisibility(View.VISIBLE);
            } else {
                holder.shipmentButton.setVisibility(View.GONE);
            }
            if (refund.mStatus == 7) {
                holder.confirmButton.setVisibility(View.VISIBLE);
                holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AfterSaleDetailActivity.class);
                        intent.putExtra("id", refund.mId);
                        intent.putExtra("oiid", refund.mOIId);
                        ChatNavigator.launch(activity, intent);
                    }
                });
            } else {
                holder.confirmButton.setVisibility(View.GONE);
            }

            // The rate button follows the model's flag regardless of status, but only shows when
            // the bar itself is shown.
            if (refund.mShowRateButton) {
                holder.evaluateButton.setVisibility(View.VISIBLE);
            } else {
                holder.evaluateButton.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches each row's child views after the first inflate, so rebinding only sets their
     * contents.
     */
    static final class RefundViewHolder {
        View container;
        TextView orderStatus;
        TextView orderIdTips;
        TextView tradeTime;
        CircleImageView avatar;
        TextView nickname;

        ImageView productIcon;

        TextView shipmentButton;
        FrameLayout shipmentContainer;
        TextView fetchExpressDesc;
        TextView fetchExpressStatus;

        TextView fee;
        TextView title;
        TextView desc;
        TextView totalNum;
        TextView moneyTitle;
        TextView moneyCount;
        TextView confirmButton;
        TextView evaluateButton;

        LinearLayout bottomBar;
    }

}
