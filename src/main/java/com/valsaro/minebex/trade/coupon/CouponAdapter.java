/*
 * Binds each Coupon in the list to an inflated trade_item_coupon row, keeping the row's views in a
 * ViewHolder2 stored as the view tag so that recycled rows skip the view lookups. getView first
 * resets the per-item look. It then folds a TalentCoupon status into its own range by shifting it
 * left 30 bits, and picks an active or a greyed style from that value. Row taps pass the row's
 * coupon to the CouponClickListener in listener, except in one greyed non-talent case.
 */
package com.valsaro.minebex.trade.coupon;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dovar.dtoast.c;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.bean.TalentCoupon;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.List;

/**
 * 优惠券适配器
 */
public final class CouponAdapter extends BaseListAdapter<Coupon> {
    /**
     * Text colour of the talent label in the 已领取 and 已领完 states; RECEIVE_TEXT_COLOR is used only
     * for 领取.
     */
    private static final int RECEIVED_TEXT_COLOR = Color.parseColor("#fbfbfb");
    private static final int RECEIVE_TEXT_COLOR = Color.parseColor("#6b6a10");
    /**
     * Assigned from outside the adapter. Active-row taps check it for null, but greyed-row taps
     * call it directly, so it must be set before a greyed row can be tapped.
     */
    CouponClickListener listener;
    int position;

    public CouponAdapter(Activity activity, List<Coupon> list) {
        super(activity, list);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final Coupon item = items.get(position);
        ViewHolder2 holder2 = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.trade_item_coupon, null);
            holder2 = new ViewHolder2();

