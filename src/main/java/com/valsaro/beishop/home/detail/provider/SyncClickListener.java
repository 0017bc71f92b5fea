/*
 * Click handler for the sync button that MaterialProvider binds. Without a session it opens the
 * login route. If the sync info has no target, or there is no fragment, it tracks an event and
 * sends an AirgroupMomentAddRequest whose reply goes to SyncResultCallback. Otherwise it tracks
 * the parentId and opens the target with UrlRouter on the fragment's activity.
 */
package com.valsaro.beishop.home.detail.provider;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.detail.model.SyncMomentInfoBean;
import com.valsaro.beishop.home.detail.request.AirgroupMomentAddRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 同步到社群
 */
final class SyncClickListener implements View.OnClickListener {
    final MaterialProvider provider;

    SyncClickListener(MaterialProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(View view) {

        if (!AccountManager.hasSession()) {
            HBRouter.open(MinebexApp.getCurrentActivity(), "beibeiaction://beidian/ask_login");
            return;
        }
        // bind shows this button only when getSyncMomentMap is non-null. provider.material is read
        // at click time, so the most recently bound item is the one synced.
        SyncMomentInfoBean syncMomentInfoBean = provider.material.getSyncMomentMap();
        // 添加为社群素材
        if (TextUtils.isEmpty(syncMomentInfoBean.target) || provider.fragment == null) {
            // This branch is also taken when fragment is null, because the jump branch below needs
            // the fragment's activity.
            provider.trackEvent("\u793e\u7fa4\u76f8\u518c_\u5546\u54c1\u8be6\u60c5\u7d20\u6750_\u540c\u6b65\u6309\u94ae\u70b9\u51fb");
            AirgroupMomentAddRequest addRequest = new AirgroupMomentAddRequest();
            addRequest.setSyncMomentInfo(provider.material.getSyncMomentMap());
            addRequest.setRequestListener(new SyncResultCallback(this));
            ApiBlockChecker.checkBlocked(addRequest);
        } else {
            // 跳转
            Map<String, Object> args = new HashMap<>();
            args.put("router", "obm/product/detail");
            // The parentId is reported under the material key.
            args.put("material", syncMomentInfoBean.parentId);
            BeidianUtils.trackEvent("\u793e\u7fa4\u76f8\u518c_\u5546\u8be6\u7d20\u6750_\u540c\u6b65_\u70b9\u51fb", args);
            UrlRouter.open(provider.fragment.getActivity(), syncMomentInfoBean.target);
        }
    }

}
