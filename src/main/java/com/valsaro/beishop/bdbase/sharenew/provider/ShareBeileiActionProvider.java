/*
 * Binds one share-panel row for a campaign: an HTML title, an optional subtitle with a countdown
 * to a deadline, a horizontal list of red-packet entries and a step image. onCreateViewHolder
 * inflates the layout, and the holder looks up its views and builds its own countdown listener.
 * onBindViewHolder then logs an exposure event and fills each part from the
 * ShareTemplateBeileiAction model. The countdown is driven by a single CountdownTimer kept on the
 * provider, and its ticks go to the listener of the holder most recently bound with a future
 * deadline.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.adapter.RedPacketAdapter;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateBeileiAction;
import com.valsaro.beishop.bdbase.utils.CountdownTimer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 新店主贝蕾行动
 *
 */

public final class ShareBeileiActionProvider extends ItemProvider {

    /**
     * Shared by every holder this provider binds, so only one countdown is kept here at a time. It
     * stays null until a model with a subtitle and a future deadline is bound.
     */
    public CountdownTimer countDownHelper;

    public ShareBeileiActionProvider() {
    }

    /**
     * Holds the views of one inflated row plus a countdown listener that writes only into those
     * views. It is static, so it keeps no reference to the provider.
     */
    public static class ShareActionHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subTitleView;
        RecyclerView redPacketList;
        ImageView stepImageView;
        TextView dayView;
        TextView hourView;
        TextView minuteView;
        TextView secondView;
        TextView dayDescView;
        LinearLayout subTitleLayout;
        CountdownTimer.CountdownListener countDownListener;
        private FrameLayout contentLayout;

