package com.valsaro.beishop.home.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.request.PdtFloatViewRequest;

import java.util.HashMap;
import java.util.Map;

public final class FloatAwardView {
    //外部数据
    Context context;
    String itemId;
    PdtDetailDynamicInfo dynamicInfo;
    //初步绑定的View
    ImageView floatImage;
    View container;

    boolean floatVisible = false;
    boolean floatVisible2 = false;

    ObjectAnimator slideAnimator;
    PdtFloatViewRequest floatRequest;

    private ObjectAnimator showAnimator;

    /**
     * Slides the float image off to the right once, only while floatVisible2 is set; the animator
     * is built on first use and reused afterwards.
     */
    void startSlideAnimation() {
        if (floatVisible2 && floatImage != null) {
            if (showAnimator == null) {

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatImage.getLayoutParams();
                // Distance is the view width plus its right margin so the image ends fully past
                // the parent's right edge, e.g. width 120 and margin 16 gives 136.
                showAnimator = ObjectAnimator.ofFloat(floatImage, "translationX", 0, floatImage.getWidth() + (lp != null ? lp.rightMargin : 0));

                showAnimator.setDuration(1000);
                showAnimator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Clearing the flag stops later calls from sliding the image again after
                        // it has already left.
                        floatVisible2 = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                showAnimator.start();
            }else if (!showAnimator.isRunning()) {
                showAnimator.start();
            }
        }
    }

    /**
     * Reports one exposure of the float award image for the current itemId.
     */
    void trackFloatExposure(){
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "青禾APP商详_奖品悬浮_曝光");
        params.put("item_id", itemId);
        PageTracker.getInstance().trackGlobalEvent("float_start", params);
    }
}
