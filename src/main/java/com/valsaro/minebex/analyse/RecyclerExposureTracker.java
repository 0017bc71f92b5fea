/*
 * Tracks which items of a pull-to-refresh RecyclerView have been reported as shown, and sends
 * "list_show" events when the page stops. Counters and item-to-tag maps live in static weak maps
 * keyed by the wrapper view and a tag. Trackers built for the same view and tag share visibleState
 * and reportedItems, while reportedState belongs to one instance. onPageStop calls reportVisible,
 * which asks the adapter for data on rows past visibleState. It then calls reportExposure, which
 * builds id strings from a map stored on the view for rows past reportedState. markItems resets
 * both counters, and three protected hooks let subclasses remap or skip ranges.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.layout.LayoutPositionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RecyclerExposureTracker implements PageListener {
    //列表引用
    private WeakReference<PullToRefreshRecyclerView> listRef;
    /**
     * Held separately from the wrapper, so the adapter-based report works from this reference
     * alone.
     */
    private WeakReference<RecyclerView> recyclerRef;

    /**
     * 每个页面维护多个列表，一个列表维护一组状态
     */
    private static WeakHashMap<Object, HashMap<Object, IntHolder>> stateByView = new WeakHashMap<>(); //哪个页面哪个列表的状态
    /**
     * Item-to-tag maps per wrapper view and per tag, shared across all instances; weak keys drop
     * an entry once its view is collected.
     */
    private static WeakHashMap<Object, HashMap<Object, HashMap>> dataByView = new WeakHashMap<>(); //哪个页面哪个列表的数据

    /**
     * 当前可见区域
     */
    private IntHolder visibleState;
    /**
     * The shared map for this view and tag, passed to the adapter and emptied by markItems(true).
     */
    private HashMap<Object, Object> reportedItems;
    /*
     当前上报区域
      */
    private IntHolder reportedState;

    //额外增加埋点参数
    public Map extraParams;
    
    /**
     * Scales positions into id indexes; with 1, rows 2..5 map to ids 2..5.
     */
    private int pageSize = 1;

    /**
     * Gets or creates the nested state, so trackers for the same view and tag continue from the
     * same visible progress.
     */
    private RecyclerExposureTracker(PullToRefreshRecyclerView listView, RecyclerView recyclerView, String tag) {
        listRef = new WeakReference<>(listView);
        recyclerRef = new WeakReference<>(recyclerView);

        //*********************计算Visible状态

        //构建两层Map结构，每个列表对应唯一键
        if (stateByView.get(listView) == null) {
            stateByView.put(listView, new HashMap<Object, IntHolder>());
        }
        if (stateByView.get(listView).get(tag) == null) {
            stateByView.get(listView).put(tag, new IntHolder(0));
        }
        visibleState = stateByView.get(listView).get(tag);

        //*********************
        reportedState = new IntHolder(visibleState.value);

        if (dataByView.get(listView) == null) {
            dataByView.put(listView, new HashMap<Object, HashMap>());
        }
        if (dataByView.get(listView).get(tag) == null) {
            dataByView.get(listView).put(tag, new HashMap<Object, String>());
        }
        reportedItems = dataByView.get(listView).get(tag);
    }

    /**
     * Takes the inner RecyclerView from the wrapper and uses the default tag "one".
     */
    public RecyclerExposureTracker(PullToRefreshRecyclerView listView) {
        //调用上个构造方法，并且传入默认值
        this(listView, listView == null ? null : listView.getRefreshableView(), "one");
    }

    /**
     * A distinct tag keeps separate counters and tags for another list on the same view.
     */
    public RecyclerExposureTracker(PullToRefreshRecyclerView listView, String tag) {
        this(listView, listView == null ? null : listView.getRefreshableView(), tag);
    }


    /**
     * 根据tag的值确定某些item在列表中的item的tag属性值
     *
     * @param clearStateAndReport 当前请求是否具备重置的效果
     * @param tag                 请求的item数据接口的type或name
     * @param items               data数据
     */
    public final void markItems(boolean clearStateAndReport, String tag, List items) {

        //重置状态值
        if (clearStateAndReport) {
            // Resets both counters to 0 so both reports start again from data row 0.
            reportedItems.clear();
            visibleState.value = 0;
            reportedState.value = 0;
        }
        //获取该list的标记map
        //设置标记
        for (Object item : items) {
            // Items are map keys, so marking an item again keeps only its latest tag.
            this.reportedItems.put(item, tag);
        }
    }

    /**
     * 获取 item 的tag标记值
     */
    public final Object getItemTag(Object item) {
        // Returns null for an unmarked item, or one marked before the last reset.
        return this.reportedItems.get(item);
    }
    ////////////////////////////////////PageListener//////////////////////////////////////////////////////////////////
    /**
     * 页面开始时触发
     *
     * @param page 调用触发当前类的页面对象
     */
    @Override
    public void onPageStart(PageInfo page) {
    }

    /**
     * 页面停止时触发
     *
     * @param page 调用触发当前类的页面对象
     */
    @Override
    public void onPageStop(PageInfo page) {
        // Exceptions from either report are swallowed, so a page stop never fails because of
        // tracking.
        try {
            // Runs first and moves only visibleState.
            reportVisible(page);
            // Moves only reportedState; it may send a second "list_show" event in the same stop.
            reportExposure(page);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 设置额外埋点参数
     *
     * @param param 额外参数
     */
    public final void setExtraParams(Map param) {
        // Entries in this map are added after the page fields and so override them.
        extraParams = param;
    }


    /**
     * 及时上报可见区域
     */
    public final void reportVisible(PageInfo page) {

        // Continues while either view reference is alive; collectVisibleItems itself reads only
        // the RecyclerView.
        if (listRef.get() == null && recyclerRef.get() == null) {
            return;
        }

        Map<String, Object> params = page.toMap();
        boolean ifValid = collectVisibleItems(params);

        if(extraParams != null){
            params.putAll(extraParams);
        }
        if (params.get("router") == null ||
                (params.get("router") instanceof String && TextUtils.isEmpty((String) params.get("router")))) {
            // Falls back to the current page's router when none or an empty string is present.
            params.put("router", PageSessionManager.getInstance().currentPage.router);
        }
        //有效时才上报
        if (ifValid) {
            AnalyseManager2.getTracker().onEventWithParams("list_show", params);
        }
    }

    /**
     * 上报列表曝光数据
     */
    public final void reportExposure(PageInfo page) {
        // Needs both the wrapper and its stored id map; without them there is no second event.
        if (this.listRef.get() == null || this.listRef.get().getTag(R.id.analy_exp_tag) == null)
            return;

        Map<String, Object> params = page.toMap();
        // collectRecyclerItems writes "list" and the debug range into params.
        boolean ifValid = collectRecyclerItems(params);

        if (extraParams != null) {
            params.putAll(extraParams);
        }

        if (params.get("router") == null ||
                (params.get("router") instanceof String && TextUtils.isEmpty((String) params.get("router")))) {
            params.put("router", PageSessionManager.getInstance().currentPage.router);
        }

        if (ifValid) {
            AnalyseManager2.getTracker().onEventWithParams("list_show", params);
        }
    }

    /**
     * Works out the data-row window, starts from reportedState, and turns the range into id
     * strings via buildExposureList. It returns true when a list was built and moves reportedState
     * past the last row considered.
     */
    private boolean collectRecyclerItems(Map<String, Object> params) {
        boolean ifValid = false;

        RecyclerView recyclerView = this.listRef.get().getRefreshableView();
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseAdapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();

            // Subtracts one position when the adapter has a header; position 0 then becomes -1.
            int lastVisible = LayoutPositionUtils.getLastVisiblePosition(recyclerView.getLayoutManager()) - (baseAdapter.hasHeader() ? 1 : 0);

            int firstVisible = LayoutPositionUtils.getFirstVisiblePosition(recyclerView.getLayoutManager()) - (baseAdapter.hasHeader() ? 1 : 0);
            // Clamps to 0 only when a data row past 0 is visible; with only the header showing,
            // lastVisible is negative and nothing is reported.
            if (lastVisible > 0) {
                firstVisible = Math.max(0, firstVisible);
            }

            int dataCount = baseAdapter.getItemCount();
            // dataCount here includes any header and footer items, so it trims only positions at
            // or beyond the total item count.
            if (firstVisible < dataCount && lastVisible >= dataCount) {
                lastVisible = Math.max(firstVisible, dataCount - 1);
            }
            // The default hook never skips; a true result leaves reportedState unchanged.
            if (isPositionSkipped(firstVisible, lastVisible)) return false;

            firstVisible = mapFirstPosition(firstVisible);
            lastVisible = mapLastPosition(lastVisible);

            // reportedState.value is the next row not yet sent on this path.
            int firstPos = mapFirstPosition(reportedState.value);
            int lastPos = lastVisible;

            // Inclusive, so a single new item is reported on this path.
            if (lastPos >= firstPos) {
                //原始索引
                int realFirstPos = firstPos;
                // Equals lastPos, since the test above guarantees lastPos >= firstPos.
                int realLastPos = Math.max(lastPos, firstPos);

                //计算后的现实列表索引
                int reaFirstPosExposure = realFirstPos * pageSize - (pageSize - 1);
                // With pageSize 1, rows 4..7 give an id range of 4..7, inclusive on both ends.
                int realLastPosExposure = realLastPos * pageSize;

                // Returns null for a negative or inverted range, which keeps ifValid false.
                Object extraData = buildExposureList(reaFirstPosExposure, realLastPosExposure, params);

                if (extraData != null) {
                    ifValid = true;

                    if (((AnalyseManager2) AnalyseManager2.getTracker()).getConfig() != null) {
                        //测试模式下插入调试用的日志索引
                        params.put("_dump_position", String.format("%d~%d", firstPos, lastPos));
                    }

                    params.put("list", extraData);
                }
                //将reportedState更新至当前可见列表的最后一个
                reportedState.value = realLastPos + 1;
            }
        }

        return ifValid;
    }

    private boolean collectVisibleItems(Map<String, Object> params) {
        boolean ifValid = false;

        // Only the inner RecyclerView reference is read, so this works even after the wrapper is
        // gone.
        RecyclerView recyclerView = this.recyclerRef.get();
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseAdapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();

            int lastVisible = LayoutPositionUtils.getLastVisiblePosition(recyclerView.getLayoutManager()) - (baseAdapter.hasHeader() ? 1 : 0);
            int firstVisible = LayoutPositionUtils.getFirstVisiblePosition(recyclerView.getLayoutManager()) - (baseAdapter.hasHeader() ? 1 : 0);

            if (lastVisible > 0) {
                firstVisible = Math.max(0, firstVisible);
            }

            int dataCount = baseAdapter.getItemCount();
            if (firstVisible < dataCount && lastVisible >= dataCount) {
                lastVisible = Math.max(firstVisible, dataCount - 1);
            }
            // A skipped window returns without moving visibleState.
            if (isPositionSkipped(firstVisible, lastVisible)) return false;

            firstVisible = mapFirstPosition(firstVisible);
            lastVisible = mapLastPosition(lastVisible);

            // visibleState.value holds the next row not yet handed to the adapter.
            int firstPos = mapFirstPosition(visibleState.value);

            int lastPos = lastVisible;

            if (lastPos >= firstPos) {
                int firstPosExposure = firstPos;
                // Example: with a header, a footer and 12 items there are 10 data rows, 0..9, and
                // the footer sits at data index 10. A lastPosExposure of 10 therefore drops to 9
                // below.
                int lastPosExposure = Math.max(lastPos, firstPos);

                //最后一项为footer时不计入
                if (baseAdapter.hasFooter() && baseAdapter.getItemCount() - (baseAdapter.hasHeader() ? 1 : 0) - (baseAdapter.hasFooter() ? 1 : 0) == lastPosExposure)
                    lastPosExposure -= 1;

                // The adapter gets the inclusive range and the shared item-to-tag map, and returns
                // null when it has nothing to send.
                Object extraData = baseAdapter.getExtraData(firstPosExposure, lastPosExposure, reportedItems);

                if (extraData != null) {
                    ifValid = true;

                    if (((AnalyseManager2) AnalyseManager2.getTracker()).getConfig() != null) {
                        //测试模式下插入调试用的日志索引
                        params.put("_dump_position", String.format("%d~%d", firstPosExposure, lastPosExposure));
                    }

                    params.put("list", extraData);
                }
                //将visibleState更新至当前可见列表的最后一个
                visibleState.value = lastPosExposure + 1;
            }
        }

        return ifValid;
    }

    /**
     * 构建打点参数list
     *
     * @param curPos   起始索引
     * @param interval 结束索引
     * @param params   汇报参数
     */
    private Object buildExposureList(int curPos, int interval, Map<String, Object> params) {
        // Stays null when the range checks fail, which callers read as "nothing to send".
        List exposureList = null;
        if (listRef.get() == null) {
            return null;
        } else if (curPos <= interval && curPos >= 0 && interval >= 0) {
            exposureList = new ArrayList<>();

            // Keys are lists of id strings and values are JSON objects that must carry
            // page_track_data.
            Map<List, JsonObject> mapAllParams = (Map) this.listRef.get().getTag(R.id.analy_exp_tag);

            List<String> loopMap;
            JsonObject itemExtraParams;

            if (mapAllParams != null && mapAllParams.size() > 0) {

                // Only the first entry's JSON fields are merged into the event parameters.
                boolean ifHadAddNormalParams = false;

                //索引号，在所有列表间连续计数
                int index = 0;

                for (Map.Entry<List, JsonObject> entry : mapAllParams.entrySet()) {
                    loopMap = entry.getKey();

                    itemExtraParams = entry.getValue();

                    //每次将总参数里的一些参数更新到汇报参数里面
                    if (false == ifHadAddNormalParams) {
                        ifHadAddNormalParams = true;
                        params.putAll(toParamMap(itemExtraParams));
                    }

                    StringBuilder sb = new StringBuilder();

                    for (String itemData : loopMap) {

                        // "accounting_position" entries are not appended but still advance index.
                        // In ["a","accounting_position","b"] with range 1..2, only "b" is
                        // appended.
                        if (!"accounting_position".equals(itemData) && index >= curPos) {
                            // Past the range the inner loop stops; the entry still adds an ids
                            // string, which may be empty.
                            if (index > interval) {
                                break;
                            }

                            sb.append(itemData).append(",");
                        }

                        ++index;
                    }

                    Map<String, Object> listData = new HashMap<>();
                    listData.put("ids", sb.toString());
                    // A missing page_track_data throws here; the exception reaches onPageStop's
                    // catch and drops the event.
                    listData.put("track_data", itemExtraParams.get("page_track_data").getAsString());

                    exposureList.add(listData);
                }
            }
        }

        return exposureList;

    }

    /**
     * 将打点数据封装为key，value数据集合
     */
    private static Map<String, Object> toParamMap(JsonObject jsonObject) {
        // Copies top-level JSON keys; the values remain JsonElement objects.
        Map<String, Object> result = new HashMap<>();

        if (jsonObject != null) {
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        return result;
    }

    /**
     * 将原始列表的可见索引映射到暴露列表的索引图上
     */
    protected int mapFirstPosition(int firstPos) {
        // Identity by default; it is applied to both visible positions and the stored counters.
        return firstPos;
    }

    protected int mapLastPosition(int lastPos) {
        return lastPos;
    }

    /**
     * 不检查的原始索引位
     */
    protected boolean isPositionSkipped(int firstPos, int lastPos) {
        // Returning true makes both collect methods return false for that raw window.
        return false;
    }
    ////////////////////////////////////PageListener//////////////////////////////////////////////////////////////////
}
