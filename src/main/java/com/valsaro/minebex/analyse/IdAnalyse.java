package com.valsaro.minebex.analyse;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 可统计的数据模型：提供曝光/点击时上报的 id 信息
 */
public interface IdAnalyse {

    JsonObject getNeZha();

    String analyseId();

    String analyseRecomId();

    String analyseIdTrackData();

    String analyseIdName();

    /**
     * 按 track_data 将自身归入 pagedMap 对应的列表
     */
    void fillPagedMap(Map<Object, Object> trackDatas, HashMap<Object, PagedToStringList> pagedMap);

    /**
     * 同一 track_data 下的条目，toString 为逗号分隔的 id，空 id 跳过
     */
    class PagedToStringList extends ArrayList<IdAnalyse> {

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (IdAnalyse item : this) {
                String id = item.analyseId();
                // Null and empty ids are skipped, and commas go only between ids actually written:
                // "a", "", "b" gives "a,b".
                if (id != null && id.length() > 0) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(id);
                }
            }
            // The result is an empty string when no item has an id.
            return sb.toString();
        }
    }
}
