/*
 * Bean parsed by Gson for syncing content as a moment: ids, forward flag, source, type, visibility
 * scope, target, text and media.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SyncMomentInfoBean extends MineBexBaseModel {
    @SerializedName("forward")
    public boolean forward;
    @SerializedName("iid")
    public int iid;
    /**
     * imgs and videos are single strings, not lists; any joining format is left to the payload.
     */
    @SerializedName("imgs")
    public String imgs;
    @SerializedName("moment_source")
    public int momentSource;
    /**
     * 内容类型  0文字 1图片 2视频 5图文
     */
    @SerializedName("moment_type")
    public int momentType;
    @SerializedName("parent_id")
    public int parentId;
    @SerializedName("pid")
    public int pid;
    /**
     * Scope, source and ids are ints that default to 0 when absent.
     */
    @SerializedName("show_scope")
    public int showScope;
    @SerializedName("target")
    public String target;
    @SerializedName("text")
    public String text;
    @SerializedName("videos")
    public String videos;
}
