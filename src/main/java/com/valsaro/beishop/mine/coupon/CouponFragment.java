package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.minebex.common.share.event.ShareTarget;
import com.valsaro.minebex.analyse.annotation.Exempt;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.beishop.mine.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * One coupon list page. The status from KEY_STATUS picks which coupons the request asks for.
 */
@Exempt
public class CouponFragment extends FrameFragment {
    static final String KEY_STATUS = "KEY_STATUS";

    String emptyDesc;
    String emptySubDesc;
    String emptyBtnText;
    String emptyBtnUrl;

    int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments. A missing key gives status 0.
        status = getArguments().getInt(KEY_STATUS);
        // Registered here, so share events can reload the list for the fragment's whole life up to
        // onDestroy.
        EventBus.getDefault().register(this, false, 0);
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new CouponFragment$1(this);
    }

    @Override
    public final Map<String, Object> getFrameParams() {
        final HashMap<String, Object> result = new HashMap<>();
        // The values are resource ids, not strings or drawables.
        result.put("imageResource", R.drawable.img_default_universal);
        result.put("text", R.string.coupon_brand_list_empty_tips);
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the activity exists.
        reload();
    }

    public void onEventMainThread(final ShareTarget shareEvent) {
        // Only share events of type 0 reload; all others are ignored.
        if (shareEvent.type == 0) {
            reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().c(this);
    }
}
