/*
 * Builds requests for the recommendation API, with one static factory per screen. Each factory
 * creates a request through the private constructor, which fixes the API method and type and adds
 * the encoded user id when that id is non-zero. The factory then sets a scene_id and any parameter
 * specific to its screen, such as tid or iids. setPageNum can be called afterwards to page through
 * results.
 */
package com.valsaro.minebex.recommend.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.utils.Base64Utils;

public class GetRecommendRequest extends BaseApiRequest<RecommendResult> {
    public int pageNum;

    private GetRecommendRequest() {
        setApiMethod("obm.item.recom.get");
        setApiType(0);
        int uid = AccountManager.getUserInfo().mUId;
        if (uid != 0) {
            // The uid's decimal string is encoded with Base64Utils before it is sent as xid; a
            // zero uid sends no xid.
            mUrlParams.put("xid", Base64Utils.encode(Integer.toString(uid).getBytes()));
        }
    }

    private void setSceneId(String sceneId){
        mUrlParams.put("scene_id", sceneId);
    }

    private void setIids(String iids) {
        mUrlParams.put("iids", iids);
    }

    /**
     * Keeps the page number readable on the request and also sends it as page_num.
     */
    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        mUrlParams.put("page_num", pageNum);
    }

    public static GetRecommendRequest ofTradeItem(int tid) {
        GetRecommendRequest request = new GetRecommendRequest();
        request.setSceneId("app_trade_item_recom");
        request.mUrlParams.put("tid", tid);
        return request;
    }

    public static GetRecommendRequest ofOrderTab(int tab) {
        // Tabs 0 to 4 each pick their own scene id; any other tab value sends the empty id set
        // here.
        String sceneId = "";

        if (tab == 0) {
            sceneId = "app_my_order_all_tab";
        } else if (tab == 1) {
            sceneId = "app_my_order_pay_tab";
        } else if (tab == 3) {
            sceneId = "app_my_order_receive_tab";
        } else if (tab == 4) {
            sceneId = "app_my_order_done_tab";
        }else if (tab==2){
            sceneId = "app_my_order_wait_for_pintuan_tab";
        }

        GetRecommendRequest request = new GetRecommendRequest();
        request.setSceneId(sceneId);

        return request;
    }

    public static GetRecommendRequest ofOrderDetail(String iids){
        GetRecommendRequest request = new GetRecommendRequest();
        request.setSceneId("app_my_order_detail");
        request.setIids(iids);

        return request;
    }

    public static GetRecommendRequest ofCartItem(String iids) {
        GetRecommendRequest request = new GetRecommendRequest();
        request.setSceneId("app_cart_item_recom");
        request.setIids(iids);

        return request;
    }

    public static GetRecommendRequest ofInvalidLogistics(String iids) {
        GetRecommendRequest request = new GetRecommendRequest();
        request.setSceneId("app_logistics_invalid_item_recom");
        request.setIids(iids);

        return request;
    }

}
