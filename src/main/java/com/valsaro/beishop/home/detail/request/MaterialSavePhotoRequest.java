/*
 * Builds a GET request for savephoto share info in the rate_list scene. The constructor serializes
 * the item, biz and tab values, plus a fixed save_multiple_photo flag of "1", into one JSON
 * content parameter. Unlike the content fields, post_type goes out as a separate URL parameter.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.Gson;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

import java.util.HashMap;
import java.util.Map;

public class MaterialSavePhotoRequest extends BaseApiRequest<SharePosterInfo>{
    public MaterialSavePhotoRequest(String iid, String bizId, String biz_type, int tab,int post_type) {
        setApiMethod("beidian.share.info.get");
        setRequestType(NetRequest.RequestType.GET);
        Map<String, String> content=new HashMap<>();
        content.put("iid",iid);
        content.put("biz_id",bizId);
        content.put("biz_type",biz_type);
        content.put("tab",String.valueOf(tab));
        content.put("save_multiple_photo","1");
        String contentStr= new Gson().toJson(content);
        mUrlParams.put("content",contentStr);
        mUrlParams.put("share_type","savephoto");
        mUrlParams.put("share_scene","rate_list");
        // post_type stays outside the JSON content, so the server reads it as its own query value,
        // for example "3" for post_type 3.
        mUrlParams.put("post_type",String.valueOf(post_type));
    }
}
