/*
 * Base class for the app's Gson models. Every subclass inherits a "down_level" int and a raw
 * "nezha" JSON object. Its IdAnalyse methods return null ids unless a subclass overrides them.
 * fillPagedMap sorts the object into per-id lists, and toJsonString serializes it through
 * GsonUtils.
 */
package com.valsaro.minebex.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class MineBexBaseModel implements IdAnalyse {

    @Expose
    @SerializedName("down_level")
    public int mDownLevel;
    @Expose
    @SerializedName("nezha")
    public JsonObject mNeZha;


    public String toJsonString() {
        return GsonUtils.toJson3(this);
    }

    @Override
    public JsonObject getNeZha() {
        return mNeZha;
    }

    /**
     * Returns null, as do the next three methods, unless a subclass overrides it.
     */
    @Override
    public String analyseId() {
        return null;
    }

    @Override
    public String analyseRecomId() {
        return null;
    }

    @Override
    public String analyseIdTrackData() {
        return null;
    }

    @Override
    public String analyseIdName() {
        return null;
    }

    /**
     * Looks this object up in mIdeaIds, which uses its equals and hashCode. If an id is found, the
     * object is added to that id's PagedToStringList in pagedMap, and the list is created on first
     * use. Objects with no id are skipped. For example, two models both mapped to id 7 end up in
     * one list under key 7.
     */
    @Override
    public void fillPagedMap(Map<Object, Object> mIdeaIds, HashMap<Object, PagedToStringList> pagedMap) {
        Object ideaId = mIdeaIds.get(this);
        if(ideaId != null) {
            if(pagedMap.get(ideaId) == null){
                pagedMap.put(ideaId,new PagedToStringList());
            }
            pagedMap.get(ideaId).add(this);
        }
    }
}
