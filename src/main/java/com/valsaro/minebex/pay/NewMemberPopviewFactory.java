/*
 * Builds the pop-up view shown to new members after payment, filling its title, subtitle and image
 * from the model and wiring its two buttons. The close button detaches the view from its parent.
 * The share button detaches it too, then opens the model's jump target and logs a click event. The
 * caller must add the returned root to a parent before either button is tapped, because both paths
 * cast and use root.getParent().
 */
package com.valsaro.minebex.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

final class NewMemberPopviewFactory {
    static View createView(final BaseActivity activity, final PayResult.NewMemberPopviewModel model) {
        // Inflated with no parent, so the view stays detached until the caller attaches it.
        final View root = LayoutInflater.from(activity).inflate(R.layout.pay_success_new_member_popview, null, false);

        TextView share = CommonUtil.findViewByIdGeneric(root, R.id.share);

        root.findViewById(R.id.coupon_layout);

        TextView title = root.findViewById(R.id.title);
        title.setText(model.title);
        TextView subTitle = root.findViewById(R.id.sub_title);
        subTitle.setText(model.sub_title);

        ImageRequest imageRequest = ImageLoader.with(activity).load(model.img_url);
        // The placeholder drawable shows until the image from model.img_url loads.
        imageRequest.placeholderRes = R.drawable.pay_success_coupon_share_img_redenvelope;
        imageRequest.into((ImageView) root.findViewById(R.id.image_view));

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        };
        // The same listener is reused by the share button, so closing behaves the same from both
        // buttons.
        root.findViewById(R.id.close).setOnClickListener(listener);

        share.setText(model.jump_title);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close listener ignores its argument, so passing null is fine; the view is
                // removed before routing, and v still gives a valid context for HBRouter.
                listener.onClick(null);
                HBRouter.open(v.getContext(), model.jump_target);
                Map<String, Object> params = new HashMap<>();
                CommonUtil.addCommonParams(params);
                // The same event name goes under both keys, alongside the common params added just
                // above.
                params.put("ename", "速去赚钱");
                params.put("e_name", "速去赚钱");
                AnalyseManager2.getInstance().onEventWithParams("event_click", params);
            }
        });

        return root;
    }
}
