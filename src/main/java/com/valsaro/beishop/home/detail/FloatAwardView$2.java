package com.valsaro.beishop.home.detail;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.beishop.home.detail.request.PdtFloatViewRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Listener for the float image's entry animation; only once it ends does the image accept clicks.
 */
final class FloatAwardView$2 implements Animator.AnimatorListener {
    final FloatAwardView owner;
    FloatAwardView$2(FloatAwardView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Marks the image as shown so startSlideAnimation may later slide it away.
        owner.floatVisible2 = true;
        owner.floatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("e_name", "青禾APP商详_奖品悬浮_点击");
                params.put("item_id", owner.itemId);
                PageTracker.getInstance().trackGlobalEvent("event_click", params);
                FloatAwardView award = owner;
                Context context = owner.context;
                String itemId = owner.itemId;
                // 已领取过或请求进行中时不再重复请求
                if (!award.floatVisible && (award.floatRequest == null || award.floatRequest.isFinished)) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showLoadingDialog();
                    }
                    award.floatRequest = new PdtFloatViewRequest();
                    award.floatRequest.mUrlParams.put("iid", itemId);
                    // activity_id is sent only when the dynamic info carries a float image entry.
                    if (award.dynamicInfo != null && award.dynamicInfo.mFloatImg != null) {
                        award.floatRequest.mUrlParams.put("activity_id", award.dynamicInfo.mFloatImg.mActivityId);
                    }
                    // The callback keeps the context and itemId taken at click time.
                    award.floatRequest.setRequestListener(new FloatAwardView$3(award, context, itemId));
                    ApiBlockChecker.checkBlocked(award.floatRequest);
                }
            }
        });

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
