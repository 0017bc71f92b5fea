package com.valsaro.beishop.home.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.beishop.bdbase.utils.CountdownTimer;
import com.valsaro.beishop.home.R;

import java.util.Locale;

/**
 * Finds its views inside a parent layout and drives an hour, minute and second countdown display
 * with a CountdownTimer.
 */
public final class CountdownToast {
    Context context;
    RelativeLayout toastLayout;
    ImageView leftIcon;
    TextView beileiText;
    TextView hourText;
    TextView minuteText;
    TextView secondText;
    TextView amountText;
    RelativeLayout firstInfoLayout;
    TextView firstText;
    RelativeLayout pdtGroupLayout;
    TextView bubbleContent;

    CountdownTimer.CountdownListener countdownListener = new CountdownTimer.CountdownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 3,725,400 ms gives minute 62 and hour 1, so the display shows "01" and
            // "02".
            long minute = millisUntilFinished / 1000 / 60;
            long hour = minute / 60;
            hourText.setText(String.format(Locale.CHINA, "%02d", hour));
            minuteText.setText(String.format(Locale.CHINA, "%02d", minute - hour * 60));
            // Seconds keep one decimal and pad to width four, so 5.4 s shows as "05.4"; 3,725,400
            // ms shows "05.4".
            secondText.setText(String.format(Locale.CHINA, "%04.1f", (millisUntilFinished / 1000f) % 60));
        }

        @Override
        public void onFinish() {
            // On finish the toast hides and the timer is cancelled, so no more ticks update hidden
            // views.
            if (toastLayout.getVisibility() == View.VISIBLE) {
                toastLayout.setVisibility(View.GONE);
            }
            if (bubbleHelper != null) {
                bubbleHelper.cancel();
            }
        }
    };

    /**
     * Created in the constructor; the null checks guard callers that run before or without it.
     */
    CountdownTimer bubbleHelper;

    public CountdownToast(Context context, @NonNull ViewGroup vParent) {
        this.context = context;
        // Every view is looked up in vParent; a missing id leaves that field null.
        toastLayout = vParent.findViewById(R.id.rl_beilei_toast);
        leftIcon = vParent.findViewById(R.id.icon_left);
        beileiText = vParent.findViewById(R.id.tv_beilei_text);
        hourText = vParent.findViewById(R.id.tv_countdown_hour);
        minuteText = vParent.findViewById(R.id.tv_countdown_minute);
        secondText = vParent.findViewById(R.id.tv_countdown_second);
        amountText = vParent.findViewById(R.id.tv_amount);
        firstInfoLayout = vParent.findViewById(R.id.bd_bubble_first_info);
        firstText = vParent.findViewById(R.id.bd_show_first_text);
        pdtGroupLayout = vParent.findViewById(R.id.bd_pdt_group);
        bubbleContent = vParent.findViewById(R.id.bubble_content);
        bubbleHelper = new CountdownTimer();
    }

    /**
     * Hides the toast and stops its timer.
     */
    public void dismiss() {
        toastLayout.setVisibility(View.GONE);
        bubbleHelper.cancel();
    }
}
