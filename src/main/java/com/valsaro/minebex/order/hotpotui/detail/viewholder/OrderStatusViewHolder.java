/*
 * Renders the order-status header and an optional payment countdown. onBindCell sets the status
 * text. When time1 holds a time, it starts a StatusCountDownTimer that writes the remaining time
 * into leftTimeText once a second. When the timer finishes, it hides that text and replaces the
 * status text. The holder keeps at most one timer, cancelling the old one before it starts a new
 * one or hides the countdown.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderStatusCell;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;

import java.lang.ref.SoftReference;

public final class OrderStatusViewHolder extends CellViewHolder<ItemCell> {

    private TextView statusText;
    private ImageView rightImage;
    private LinearLayout countDownLayout;
    private TextView leftTimeText;
    /**
     * Owned by this holder. It is replaced on each bind with a countdown and cleared on a bind
     * without one, so two timers never write into the same text view.
     */
    private StatusCountDownTimer countDownTimer;
    private OrderStatusCell cell;



    public OrderStatusViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_detail_status_view, viewGroup, false);
        statusText = (TextView) view.findViewById(R.id.tv_order_state);
        rightImage = (ImageView) view.findViewById(R.id.img_status);
        leftTimeText = (TextView) view.findViewById(R.id.ctv_expose_left_time1);
        countDownLayout = (LinearLayout) view.findViewById(R.id.ll_counttime);
        return view;
    }

    @Override
    public boolean onBindCell(ItemCell cell) {
        // Other cell types leave the views and any running timer untouched.
        if (cell instanceof OrderStatusCell) {
            this.cell = (OrderStatusCell) cell;
            statusText.setText(this.cell.getStatusText());
            // Empty or "0" time1 means no countdown; the layout is then hidden and any running timer
            // is cancelled.
            if(!TextUtils.isEmpty(this.cell.getTime1()) && !TextUtils.equals(this.cell.getTime1(),"0")) {
                countDownLayout.setVisibility(View.VISIBLE);
                // Cancelling first matters when a holder is rebound, because the old timer would
                // otherwise keep ticking into the same view.
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                // The deadline is time1 plus the configured pay duration; the negated diffFromNow
                // result is scaled by 1000 to the milliseconds CountDownTimer takes. If that value
                // is 90, for example, the timer runs 90000 ms and ticks each second. Mode 0 picks
                // the first of the two suffixes in onTick.
                countDownTimer = new StatusCountDownTimer(leftTimeText,
                        -TimeUtils.diffFromNow(CommonUtil.parseLong(this.cell.getTime1()) + ConfigManager.getInstance().getPayDuration()) * 1000L,
                        0,statusText);
                countDownTimer.start();
            } else {
                countDownLayout.setVisibility(View.GONE);
                if(countDownTimer != null){
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
            // The right image is shown only when its URL is non-empty and is hidden otherwise, so
            // a rebound holder never keeps an old image visible.
            if (!TextUtils.isEmpty(this.cell.getRightImage())) {
                ImageLoader.with(context).load(this.cell.getRightImage()).into(rightImage);
                rightImage.setVisibility(View.VISIBLE);
            } else {
                rightImage.setVisibility(View.GONE);
            }
        }
        // The result is false whether or not the cell was bound.
        return false;
    }

    /**
     * Builds a holder, lets it create its view, and stores the holder on that view as its tag.
     */
    public static final class OrderStatusViewHolderCreator implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parentView) {
            OrderStatusViewHolder viewHolder = new OrderStatusViewHolder(context);
            View view = viewHolder.createView(parentView);
            view.setTag(viewHolder);
            return view;
        }
    }

    /**
     * Counts down in one-second ticks and formats each remaining second count into the time view.
     * The views are held through SoftReference, so the timer does not keep them strongly
     * reachable, and each callback checks that they still exist.
     */
    static final class StatusCountDownTimer extends CountDownTimer {
        private SoftReference<TextView> timeView;
        private SoftReference<TextView> closeView;
        /**
         * Zero selects the first suffix in onTick; any other value selects the second.
         */
        private int mode;
        /**
         * One builder is reused on every tick and cleared first, so no text is left over from the
         * previous tick.
         */
        private SpannableStringBuilder timerText = new SpannableStringBuilder();

        public StatusCountDownTimer(TextView view, long millisInFuture, int mode, TextView closeView) {
            super(millisInFuture, 1000);
            timeView = new SoftReference<>(view);
            this.closeView = new SoftReference<>(closeView);
            this.mode = mode;
        }

        @Override
        public void onFinish() {
            // Only the time text is hidden here; the surrounding countdown layout stays visible.
            if(timeView != null && timeView.get() != null){
                timeView.get().setVisibility(View.GONE);
            }
            if(closeView !=null && closeView.get()!=null){
                closeView.get().setText("交易关闭");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerText.clear();
            if(timeView != null && timeView.get()!=null){
                // Integer division drops the leftover milliseconds, so 45999 ms shows as 45
                // seconds.
                long mCounttime = millisUntilFinished / 1000;
                timerText.append(TimeUtils.formatCountDown(mCounttime));
                // The span is set before the suffix is appended, and SPAN_EXCLUSIVE_EXCLUSIVE
                // keeps the appended text out of it, so only the time is drawn in the fixed
                // colour.
                timerText.setSpan(new ForegroundColorSpan(Color.parseColor("#CC1030")), 0, timerText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (mode == 0) {
                    timerText.append("后自动关闭订单");
                } else {
                    timerText.append("后停止支付");
                }
                timeView.get().setText(timerText);

            }
        }
    }
}
