/*
 * Builds a GET request for savephoto share info in the material_choose scene. The constructor
 * packs its five arguments into a string map and serializes that map with Gson into one JSON
 * string. It sends that string as the single content URL parameter, beside the fixed share_type
 * and share_scene values.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.Gson;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

import java.util.HashMap;
import java.util.Map;

public class MaterialChoosePhotoRequest extends BaseApiRequest<SharePosterInfo> {

    public MaterialChoosePhotoRequest(String iid, String bizId, String biz_type, int tab, int recall_type) {
        setApiMethod("beidian.share.info.get");
        setRequestType(NetRequest.RequestType.GET);
        Map<String, String> content=new HashMap<>();
        content.put("iid",iid);
        content.put("biz_id",bizId);
        content.put("biz_type",biz_type);
        // The ints are turned into strings so the map holds only strings, and Gson writes them
        // quoted; for example, tab 2 becomes "2".
        content.put("tab",String.valueOf(tab));
        content.put("recall_type",String.valueOf(recall_type));
        String contentStr= new Gson().toJson(content);
        mUrlParams.put("content",contentStr);
        mUrlParams.put("share_type","savephoto");
        mUrlParams.put("share_scene","material_choose");
    }
}
