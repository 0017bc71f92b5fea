package com.valsaro.beishop.bdbase.sharenew.provider;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public final  class ShareShelfProvider$2 implements ResultCallback
{
    @Override
    public final void onComplete(){
    }

    @Override
    public final void onError(Exception e){
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // A null result or a failed response records nothing.
        CommonData commonData = ((CommonData) obj);
        if ((commonData == null) || (!commonData.success)){
            return;
        }
        // Builds the page event for a successful shelving, with the tab only when one was given to
        // the constructor.
        Map hashMap = new HashMap();
        if (!TextUtils.isEmpty(provider.tab)){
            hashMap.put("tab", provider.tab);
        }

        // Uses the item id from the provider's most recent bind.
        hashMap.put("iid", provider.itemId);
        PageTracker.getInstance().trackPageEvent(null, "被动上架", hashMap);
    }

    public ShareShelfProvider$2(ShareShelfProvider shareShelfProvider)
    {
        super();
        this.provider = shareShelfProvider;
    }

    private ShareShelfProvider provider;
}