            holder2.itemView = convertView;
            holder2.pointText = (TextView) convertView
                    .findViewById(R.id.tv_coupon_point);
            holder2.descText = (TextView) convertView
                    .findViewById(R.id.tv_coupon_desc);
            holder2.subDescText = (TextView) convertView
                    .findViewById(R.id.tv_sub_desc);
            holder2.timeText = (TextView) convertView
                    .findViewById(R.id.tv_coupon_time);
            holder2.rightLayout = convertView.findViewById(R.id.rl_right);
            holder2.categoryText = (TextView) convertView
                    .findViewById(R.id.tv_app_category);
            holder2.couponImage = (ImageView) convertView
                    .findViewById(R.id.iv_coupon_img);
            // receivedText is always looked up; it is shown only for a TalentCoupon row below.
            holder2.receivedText = (TextView) convertView
                    .findViewById(R.id.tv_received);
            // Read right after inflation and before any setTextSize call, so they keep the
            // layout's own sizes in pixels; the non-talent branch restores them with
            // COMPLEX_UNIT_PX after a talent row has set 18sp and 11sp.
            holder2.pointTextSize = holder2.pointText.getTextSize();
            holder2.descTextSize = holder2.descText.getTextSize();
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        // The received label and text sizes are set per item so a recycled view never keeps the
        // look of its previous item.
        if (item instanceof TalentCoupon) {
            holder2.receivedText.setVisibility(View.VISIBLE);
            holder2.pointText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder2.descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        } else {
            holder2.receivedText.setVisibility(View.GONE);
            holder2.pointText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder2.pointTextSize);
            holder2.descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder2.descTextSize);
        }
        int status = 0;
        boolean isTalent = (item instanceof TalentCoupon);
        // Only the two low bits of a talent status survive the shift: 1 becomes 1073741824 (1 <<
        // 30), 2 becomes Integer.MIN_VALUE, 3 becomes -1073741824 and 4 wraps to 0, so a talent
        // value never equals the non-talent codes 1, 2 or 4.
        if (isTalent) {
            // 达人券的状态左移30位，与普通券的状态区分开
            status = item.status << 30;
        } else {
            status = item.status;
        }

        holder2.pointText.setText(CommonUtil.formatTrimmedDecimal(item.denominations, 100));
        // Active rows are non-talent status 0 or 4, and talent status 0 or 1 after the shift. They
        // show the tip in descText, while every other row shows a 满…使用 threshold built from
        // item.condition and puts the tip in subDescText.
        if (status == 0 || status == 4
                || status == 0 || status == (1 << 30)) {
            holder2.descText.setText(item.tip);
            holder2.subDescText.setVisibility(View.GONE);
        } else {
            holder2.descText.setText("满"
                    + CommonUtil.formatTrimmedDecimal(item.condition, 100) + "使用");
            holder2.subDescText.setVisibility(View.VISIBLE);
            holder2.subDescText.setText(item.tip);
        }
        holder2.timeText.setText("有效期："
                + CommonUtil.formatDateTime(item.start_time) + "-"
                + CommonUtil.formatDateTime(item.end_time));
        // Hidden here so that a recycled row drops an earlier stamp; only a greyed non-talent row
        // with status 1 or 2 shows it again.
        holder2.couponImage.setVisibility(View.GONE);

        // A null app_category becomes an empty string, so setText clears the category left over
        // from a recycled row.
        String category = "";
        if (item.app_category != null) {
            category = item.app_category;
        }

        // Drops the previous item's click handler; each branch below then installs a new one.
        holder2.itemView.setOnClickListener(null);

        final ViewHolder2 holder = holder2;
        if (status == 0 || status == 4
                || status == 0 || status == (1 << 30)) {
            if (!isTalent) {
                if ("coupon".equals(item.useType)
                        || "ctc".equals(item.useType)) {
                    holder.rightLayout
                            .setBackgroundResource(R.drawable.trade_coupons2);
                } else if ("brand".equals(item.useType)) {
                    holder.rightLayout
                            .setBackgroundResource(R.drawable.trade_coupons2);
                } else {
                    holder.rightLayout
                            .setBackgroundResource(R.drawable.trade_coupons2);
                }
            } else {
                holder.rightLayout.setBackgroundResource(R.drawable.trade_coupons2);
                // Talent status 0 gets the receivable 领取 label, and talent status 1, now 1 << 30,
                // gets the received 已领取 label.
                if (status == 0) {
                    holder.receivedText.setText("领取");
                    holder.receivedText.setTextColor(RECEIVE_TEXT_COLOR);
                    holder.receivedText
                            .setBackgroundResource(R.drawable.trade_corner_coupons_receivable);
                } else if (status == (1 << 30)) {
                    holder.receivedText.setText("已领取");
                    holder.receivedText.setTextColor(RECEIVED_TEXT_COLOR);
                    holder.receivedText
                            .setBackgroundResource(R.drawable.trade_corner_coupons_received);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The null check lets active rows be tapped before a listener is assigned.
                    if (listener != null) {
                        listener.onCouponClick(item);
                    }
                }
            });
            holder.categoryText.setText(category);
            holder.categoryText.setTextColor(Color.parseColor("#3D3D3D"));
            holder.descText.setTextColor(Color.parseColor("#FF7B33"));
        } else {
            // Greyed rows first route taps to the listener; the non-talent branch below may
            // replace that handler.
            holder.rightLayout.setBackgroundResource(R.drawable.trade_coupons_grey);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onCouponClick(item);
                }
            });
            if (!isTalent) {
                // Non-talent status 1 shows the trade_img_quan_used stamp and status 2 the
                // trade_img_quan_overdue stamp. Any other status swaps the handler, so a tap
                // passes the activity and item.tip to c.a instead of reaching the listener.
                if (status == 1) {
                    holder.couponImage.setVisibility(View.VISIBLE);
                    holder.couponImage.setImageResource(R.drawable.trade_img_quan_used);
                } else if (status == 2) {
                    holder.couponImage.setVisibility(View.VISIBLE);
                    holder.couponImage
                            .setImageResource(R.drawable.trade_img_quan_overdue);
                } else {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            c.a(activity, item.tip);
                        }
                    });
                }
            } else if (status == Integer.MIN_VALUE) {
                holder.receivedText.setText("已领完");
                holder.receivedText.setTextColor(RECEIVED_TEXT_COLOR);
                holder.receivedText
                        .setBackgroundResource(R.drawable.trade_corner_coupons_received);
            }

            "brand".equals(item.useType);
            // Category and description share one grey here, while active rows give them two
            // separate colours.
            holder.categoryText.setText(category);
            holder.categoryText.setTextColor(Color.parseColor("#8F8F8F"));
            holder.descText.setTextColor(Color.parseColor("#8F8F8F"));
        }
        return convertView;
    }

    /**
     * 优惠券列表每一项的界面元素
     */
    final class ViewHolder2 {
        public TextView pointText;
        public TextView descText;
        public TextView subDescText;
        public TextView categoryText;
        public TextView timeText;
        public TextView receivedText;
        public float pointTextSize;
        public float descTextSize;
        public ImageView couponImage;
        public View rightLayout;
        public View itemView;
    }

    /**
     * Receives the tapped row's Coupon; the adapter calls it from the row click handlers that
     * getView installs.
     */
    public interface CouponClickListener{

        void onCouponClick(Coupon item);
    }
}
