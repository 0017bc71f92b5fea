package com.valsaro.beishop.mine.settings.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings page list. The server sends groups of items; settingList holds a divider (a String)
 * before each group, followed by the group's items as SettingDatasModel.
 */
public class SettingModel extends MineBexBaseModel {

    /**
     * Stays null when the JSON has no "data"; SettingsActivity checks for that.
     */
    @SerializedName("data")
    @JsonAdapter(GroupList.class)
    public List<Object> settingList;

    /**
     * Input [[a, b], [c]] becomes ["divider", a, b, "divider", c]. When data is not an array, the
     * result is an empty list.
     */
    public static final class GroupList implements JsonDeserializer<List<Object>> {
        @Override
        public List<Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            List<Object> list = new ArrayList<>();
            if (!json.isJsonArray()) {
                return list;
            }
            for (JsonElement group : json.getAsJsonArray()) {
                // A group that is not an array is skipped and gets no divider.
                if (!group.isJsonArray()) {
                    continue;
                }
                // Added even for an empty group, so such a group shows as a gap alone.
                list.add("divider");
                for (JsonElement item : group.getAsJsonArray()) {
                    // Items that are not objects are dropped.
                    if (item.isJsonObject()) {
                        list.add(context.deserialize(item, SettingDatasModel.class));
                    }
                }
            }
            return list;
        }
    }
}
