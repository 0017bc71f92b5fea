/*
 * Turns a Params model into a SkuPresenter bound to the activity currently in the foreground.
 * Params carries item, SKU, quantity, UI-mode and live-stream fields. action copies only the
 * fields that the presenter constructor takes and returns null when there is no current activity,
 * so callers must handle a null result.
 */
package com.valsaro.beishop.home.detail.sku;

import android.app.Activity;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SKUAction extends AbstractAction<SKUAction.Params> {

    public static class Params extends MineBexBaseModel {

        public int iid;
        public int vid;

        public int skuId;

        public int num;

        //是否直接下单
        public boolean donotdAddToCart;
        public boolean autoDimiss;

        public String groupCode;

        public int momentId;

        //ui模式
        public int uiMode;

        public int live_id;
        public String live_status;

        public boolean isPintuan;
        public boolean isPintuanCart;
    }

    @Override
    public Object action(Params params) {
        Activity activity = MinebexApp.getCurrentActivity();
        if(activity != null){
            // groupCode, momentId, isPintuan and isPintuanCart are not passed to the presenter.
            return new SkuPresenter(params.iid,params.vid,params.skuId,params.num,params.donotdAddToCart,
                    params.autoDimiss,params.uiMode,params.live_id,params.live_status,activity);
        }
        return null;
    }

}
