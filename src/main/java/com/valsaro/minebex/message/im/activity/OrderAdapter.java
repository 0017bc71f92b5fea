/*
 * Binds each C2COrder to a list row showing its image, id, fee, order time and status. It is
 * shared with CommonOrderFragment, which passes in the same list it fills from its requests and
 * then calls notifyDataSetChanged. The fragment also reads rows back through getItem when one is
 * clicked.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public final class OrderAdapter extends BaseListAdapter<C2COrder> {
    public OrderAdapter(Activity activity,List<C2COrder> orderList) {
        super(activity,orderList);
    }

    /**
     * Views are recycled, so the id, time and status are cleared before being set, and a reused
     * row does not show the previous order's id, time or status.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A row layout is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.c2c_item_order, parent, false);
        }
        ImageView img_url = (ImageView) CommonUtil.findViewByIdGeneric(convertView, R.id.img_order_icon);
        TextView orderId = (TextView) CommonUtil.findViewByIdGeneric(convertView, R.id.tv_order_id);
        TextView fee = (TextView) CommonUtil.findViewByIdGeneric(convertView, R.id.tv_order_fee);
        TextView orderDate = (TextView) CommonUtil.findViewByIdGeneric(convertView, R.id.tv_order_time);
        TextView status = (TextView) CommonUtil.findViewByIdGeneric(convertView, R.id.tv_order_status);
        C2COrder order = this.getItem(position);
        // For a null order the views are not touched, so a recycled row keeps whatever it showed
        // before.
        if (order != null) {
            ImageRequest imageRequest = ImageLoader.with(activity).load(order.mImg);
            imageRequest.imageType = 2;
            imageRequest.into(img_url);
            orderId.setText("");
            if (!TextUtils.isEmpty(order.mOrderId)) {
                orderId.setText(order.mOrderId);
            }

            // The fee is set on every bind, so unlike the other text fields it needs no clearing
            // first.
            fee.setText("￥" + CommonUtil.formatTrimmedDecimal(order.mTotalFee, 100));
            orderDate.setText("");
            if (!TextUtils.isEmpty(order.mOrderGmt)) {
                try {
                    // mOrderGmt is parsed as a long; if parsing fails, the exception is caught and
                    // the date stays blank from the clearing above.
                    orderDate.setText(TimeUtils.formatDateTime(Long.parseLong(order.mOrderGmt)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            status.setText("");
            if (!TextUtils.isEmpty(order.mStatus)) {
                status.setText(order.mStatus);
            }
        }


        return convertView;
    }
}
