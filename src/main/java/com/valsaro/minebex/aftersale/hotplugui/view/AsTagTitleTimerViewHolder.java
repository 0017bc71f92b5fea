/*
 * Shows a title bar with a day/hour/minute countdown to the end time of an AsTagTitleTimerCell,
 * styled with the cell's colours and left and right images. The constructor looks up the views and
 * builds two runnables. updateAction applies the title, colours, rounded background and images,
 * then runs tickAction. tickAction computes the remaining time, writes the counters and starts a
 * CountDownTimer on first use, which calls tickAction again every 30 seconds. setItemCell
 * registers the holder on the default EventBus before running updateAction. The string event
 * "AfterSaleDetailActivity_onDestroy" cancels the timer through destroyAction and unregisters the
 * holder.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleTimerCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import de.greenrobot.event.EventBus;

/**
 * 带天/时/分倒计时的标题栏，售后详情页销毁时停止倒计时
 */
public final class AsTagTitleTimerViewHolder implements CellView {

    private final View rootView;
    AsTagTitleTimerCell cell;
    /**
     * Created together with a timer and cancels that timer; run once and cleared when the destroy
     * event arrives.
     */
    Runnable destroyAction;
    /**
     * Owns the only timer of this holder, so rebinding reuses a running timer instead of starting
     * another.
     */
    Runnable tickAction;
    private Runnable updateAction;

    public AsTagTitleTimerViewHolder(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.as_tagtitle_timer_view, null, false);
        final TextView titleView = (TextView) CommonUtil.findViewByIdGeneric(rootView, R.id.title);
        final View container = (View) CommonUtil.findViewByIdGeneric(rootView, R.id.container);

        final TextView dayView = (TextView) CommonUtil.findViewByIdGeneric(rootView, R.id.counter_day);
        final TextView hourView = (TextView) CommonUtil.findViewByIdGeneric(rootView, R.id.counter_hour);
        final TextView minutesView = (TextView) CommonUtil.findViewByIdGeneric(rootView, R.id.counter_minutes);

        final ImageView leftImageView = (ImageView) CommonUtil.findViewByIdGeneric(rootView, R.id.img_left);
        final ImageView rightImageView = (ImageView) CommonUtil.findViewByIdGeneric(rootView, R.id.img_right);

        tickAction = new Runnable() {

            // Null means no countdown is running; the next run of tickAction with time left
            // creates one.
            private CountDownTimer timer;

            @Override
            public void run() {
                // Nothing to count before a cell is bound.
                if (cell == null) {
                    return;
                }
                // The cell's time is an absolute end time compared against the wall clock, so diff
                // is the time left in milliseconds.
                final long timeStamp = cell.getTime();
                long diff = timeStamp - System.currentTimeMillis();
                // Once the end time has passed all counters show 0 and the timer is cancelled and
                // dropped.
                if (diff <= 0) {
                    dayView.setText("0");
                    hourView.setText("0");
                    minutesView.setText("0");
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = null;
                    return;
                }

                // Each tick recomputes from the clock and the currently bound cell rather than
                // from millisUntilFinished, so a rebind with a new end time is picked up on the
                // next tick.
                if(timer == null){
                    timer = new CountDownTimer(timeStamp, 30000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tickAction.run();
                        }

                        @Override
                        public void onFinish() {
                            // Clearing the field lets a later run of tickAction start a fresh
                            // timer.
                            timer = null;
                        }
                    };
                    timer.start();

                    destroyAction = new Runnable() {
                        @Override
                        public void run() {
                            if(timer != null){
                                timer.cancel();
                                timer = null;
                            }
                        }
                    };
                }

                // Seconds are dropped by integer division. Example: diff = 90,061,000 gives days =
                // 90061000 / 3600000 / 24 = 1, hours = (90061000 - 86400000) / 3600000 = 1, and
                // mins = (3661000 - 3600000) / 60000 = 1.
                long days = diff / 3600000 / 24;
                long hours = (diff - days * 3600000 * 24) / 3600000;
                long mins = (diff - days * 3600000 * 24 - hours * 3600000) / 60000;

                dayView.setText(String.valueOf(days));
                hourView.setText(String.valueOf(hours));
                minutesView.setText(String.valueOf(mins));
            }
        };

        // Reads cell without a null check; it is only run from setItemCell after the cell is
        // assigned.
        updateAction = new Runnable() {
            @Override
            public void run() {
                titleView.setText(cell.getTitle());
                titleView.setTextColor(CommonUtil.parseColor(cell.getTextColor()));

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(CommonUtil.parseColor(cell.getBackColor()));

                float radius = CommonUtil.dpToPx(container.getContext(), 8);
                // Pairs of x/y radii for top-left, top-right, bottom-right and bottom-left, so
                // only the top corners are rounded by 8dp.
                gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
                container.setBackgroundDrawable(gradientDrawable);

                ImageRequest leftRequest = ImageLoader.with(container.getContext())
                        .load(cell.getLeftImg());
                leftRequest.placeholderRes = Integer.MIN_VALUE;
                leftRequest.into(leftImageView);

                ImageRequest rightRequest = ImageLoader.with(container.getContext())
                        .load(cell.getRightImg());
                rightRequest.placeholderRes = Integer.MIN_VALUE;
                rightRequest.into(rightImageView);

                // Updates the counters at once instead of waiting up to 30 seconds for the first
                // tick.
                tickAction.run();
            }
        };

    }

    @Override
    public void setItemCell(ItemCell cell) {
        if(cell instanceof AsTagTitleTimerCell){
            // Repeated binds of the same holder must not register it twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            this.cell = (AsTagTitleTimerCell) cell;
            updateAction.run();
        }
    }

    /**
     * Called by EventBus on the main thread for every posted String; any other string is ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(String event) {
        if (TextUtils.equals(event, "AfterSaleDetailActivity_onDestroy")) {
            if (destroyAction != null) {
                destroyAction.run();
                destroyAction = null;
            }
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new AsTagTitleTimerViewHolder(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }

}
