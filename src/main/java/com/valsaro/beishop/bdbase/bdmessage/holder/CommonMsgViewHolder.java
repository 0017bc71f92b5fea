/*
 * Builds and fills the generic message banner for MessagePopup, with its four views injected by
 * ButterKnife when createView runs. bind stores a CommonMsgInfo.PushInfoBean and shows its image,
 * title, content and button text. onExpose and onClick report events named after the stored bean's
 * scene, and onClick also opens the bean's target. createView must come before bind so that the
 * injected views exist.
 */
package com.valsaro.beishop.bdbase.bdmessage.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.core.ActivityLifecycleTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.bdmessage.model.CommonMsgInfo;

import java.util.HashMap;
import java.util.Map;

public class CommonMsgViewHolder implements MessageHolder {
    private View rootView;

    /**
     * data must be a PushInfoBean or null. A null bean, a null activity or an app in the
     * background all return false.
     */
    @Override
    public boolean canShow(Object data, Activity activity) {
        CommonMsgInfo.PushInfoBean pushInfo = (CommonMsgInfo.PushInfoBean) data;
        if (activity != null && pushInfo != null) {
            return ActivityLifecycleTracker.getInstance().appInForeground;
        }
        return false;
    }

    /**
     * Returning false means MessagePopup adds no swipe-up listener, so only a tap or the countdown
     * closes this banner.
     */
    @Override
    public boolean isBlocking() {
        return false;
    }

    private CommonMsgInfo.PushInfoBean pushInfo;

    @Override
    public void bind(Object pushInfoData) {
        pushInfo = (CommonMsgInfo.PushInfoBean) pushInfoData;
        if (pushInfo == null) {
            return;
        }

        if (pushInfo != null) {
            // The default drawable is set as the request's placeholder before mImg is loaded.
            ImageRequest request = ImageLoader.with(AppGlobals.getApplication());
            request.placeholderRes = R.drawable.default_80_80;
            request.load(pushInfo.mImg).into(ivLogo);
            tvTitle.setText(pushInfo.mTitle);
            tvContent.setText(pushInfo.mContent);
            tvBtn.setText(pushInfo.mBtnText);
        }
    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.layout_common_msg_view, null);
        // Fills the @BindView fields from rootView through the generated
        // CommonMsgViewHolder_ViewBinding.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onExpose() {
        if (pushInfo == null) {
            return;
        }

        Map<String, Object> eventParams = new HashMap<>();
        // The event name is the scene plus a fixed suffix, so a null mScene produces the text null
        // followed by that suffix.
        eventParams.put("e_name", pushInfo.mScene + "曝光");
        PageTracker.getInstance().trackGlobalEvent("float_start", eventParams);
    }

    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @Override
    public void onClick(Object pushInfoData) {
        CommonMsgInfo.PushInfoBean pushInfo = (CommonMsgInfo.PushInfoBean) pushInfoData;
        if (pushInfo == null) {
            return;
        }

        // The target comes from the clicked bean, but the click event is named after the bean
        // stored by bind. Without an earlier bind, only the target is opened.
        BaseUtils.openTarget(AppGlobals.getApplication(), pushInfo.mTarget);

        if (this.pushInfo == null) {
            return;
        }

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("e_name", this.pushInfo.mScene + "点击");
        PageTracker.getInstance().trackGlobalEvent("event_click", eventParams);
    }
}
