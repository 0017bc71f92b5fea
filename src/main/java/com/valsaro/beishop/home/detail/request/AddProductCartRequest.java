/*
 * Builds the add-to-cart request body. A caller creates the request, chains setters that write
 * into the shared mEntityParams map, then hands it to the network layer, which decodes the reply
 * into BeiShopAddCartResult. Each setter puts under a fixed key, so calling one twice keeps only
 * the last value.
 */
package com.valsaro.beishop.home.detail.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.model.BeiShopAddCartResult;

/**
 * Builds the POST for "minebex.cart.add"; each setter writes one body field and returns this, so
 * calls chain.
 */
public class AddProductCartRequest extends BaseApiRequest<BeiShopAddCartResult> {

    public AddProductCartRequest() {
        setApiMethod("minebex.cart.add");
        setRequestType(NetRequest.RequestType.POST);
    }


    public final AddProductCartRequest setSkuId(int skuId) {
        mEntityParams.put("sku_id", skuId);
        return this;
    }

    public final AddProductCartRequest setItemId(int itemId) {
        mEntityParams.put("iid", itemId);
        return this;
    }

    public final AddProductCartRequest setCheckShipping(boolean checkShipping) {
        // check_shipping goes out as an int flag, so true becomes 1 and false becomes 0.
        mEntityParams.put("check_shipping", checkShipping ? 1 : 0);
        return this;
    }

    public final AddProductCartRequest setPayDirect() {
        // Unlike the int flags, this puts a boolean true, and no setter removes it once added.
        mEntityParams.put("pay_direct", true);
        return this;
    }

    public final AddProductCartRequest setPayDirectType(int payDirectType) {
        // Negative values are skipped and leave the field absent; for example -1 adds nothing,
        // while 0 sends pay_direct_type=0.
        if (payDirectType >= 0) {
            mEntityParams.put("pay_direct_type", payDirectType);
        }
        return this;
    }

    public final AddProductCartRequest setGroupCode(String code) {
        // A null or empty code falls back to "1", so once this is called group_code is always
        // present in the body.
        if (!TextUtils.isEmpty(code)) {
            mEntityParams.put("group_code", code);
        } else {
            mEntityParams.put("group_code", "1");
        }
        return this;
    }


    public final AddProductCartRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    /**
     *  重试次数
     */
    public final AddProductCartRequest setRetryTime(int retryTime) {
        mEntityParams.put("retry_time", retryTime);
        return this;
    }

    /**
     *  加购时附加的信息
     */
    public final AddProductCartRequest setCartAddTag(String cartAddTag) {
        mEntityParams.put("cart_add_tag", cartAddTag);
        return this;
    }

    public final AddProductCartRequest setPurchaseType(int purchaseType){
        mEntityParams.put("purchase_type", purchaseType);
        return this;
    }

    public final AddProductCartRequest setParticipationGroupCode(String groupCode){
        mEntityParams.put("participation_group_code", groupCode);
        return this;
    }

    /**
     * 是否使用拼单
     */
    public final AddProductCartRequest setFightGroup(boolean enable){
        // Sent as 1 or 0, like check_shipping.
        mEntityParams.put("fight_group", enable ? 1 : 0);
        return this;
    }

    public final AddProductCartRequest setSceneSource(String sceneSource){
        mEntityParams.put("scene_source", sceneSource);
        return this;
    }
}
