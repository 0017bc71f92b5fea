/*
 * Full-screen popup holding a bottom picker panel. Its fade-in animator and slide-up animation are
 * public and not started here, so the caller runs them after showing the popup. dismiss() only
 * starts a fade-out and a slide-down, and the window is actually closed when the slide ends.
 * Clicks on the background, cancel or delete close it, and taps inside the panel are swallowed.
 * Any other TextView clicked through this listener reports its text to pickListener before
 * closing.
 */
package com.valsaro.minebex.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.base.R;

public final class PickerPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * True from the start to the end of the exit slide only. The enter animation never sets it.
     */
    private boolean animating = false;

    public Activity activity;

    private View mainLayout;

    /**
     * View that the slide animations run on.
     */
    public View animateView;

    private View pickerLayout;

    public LinearLayout containerLayout;

    public TextView deleteButton, titleView, subtitleText;

    public View titleDivider;

    public OnPickListener pickListener;

    public Animation enterAnimation;

    private Animation exitAnimation;

    public ObjectAnimator fadeInAnimator;

    private ObjectAnimator fadeOutAnimator;

    public PickerPopupWindow(Activity context) {
        super();

        this.activity = context;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.stringpicker_popupwindow, null, false);
        mainLayout = view.findViewById(R.id.rl_main);
        mainLayout.setOnClickListener(this);
        animateView = view.findViewById(R.id.animateView);
        pickerLayout = view.findViewById(R.id.ll_picker);
        // A click listener here makes the panel consume taps inside it, so they do not fall
        // through to the background, which dismisses.
        pickerLayout.setOnClickListener(this);
        containerLayout = (LinearLayout) view.findViewById(R.id.ll_container);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        deleteButton = (TextView) view.findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleDivider = view.findViewById(R.id.v_title_divider);
        subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);

        setContentView(view);
        // Covering the whole window means a tap outside the panel lands on the main layout.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets PopupWindow handle outside touches and the back key on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable());
        // Zero turns off the window animation, so only the view animations below play.
        setAnimationStyle(0);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Starts one full panel height below its place and moves up to 0 over 300 ms.
        enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        enterAnimation.setDuration(300);

        // Moves from its place down by one full panel height, off the bottom.
        exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        exitAnimation.setDuration(300);
        exitAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // super.dismiss() closes the window for real. Calling this class's dismiss() here
                // would start the exit animations again instead.
                PickerPopupWindow.super.dismiss();
            }
        });

        // Fades the dimmed background in, with the same 300 ms duration as the slide.
        fadeInAnimator = ObjectAnimator.ofFloat(mainLayout, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(300);

        fadeOutAnimator = ObjectAnimator.ofFloat(mainLayout, "alpha", 1f, 0f);
        fadeOutAnimator.setDuration(300);
    }

    @Override
    public void dismiss() {
        // The fade and the slide start together, and the window stays open until the slide's end
        // callback.
        fadeOutAnimator.start();
        animateView.startAnimation(exitAnimation);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored during the exit slide, so a second dismiss cannot restart it.
        if (animating) {
            return;
        }

        if (view.getId() == R.id.rl_main) {
            dismiss();
        } else if (view.getId() == R.id.ll_picker) {
            // do nothing
        } else if (view.getId() == R.id.tv_cancel || view.getId() == R.id.tv_delete) {
            dismiss();
        } else if (view instanceof TextView) {
            // The clicked TextView must carry an Integer tag. A missing tag or a tag of another
            // type throws here, before the listener is called.
            int value = (Integer) view.getTag();
            String text = ((TextView) view).getText().toString();
            if (pickListener != null) {
                String title = titleView.getText().toString();
                // Only the item's displayed text is passed to the listener.
                pickListener.onPicked(text);
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    public interface OnPickListener {
        void onPicked(String text);
    }

}
