/*
 * Binds a rate-share button. Each click parses the bound iid as an integer and requests the item's
 * dynamic detail. That starts the chain DynamicInfoCallback, ShareInfoCallback,
 * ShareImageCallback, which ends in sharing the item's images. The host fragment is not kept.
 */
package com.valsaro.beishop.home.detail.provider;

import android.view.View;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.SocialItem;
import com.valsaro.beishop.home.detail.request.GetPdtDetailDynamicRequest;

public final class RateShareProvider<T extends SocialItem> implements DetailProvider<T> {

    private View rateShareView;

    public RateShareProvider(View rootView) {
        rateShareView = rootView.findViewById(R.id.rate_share);
    }

    @Override
    public void setFragment(BaseFragment fragment) {

    }

    @Override
    public void bind(T socialItem, int position, String iid) {
        // The lambda captures the item, position and iid from this bind, and each rebind replaces
        // the listener.
        rateShareView.setOnClickListener(v -> {
            fetchDynamicDetail(socialItem, position, iid, v);
        });
    }

    private void fetchDynamicDetail(SocialItem socialItem, int position, String iid, View v) {
        try {
            // A non-numeric or null iid makes parseInt throw NumberFormatException, which is
            // caught below, so no request is sent.
            GetPdtDetailDynamicRequest request = new GetPdtDetailDynamicRequest().setItemId(Integer.parseInt(iid)).setFromSource("");
            request.setRequestListener(new DynamicInfoCallback(this, socialItem));
            ApiBlockChecker.checkBlocked(request);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
