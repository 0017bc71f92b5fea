/*
 * Reminder event model read by both fastjson and Gson, which use different key names for several
 * fields. Identity is the item id alone. A static table maps class_id to a level, and
 * levelBiggerThan uses it to rank two events.
 */
package com.valsaro.minebex.utils.remind.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.Map;

public class RemindEvent extends MineBexBaseModel {

    public static final String CLASS_ID_DACU = "sec_kill";
    public static final String CLASS_ID_MS_HOME = "mart_home";
    public static final String CLASS_ID_TUAN = "limit_tuan";

    public static final String TYPE_HYBRID = "hybrid";
    public static final String TYPE_TUAN = "tuan";
    public static final String TYPE_TUANLIMIT = "tuanLimit";
    public static final String TYPE_MARTSHOW = "MartShow";

    /**
     * key:class_id, value:level
     */
    private static final Map<String, Integer> CID_LEVEL = new HashMap<>();
    private static final int LEVEL_SEC_KILL = 999;
    private static final int LEVEL_MART_HOME = 555;
    private static final int LEVEL_LIMIT_TUAN = 111;

    static {
        CID_LEVEL.put(CLASS_ID_DACU, LEVEL_SEC_KILL);
        CID_LEVEL.put(CLASS_ID_MS_HOME, LEVEL_MART_HOME);
        CID_LEVEL.put(CLASS_ID_TUAN, LEVEL_LIMIT_TUAN);
    }

    /**
     * Gson-only, with no JSONField or Expose annotation, unlike most fields here.
     */
    @SerializedName("event_type")
    public String mType;

    @JSONField(name = "class_id")
    @Expose
    @SerializedName("class_id")
    public String mClassId;

    /**
     * fastjson reads "item_id" while Gson reads "iid".
     */
    @JSONField(name = "item_id")
    @Expose
    @SerializedName("iid")
    public int mIId;

    @JSONField(name = "target")
    @Expose
    @SerializedName("target")
    public String mTarget;

    /**
     * fastjson reads "time" while Gson reads "gmt_begin"; the title and push_title keys are
     * similarly swapped between the two libraries below.
     */
    @JSONField(name = "time")
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @JSONField(name = "alert_body")
    @Expose
    @SerializedName("title")
    public String mNotifyContent;

    @JSONField(name = "title")
    @Expose
    @SerializedName("push_title")
    public String mNotifyTitle;

    @JSONField(name = "notify_text")
    @Expose
    @SerializedName("notify_text")
    public String mFloatText;

    @SerializedName("count_down")
    public long mCountDown;


    /**
     * itemId作为唯一标识.
     */
    @Override
    public int hashCode() {
        // Equal item ids give equal hashes, consistent with equals. Two events for the same item
        // but different classes are therefore equal, so a HashSet keeps only one of them.
        return mIId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RemindEvent that = (RemindEvent) o;
        return mIId == that.mIId;
    }

    /**
     * 是否Level高于传入事件.
     */
    public boolean levelBiggerThan(RemindEvent other) {
        // An event with no class id never outranks another. If this id is set and the other's is
        // empty, this one wins even if its id is unknown and ranks 0. Example: sec_kill against
        // mart_home gives 999 > 555, so true, and equal levels give false. other must be non-null.
        if (TextUtils.isEmpty(mClassId)) {
            return false;
        }

        if (!TextUtils.isEmpty(other.mClassId)) {
            return getOrDefault(mClassId,0) > getOrDefault(other.mClassId, 0);
        }

        return true;
    }

    private Integer getOrDefault(String mClassId, Integer defaultValue) {
        Integer value = CID_LEVEL.get(mClassId);
        if (CID_LEVEL.containsKey(mClassId)) {
            return value;
        } else {
            return defaultValue;
        }
    }
}
