/*
 * Creates a CommonCouponListDialogFragment, copies the Params values onto its fields and returns
 * the fragment to the caller without showing it.
 */
package com.valsaro.beishop.home.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.view.CommonCouponListDialogFragment;

public class CommonCouponDialogFragmentAction extends AbstractAction<CommonCouponDialogFragmentAction.Params> {
    @Override
    public Object action(CommonCouponDialogFragmentAction.Params params){
        CommonCouponListDialogFragment dialogFragment = CommonCouponListDialogFragment.newInstance();
        // The values land on differently named fields: seller_uid goes to couponType, brand_id to
        // sourceType, and from_source to sceneType.
        dialogFragment.couponType = params.sellerUid;
        dialogFragment.sourceType = params.brandId;
        // A null or empty iid is stored as "", so itemIdStr is never left null.
        if (!TextUtils.isEmpty(params.iid)) {
            dialogFragment.itemIdStr = params.iid;
        } else {
            dialogFragment.itemIdStr = "";
        }
        dialogFragment.sceneType = params.fromSource;
        return dialogFragment;
    }

    public static class Params extends MineBexBaseModel{

        /**
         * SerializedName maps the snake_case JSON keys onto these fields when Gson builds Params.
         */
        @SerializedName("seller_uid")
        public int sellerUid;
        @SerializedName("brand_id")
        public int brandId;
        @SerializedName("iid")
        public String iid;
        @SerializedName("from_source")
        public int fromSource;
    }

}
