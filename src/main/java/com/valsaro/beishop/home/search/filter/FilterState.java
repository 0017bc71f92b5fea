/*
 * Holds the search filter selections shared by the filter bar and the drawer: chosen property
 * values, the welfare list, and a price range where 0 means unbounded. It also turns those
 * selections into request strings.
 */
package com.valsaro.beishop.home.search.filter;

import com.valsaro.beishop.home.search.model.SearchActivityFilter;
import com.valsaro.beishop.home.search.model.SearchFilterProp;
import com.valsaro.beishop.home.search.model.SearchFilterWelfare;
import com.valsaro.beishop.home.search.model.SearchItemList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 筛选状态：属性筛选、福利筛选及价格区间
 */
public final class FilterState {

    /** 选中的属性筛选 (pid → vid) */
    public LinkedHashMap<String, Integer> selectedProps = new LinkedHashMap<>();
    public List<SearchFilterProp> propList = new ArrayList<>();
    public List<String> extraLabels = new ArrayList<>();
    /** 活动筛选标签 */
    public List<SearchActivityFilter> activityFilters = new ArrayList<>();
    /** 福利筛选列表 {@link SearchFilterWelfare} */
    public List<SearchFilterWelfare> welfareList = new ArrayList<>();

    /** 最低价格，0 表示不限 */
    public long minPrice = 0;
    /** 最高价格，0 表示不限 */
    public long maxPrice = 0;

    /**
     * 用服务器返回的数据更新福利筛选列表；
     * 若没有 wid 非 0 的项被选中，则选中第一项，否则取消第一项的选中
     *
     * @param itemList 服务器返回的数据
     */
    public void updateWelfare(SearchItemList itemList) {

        // 更新福利活动筛选
        if (itemList.mWelfareList != null) {
            // The server list replaces the current one only when it is non-null; otherwise the old
            // list stays.
            welfareList = itemList.mWelfareList;
            if (!welfareList.isEmpty()) {
                boolean hasSelected = false;
                for (SearchFilterWelfare v : welfareList) {
                    if (v.mSelected && v.mWid != 0) {
                        // Any selected item with a non-zero wid ends the scan with false. So [0
                        // sel, 5 sel] leaves the first item unselected, while [0, 5] with nothing
                        // selected selects the first item.
                        hasSelected = false;
                        break;
                    } else {
                        hasSelected = true;
                    }
                }
                welfareList.get(0).mSelected = hasSelected;
            }
        }

    }

    /**
     * 将 selectedProps 序列化为 "pid:vid,pid:vid" 格式
     */
    public String toPropString() {
        if (!selectedProps.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = selectedProps.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                int value = selectedProps.get(key);

                // Each pair is written with a leading comma, which substring(1) then strips. For
                // example, {"12"→5, "30"→7} becomes ",12:5,30:7" and then "12:5,30:7".
                sb.append(",").append(key).append(":").append(value);
            }

            return sb.substring(1);
        } else {
            return "";
        }
    }


    /**
     * 获取选中的福利列表 ID
     */
    public List<Integer> getSelectedWids() {
        List<Integer> selectedWids = new ArrayList<>();
        if (welfareList != null) {
            for (SearchFilterWelfare item : welfareList) {
                if (item.mSelected) {
                    selectedWids.add(item.mWid);
                }
            }
        }
        // When nothing is selected the result is [0], never an empty list.
        if (selectedWids.isEmpty()) {
            // 确保始终至少有 0
            selectedWids.add(0);
        }
        return selectedWids;
    }

    public static String joinWids(List<Integer> selectedWids) {
        StringBuilder sb = new StringBuilder();
        if (selectedWids != null && selectedWids.size() > 0) {
            for (int wid : selectedWids) {
                sb.append("_");
                sb.append(String.valueOf(wid));
            }
        }

        // Each wid is prefixed with "_" and the first one is dropped. For example, [0, 3] becomes
        // "_0_3" and then "0_3". A null or empty list gives "0".
        return sb.length() > 1 ? sb.substring(1) : "0";
    }


}