        public ShareActionHolder(View view) {
            super(view);

            // onFinish is empty, so when the countdown ends the fields keep whatever the last tick
            // wrote.
            countDownListener = new CountdownTimer.CountdownListener() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into whole days, hours and minutes, while seconds
                    // keeps its fraction. For 90,061,500 ms: days is 1, leftTime is 3,661,500,
                    // hours is 1, minutes is 1, and seconds is 90061.5 % 60 = 1.5, shown as
                    // "01.5".
                    long days = millisUntilFinished / 1000 / 60 / 60 / 24;
                    long leftTime = millisUntilFinished - (days * 24 * 60 * 60 * 1000);
                    long hours = (leftTime) / 1000 / 60 / 60;
                    long minutes = (leftTime - (hours * 60 * 60 * 1000)) / 1000 / 60;
                    float seconds = millisUntilFinished / 1000f % 60;
                    // With less than one day left, the day field is hidden and the hour field
                    // carries the time.
                    if (days < 1) {
                        dayView.setVisibility(View.GONE);
                        dayDescView.setVisibility(View.GONE);
                    } else {
                        dayView.setVisibility(View.VISIBLE);
                        dayDescView.setVisibility(View.VISIBLE);
                        dayView.setText(String.valueOf(days));
                    }
                    // Hours and minutes are zero-padded to two digits; seconds uses a width of
                    // four with one decimal, as in "07.3".
                    hourView.setText(String.format(Locale.CHINA, "%02d", hours));
                    minuteView.setText(String.format(Locale.CHINA, "%02d", minutes));
                    secondView.setText(String.format(Locale.CHINA, "%04.1f", seconds));
                }
            };

            titleView = (TextView) view.findViewById(R.id.tv_title);
            subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
            redPacketList = (RecyclerView) view.findViewById(R.id.rv_red_bags);
            stepImageView = (ImageView) view.findViewById(R.id.iv_step_img);
            dayView = (TextView) view.findViewById(R.id.tv_countdown_day);
            hourView = (TextView) view.findViewById(R.id.tv_countdown_hour);
            minuteView = (TextView) view.findViewById(R.id.tv_countdown_minute);
            secondView = (TextView) view.findViewById(R.id.tv_countdown_second);
            dayDescView = (TextView) view.findViewById(R.id.tv_day_desc);

            subTitleLayout = (LinearLayout) view.findViewById(R.id.ll_sub_title);
            contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
        }

        /**
         * Logs a list_show event with the current page router and the item id. It runs on every
         * bind, so each rebinding of the same row logs again.
         */
        static void reportExposure(ShareTemplateBeileiAction shareBeileiAction) {
            Map<String, Object> data = new HashMap<>();
            data.put("router", PageSessionManager.getInstance().currentPage.router);
            data.put("e_name", "商详_分享浮层_新店主他购红包进度曝光");
            data.put("item_id", shareBeileiAction.iid);

            AnalyseManager2.getInstance().onEventWithParams("list_show", data);
        }

        /**
         * 根据总长和数量算出padding
         */
        static int calculatePadding(int totalWidth, int count) {
            // 只有一个红包时没有间距，也避免除以 0
            if (totalWidth < 0 || count <= 1) {
                return 0;
            }
            // Splits the width left after count packets of 46dp into 2*(count-1) equal shares,
            // adds a flat 6 px, and clamps negatives to 0. If dp2px(46f) returns 138, a width of
            // 1000 with 4 packets gives (1000 - 552) / 6 = 74, plus 6 = 80.
            int padding = (totalWidth - BdUtils.dp2px(46f) * count) / ((count - 1) << 1) + 6;
            return padding >= 0 ? padding : 0;
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.share_template_beilei_act_layout, parent, false);
        ShareActionHolder holder = new ShareActionHolder(view);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel model, int position) {
        final ShareActionHolder beileiActionHolder = (ShareActionHolder) viewHolder;
        ShareTemplateBeileiAction beileiAction = (ShareTemplateBeileiAction) model;

        // A null model binds nothing, so a recycled holder keeps its previous contents.
        if (beileiAction != null) {
            ShareActionHolder.reportExposure(beileiAction);
            if (beileiAction.title != null) {
                beileiActionHolder.titleView.setText(Html.fromHtml(beileiAction.title.text));
                // setTextSize(float) takes the value in sp.
                beileiActionHolder.titleView.setTextSize(beileiAction.title.fontSize);
            }
            // A missing subtitle, or one with empty text, hides the whole subtitle row, countdown
            // included, and no timer is started.
            if (beileiAction.subTitle == null || TextUtils.isEmpty(beileiAction.subTitle.text)) {
                beileiActionHolder.subTitleLayout.setVisibility(View.GONE);
            } else {
                beileiActionHolder.subTitleLayout.setVisibility(View.VISIBLE);
                beileiActionHolder.subTitleView.setText(beileiAction.subTitle.text);
                // 截止时间为秒级时间戳
                long deadLine = beileiAction.subTitle.gmtEnd;
                // The millisecond clock is divided by 1000 so the comparison is in seconds. An
                // expired deadline shows fixed zeros in the same formats the ticks use and leaves
                // any running helper untouched.
                if (deadLine < System.currentTimeMillis() / 1000) {
                    beileiActionHolder.dayView.setText("0");
                    beileiActionHolder.hourView.setText("00");
                    beileiActionHolder.minuteView.setText("00");
                    beileiActionHolder.secondView.setText("00.0");

                } else {
                    // A new helper replaces the field on every bind; the one it replaces is
                    // cancelled first, so only the most recent one runs.
                    if (countDownHelper != null) {
                        countDownHelper.cancel();
                    }
                    countDownHelper = new CountdownTimer();
                    countDownHelper.setInterval(deadLine).setListener(beileiActionHolder.countDownListener).start(100L);
                }
            }
            if (beileiAction.redPackets != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                beileiActionHolder.redPacketList.setLayoutManager(layoutManager);
                // The width passed in is the screen width less 52dp on each side. The resulting
                // padding is handed to RedPacketAdapter, and a fresh layout manager and adapter
                // are set on every bind.
                int margin = ShareActionHolder.calculatePadding(BdUtils.getScreenWidth(context) - BdUtils.dp2px(52f) * 2, beileiAction.redPackets.size());

                RedPacketAdapter adapter = new RedPacketAdapter(context, beileiAction.redPackets, margin);
                beileiActionHolder.redPacketList.setAdapter(adapter);
            }

            // The step image is loaded through its own listener and applied as the view's
            // background drawable, not its image content, with the result cast to Bitmap. Load
            // start and failure are ignored.
            ImageRequest request = ImageLoader.with(context).load(beileiAction.stepImg);
            request.listener = new ImageLoadListener2() {
                @Override
                public void onLoadSuccessed(View view, String url, Object resource) {
                    Bitmap bitmap = (Bitmap) resource;
                    beileiActionHolder.stepImageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                }

                @Override
                public void onLoadFailed(View view, String url, String reason) {
                }

                @Override
                public void onLoadStarted(View view) {
                }
            };
            request.fetch();

        }
    }
}
