/*
 * Module that shows a titled countdown to a server-given end time. bindData sets the fixed title
 * and the subtitle, then starts a thread that computes the time left once using the server time
 * offset. The thread sends the result to a main-looper handler, which writes the hour, minute and
 * second text. The views are read only inside handleMessage, so they are touched only on the main
 * thread.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

public class NewProductCountDownModule extends BaseModule {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sencond_title)
    TextView tvSencondTitle;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    private boolean finished;
    private long endTimeMillis;
    /**
     * Runs on the main looper; msg.obj must be a String array holding hour, minute and second in
     * that order.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String[] time = (String[]) msg.obj;
            tvHour.setText(time[0]);
            tvMinute.setText(time[1]);
            tvSecond.setText(time[2]);
        }
    };

    @Override
    public void bindData(Object data) {
        HomeNewProductModel.RecomItemsBean.MiddleSectionBean info = (HomeNewProductModel.RecomItemsBean.MiddleSectionBean) data;
        super.bindData(info);
        if (info != null) {
            finished = false;
            tvTitle.setText("限时尝鲜");
            tvSencondTitle.setText(info.mText);
            // mTimeBase is in seconds; multiplying by 1000L keeps the product in long arithmetic.
            endTimeMillis = info.mTimeBase * 1000L;
            final long endTime = endTimeMillis;
            // The time left is computed once per bind; nothing schedules another update.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The offset is in seconds, so it is scaled to milliseconds before it is added
                    // to the local clock.
                    long currentTime = System.currentTimeMillis() + TimeUtils.getServerTimeOffset() * 1000L;
                    String[] time;
                    long gap = endTime - currentTime;
                    // An end time that has passed, or is exactly now, shows all zeros.
                    if (gap <= 0) {
                        time = new String[]{"00", "00", "00"};
                    } else {
                        // Whole days are removed, so only the time within the current day is
                        // shown. For example, a gap of 90,061,000 ms (1 day, 1 h, 1 min, 1 s)
                        // leaves 3,661,000 ms, which shows as "01", "01", "01".
                        long day = gap % (1000 * 60 * 60 * 24);
                        long hour = day / (1000 * 60 * 60);
                        long minute = (day % (1000 * 60 * 60)) / (1000 * 60);
                        long second = (day % (1000 * 60 * 60)) % (1000 * 60) / (1000);
                        time = new String[]{padTime(String.valueOf(hour)), padTime(String.valueOf(minute)), padTime(String.valueOf(second))};
                    }
                    Message msg = Message.obtain();
                    msg.obj = time;
                    handler.sendMessage(msg);
                }
            };
            thread.start();
        }
    }

    /**
     * Pads to at least two characters: "5" becomes "05", an empty value becomes "00", and longer
     * values are returned unchanged.
     */
    static String padTime(String value) {
        return TextUtils.isEmpty(value) ? "00" : value.length() < 2 ? "0" + value : value;
    }
}
