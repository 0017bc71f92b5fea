/*
 * Binds a countdown toast to views found under a parent layout, shows the remaining time as hours,
 * minutes and tenths of seconds, and hides the toast when the time runs out. countdownListener
 * writes each tick into the three time fields. Its onFinish hides toastLayout and cancels
 * bubbleHelper, and ToastFadeOutTask ends the same way after its fade. The nested Runnables each
 * fade one section with the alpha_out animation and then set it GONE. The nested classes are
 * static and reach the views through an owner reference, so the view fields are package-private
 * rather than private.
 */
package com.valsaro.beishop.home.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.beishop.bdbase.utils.CountdownTimer;
import com.valsaro.beishop.home.R;
import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.imageloader.ImageLoadListener2;

import java.util.Locale;

public final class CountdownToast {
    /**
     * Used only by LeftIconLoadListener, to get the Resources for the BitmapDrawable it builds.
     */
    Context context;
    RelativeLayout toastLayout;
    ImageView leftIcon;
    TextView beileiText;
    TextView hourText;
    TextView minuteText;
    TextView secondText;
    TextView amountText;
    /**
     * firstInfoLayout and pdtGroupLayout are faded out by FirstInfoFadeOutTask and
     * PdtGroupFadeOutTask.
     */
    RelativeLayout firstInfoLayout;
    TextView firstText;
    RelativeLayout pdtGroupLayout;
    TextView bubbleContent;

    /**
     * Turns the remaining milliseconds into the hour, minute and second fields on each tick, and
     * hides the toast when the countdown finishes.
     */
    CountdownTimer.CountdownListener countdownListener = new CountdownTimer.CountdownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Worked example: 3,725,400 ms gives minute = 3725 / 60 = 62 and hour = 1, so the
            // fields show "01" and "02". The seconds are 3725.4 % 60 = 5.4, shown as "05.4". Hours
            // are not wrapped at 24, so a value of 100 or more shows three digits.
            long minute = millisUntilFinished / 1000 / 60;
            long hour = minute / 60;
            hourText.setText(String.format(Locale.CHINA, "%02d", hour));
            minuteText.setText(String.format(Locale.CHINA, "%02d", minute - hour * 60));
            // "%04.1f" pads the seconds to four characters with one decimal place, so 5.4 becomes
            // "05.4". The float remainder keeps the tenths that the integer minute math drops.
            secondText.setText(String.format(Locale.CHINA, "%04.1f", (millisUntilFinished / 1000f) % 60));
        }

        @Override
        public void onFinish() {
            // Hides the toast only if it is still visible, and then stops the timer, so a finished
            // countdown leaves nothing on screen or running.
            if (toastLayout.getVisibility() == View.VISIBLE) {
                toastLayout.setVisibility(View.GONE);
            }
            if (bubbleHelper != null) {
                bubbleHelper.cancel();
            }
        }
    };

    /**
     * Created in the constructor; countdownListener, dismiss and ToastFadeOutTask all cancel it.
     */
    CountdownTimer bubbleHelper;

    /**
     * Every view is looked up under vParent, so any id missing from that layout leaves its field
     * null. The timer is created here, but it is not started here.
     */
    public CountdownToast(Context context, @NonNull ViewGroup vParent) {
        this.context = context;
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
        // Hides the toast at once with no fade, unlike ToastFadeOutTask.
        toastLayout.setVisibility(View.GONE);
        bubbleHelper.cancel();
    }

    static final class FirstInfoNoOpClickListener implements View.OnClickListener {
        private CountdownToast owner;

        FirstInfoNoOpClickListener(CountdownToast owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View v) {

        }
    }

    /**
     * A Runnable, so the fade can be posted to run later. The animation is loaded from the
     * application context, not from the owner's context.
     */
    static final class FirstInfoFadeOutTask implements Runnable {
        final CountdownToast owner;

        FirstInfoFadeOutTask(CountdownToast owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            Animation animOut = AnimationUtils.loadAnimation(BaseApplication.getApplication(), R.anim.alpha_out);
            animOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(Animation animation) {

                }

                @Override
                public final void onAnimationRepeat(Animation animation) {

                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    // The layout is set GONE only when the animation ends, so the fade stays
                    // visible while it plays.
                    if (owner.firstInfoLayout != null && owner.firstInfoLayout.getVisibility() == View.VISIBLE) {
                        owner.firstInfoLayout.setVisibility(View.GONE);
                    }
                }
            });
            owner.firstInfoLayout.startAnimation(animOut);
        }
    }

    static final class ToastNoOpClickListener implements View.OnClickListener {
        private CountdownToast owner;

        ToastNoOpClickListener(CountdownToast owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View v) {

        }
    }

    /**
     * Takes the loaded image as a Bitmap and sets it as leftIcon's background, not its image
     * source. A load failure leaves the icon unchanged.
     */
    static final class LeftIconLoadListener implements ImageLoadListener2 {
        private CountdownToast owner;

        LeftIconLoadListener(CountdownToast owner) {
            this.owner = owner;
        }

        @Override
        public final void onLoadStarted(View view) {

        }

        @Override
        public final void onLoadSuccessed(View view, String url, Object object) {
            // The loader's result object must be a Bitmap, otherwise this cast throws
            // ClassCastException.
            Bitmap bitmap = (Bitmap) object;
            owner.leftIcon.setBackground(new BitmapDrawable(owner.context.getResources(), bitmap));
        }

        @Override
        public final void onLoadFailed(View view, String url, String message) {

        }
    }

    /**
     * Fades the whole toast and then ends the same way as the countdown's onFinish, so the timer
     * is cancelled whichever of the two hides the toast.
     */
    static final class ToastFadeOutTask implements Runnable {
        final CountdownToast owner;

        ToastFadeOutTask(CountdownToast owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            Animation animOut = AnimationUtils.loadAnimation(BaseApplication.getApplication(), R.anim.alpha_out);
            animOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(Animation animation) {

                }

                @Override
                public final void onAnimationRepeat(Animation animation) {

                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    if (owner.toastLayout.getVisibility() == View.VISIBLE) {
                        owner.toastLayout.setVisibility(View.GONE);
                    }
                    if (owner.bubbleHelper != null) {
                        owner.bubbleHelper.cancel();
                    }
                }
            });
            owner.toastLayout.startAnimation(animOut);
        }
    }

    static final class PdtGroupNoOpClickListener implements View.OnClickListener {
        private CountdownToast owner;

        PdtGroupNoOpClickListener(CountdownToast owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View v) {

        }
    }

    static final class PdtGroupFadeOutTask implements Runnable {
        final CountdownToast owner;

        PdtGroupFadeOutTask(CountdownToast owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            // The fade is skipped entirely when the layout was not found under the parent.
            if (owner.pdtGroupLayout != null) {
                Animation animOut = AnimationUtils.loadAnimation(BaseApplication.getApplication(), R.anim.alpha_out);
                animOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        if (owner.pdtGroupLayout.getVisibility() == View.VISIBLE) {
                            owner.pdtGroupLayout.setVisibility(View.GONE);
                        }
                    }
                });
                owner.pdtGroupLayout.startAnimation(animOut);
            }
        }
    }
}
