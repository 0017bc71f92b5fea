package com.valsaro.beishop.bdbase.sharenew.provider;

import com.valsaro.minebex.net.ResultCallback;

/**
 * Callback that keeps a reference to the provider and ignores every result, success or failure.
 */
public final  class ShareShelfProvider$1 implements ResultCallback
{
    @Override
    public final void onComplete(){
    }

    @Override
    public final void onError(Exception e){
    }

    @Override
    public final void onSuccess(Object obj) {
    }

    public ShareShelfProvider$1(ShareShelfProvider shareShelfProvider)
    {
        super();
        this.provider = shareShelfProvider;
    }

    private ShareShelfProvider provider;
}
