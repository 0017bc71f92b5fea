/*
 * Tracks which data rows of a pull-to-refresh ListView have been reported as shown, and sends
 * "list_show" events when the page stops. Progress counters and item-to-tag maps live in static
 * weak maps keyed by the list view and a tag. Trackers built for the same view and tag therefore
 * share visibleState and reportedItems, while reportedState belongs to one instance. onPageStop
 * first runs reportVisible, which asks the adapter for data on rows past visibleState. It then
 * builds id strings from a map stored on the view under R.id.analy_exp_tag, for rows past
 * reportedState. markItems resets both counters and tags items, and three protected hooks let
 * subclasses remap or skip position ranges.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表曝光上报
 */
public class ListExposureTracker2 implements PageListener {
    //列表引用
    private WeakReference<PullToRefreshListView> listRef;

    /**
     * 每个页面维护多个列表，一个列表维护一组状态
     */
    private static WeakHashMap<Object, HashMap<Object, IntHolder>> stateByView = new WeakHashMap<>(); //哪个页面哪个列表的状态
    /**
     * Item-to-tag maps per list view and per tag, shared by every instance. The weak keys let a
     * view's entry go once the view itself is collected.
     */
    private static WeakHashMap<Object, HashMap<Object, HashMap>> dataByView = new WeakHashMap<>(); //哪个页面哪个列表的数据

    /**
     * 当前可见区域
     */
    private IntHolder visibleState;
    /**
     * The shared map for this view and tag. It is handed to the adapter's getExtraData and is
     * emptied by markItems(true).
     */
    private HashMap<Object, Object> reportedItems;
    /*
     当前上报区域
      */
    private IntHolder reportedState;

    //额外增加埋点参数
    public Map extraParams;

    /**
     * Scales row positions into id indexes. With 1 the formulas below give curPos = firstPos and
     * interval = lastPos, for example rows 3..8 become ids 3..8.
     */
    private int pageSize = 1;

    /**
     * Gets or creates the nested entries, so a second tracker for the same view and tag reuses the
     * first one's visibleState and reportedItems. Visible progress survives a new instance, while
     * a different tag gets separate state.
     */
    public ListExposureTracker2(PullToRefreshListView listView, String tag) {

        listRef = new WeakReference<>(listView);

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
     * Every tracker built through this constructor uses the tag "one", so they all share one state
     * per view.
     */
    public ListExposureTracker2(PullToRefreshListView listView) {
        //调用上个构造方法，并且传入默认值
        this(listView, "one");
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
            // Resets both counters to 0, so the next report of each kind starts again from data
            // row 0.
            reportedItems.clear();
            visibleState.value = 0;
            reportedState.value = 0;
        }
        // A null list skips only the tagging; a requested reset has already happened.
        if (items == null) return;

        //获取该list的标记map
        //设置标记
        for (Object item : items) {
            // Items are map keys, so an item marked again keeps only its latest tag.
            this.reportedItems.put(item, tag);
        }
    }

    /**
     * 获取 item 的tag标记值
     */
    public final Object getItemTag(Object item) {
        // Returns null for an item never marked, or one marked before the last reset.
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
        // Any exception is swallowed, so a failed report never disturbs the page stop; nothing is
        // sent from the failing point on.
        try {
            // The adapter-based report runs first and moves only visibleState; the id-list report
            // below uses reportedState.
            reportVisible(page);

            // Without the id map stored on the view there is nothing to build, so the second event
            // is skipped.
            if (this.listRef.get() == null || this.listRef.get().getTag(R.id.analy_exp_tag) == null) return;

            Map<String, Object> params = page.toMap();
            boolean ifValid = false;

            ListView lv = this.listRef.get().getRefreshableView();

            ListAdapter adapter = lv.getAdapter();

            if (lv == null || adapter == null) {
                ifValid = false;
            } else {
                // Unwraps the header adapter so the AnalyseBaseAdapter check sees the real
                // adapter; header rows are subtracted from positions below instead.
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }

                if (!(adapter instanceof AnalyseBaseAdapter)) {
                    ifValid = false;
                } else {
                    AnalyseBaseAdapter baseAdapter = (AnalyseBaseAdapter) adapter;

                    // Converts ListView positions to data positions. With 2 headers, on-screen
                    // rows 2..7 become data rows 0..5.
                    int lastVisible = lv.getLastVisiblePosition() - lv.getHeaderViewsCount();

                    int firstVisible = lv.getFirstVisiblePosition() - lv.getHeaderViewsCount();

                    // The first position is clamped to 0 only when a data row past 0 is visible.
                    // When only headers show, lastVisible is negative and the lastPos >= firstPos
                    // test fails, so nothing is reported.
                    if (lastVisible > 0) {
                        firstVisible = Math.max(0, firstVisible);
                    }

                    int dataCount = baseAdapter.getCount();

                    // Trims footer rows. With 10 data rows and lastVisible 11, lastVisible becomes
                    // 9.
                    if (firstVisible < dataCount && lastVisible >= dataCount) {
                        lastVisible = Math.max(firstVisible, dataCount - 1);
                    }
                    // The default hook never skips; an override returning true leaves
                    // reportedState unchanged.
                    if (!isPositionSkipped(firstVisible, lastVisible)) {

                        firstVisible = mapFirstPosition(firstVisible);
                        lastVisible = mapLastPosition(lastVisible);

                        // Starts from the first position not yet reported. Inclusive below, so a
                        // range of a single new item is reported on this path.
                        int firstPos = mapFirstPosition(reportedState.value);
                        int lastPos = lastVisible;

                        // Rows already reported are not sent again. If reportedState.value is 6
                        // and the last visible row is 5, the test fails and nothing changes.
                        if (lastPos >= firstPos) {

                            int realLastPos = Math.max(lastPos, firstPos);

                            // Example with pageSize 1: firstPos 3 and realLastPos 8 give curPos 3
                            // and interval 8, an inclusive id index range.
                            int curPos = firstPos * pageSize - (pageSize - 1);
                            int interval = realLastPos * pageSize;


                            List<Map> extraData = null;
                            // A negative bound leaves extraData null, so ifValid stays false and
                            // no event is sent.
                            if (this.listRef.get() != null && curPos <= interval && curPos >= 0 && interval >= 0) {
                                extraData = new ArrayList<>();

                                // Keys are lists of id strings and values are JSON objects
                                // carrying page_track_data; entries are visited in the map's own
                                // iteration order.
                                Map<List, JsonObject> mapAllParams = (Map) this.listRef.get().getTag(R.id.analy_exp_tag);

                                List<String> loopMap;
                                JsonObject itemExtraParams;

                                if (mapAllParams != null && mapAllParams.size() > 0) {

                                    // Only the first entry's JSON fields are merged into the event
                                    // parameters.
                                    boolean ifHadAddNormalParams = false;

                                    //索引号，在所有列表间连续计数
                                    int index = 0;

                                    for (Map.Entry<List, JsonObject> entry : mapAllParams.entrySet()) {
                                        loopMap = entry.getKey();

                                        itemExtraParams = entry.getValue();

                                        //每次将总参数里的一些参数更新到汇报参数里面
                                        if (ifHadAddNormalParams == false) {
                                            ifHadAddNormalParams = true;
                                            params.putAll(toParamMap(itemExtraParams));
                                        }

                                        StringBuilder sb = new StringBuilder();

                                        for (String itemData : loopMap) {

                                            // "accounting_position" entries are never appended but
                                            // still advance index. In
                                            // ["a","accounting_position","b"] with range 0..1,
                                            // only "a" is appended.
                                            if (!"accounting_position".equals(itemData) && index >= curPos) {
                                                // Past the range the inner loop stops for this
                                                // entry, and that item does not advance index; the
                                                // entry still adds an ids string, which may be
                                                // empty.
                                                if (index > interval) {
                                                    break;
                                                }

                                                sb.append(itemData).append(",");
                                            }

                                            ++index;
                                        }

                                        Map<String, Object> listData = new HashMap<>();
                                        listData.put("ids", sb.toString());
                                        // An entry whose JSON lacks page_track_data throws here;
                                        // the outer catch then drops the whole event.
                                        listData.put("track_data", itemExtraParams.get("page_track_data").getAsString());

                                        extraData.add(listData);
                                    }
                                }
                            }

                            // An empty list still counts as valid whenever the range checks
                            // passed, for example when the view carries an empty map.
                            if (extraData != null) {
                                ifValid = true;

                                if (((AnalyseManager2) AnalyseManager2.getTracker()).getConfig() != null) {
                                    //测试模式下插入调试用的日志索引
                                    params.put("_dump_position", String.format("%d~%d", firstPos, realLastPos));
                                }

                                params.put("list", extraData);
                            }

                            //将reportedState更新至当前可见列表的最后一个
                            reportedState.value = realLastPos + 1;
                        }
                    }
                }
            }

            // Added after the page and JSON fields, so extraParams overrides keys with the same
            // name.
            if (extraParams != null) {
                params.putAll(extraParams);
            }
            // Falls back to the current page's router when the parameters carry none or an empty
            // string.
            if (params.get("router") == null ||
                    (params.get("router") instanceof String && TextUtils.isEmpty((String) params.get("router")))) {
                params.put("router", PageSessionManager.getInstance().currentPage.router);
            }
            //有效时才上报
            if (ifValid) {
                AnalyseManager2.getTracker().onEventWithParams("list_show", params);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Copies top-level JSON keys; the values stay JsonElement objects rather than plain strings or
     * numbers.
     */
    private static Map<String, Object> toParamMap(JsonObject jsonObject) {
        Map<String, Object> result = new HashMap<>();

        if (jsonObject != null) {
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        return result;
    }

    /**
     * 及时上报可见区域
     */
    public final void reportVisible(PageInfo page) {

        // A collected list view means nothing to measure, so no event is built.
        if (listRef.get() == null) {
            return;
        }

        Map<String, Object> params = page.toMap();
        // collectVisibleItems writes "list" and the debug range straight into params.
        boolean ifValid = collectVisibleItems(params);

        if (extraParams != null) {
            params.putAll(extraParams);
        }
        if (params.get("router") == null ||
                (params.get("router") instanceof String && TextUtils.isEmpty((String) params.get("router")))) {
            params.put("router", PageSessionManager.getInstance().currentPage.router);
        }
        //有效时才上报
        if (ifValid) {
            AnalyseManager2.getTracker().onEventWithParams("list_show", params);
        }
    }

    /**
     * Uses the same window arithmetic as onPageStop, but starts from visibleState and lets the
     * adapter build the payload. It returns true only when the adapter gives non-null data, and
     * moves visibleState to one past the last row considered.
     */
    private boolean collectVisibleItems(Map<String, Object> params) {
        boolean ifValid = false;

        ListView lv = this.listRef.get().getRefreshableView();

        ListAdapter adapter = lv.getAdapter();

        if (lv == null || adapter == null) {
            ifValid = false;
        } else {
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }


            if (!(adapter instanceof AnalyseBaseAdapter)) {
                ifValid = false;
            } else {
                AnalyseBaseAdapter baseAdapter = (AnalyseBaseAdapter) adapter;

                int lastVisible = lv.getLastVisiblePosition() - lv.getHeaderViewsCount();

                int firstVisible = lv.getFirstVisiblePosition() - lv.getHeaderViewsCount();

                if (lastVisible > 0) {
                    firstVisible = Math.max(0, firstVisible);
                }

                int dataCount = baseAdapter.getCount();

                if (firstVisible < dataCount && lastVisible >= dataCount) {
                    lastVisible = Math.max(firstVisible, dataCount - 1);
                }
                // A skipped range returns without moving visibleState.
                if (isPositionSkipped(firstVisible, lastVisible)) return false;

                firstVisible = mapFirstPosition(firstVisible);
                lastVisible = mapLastPosition(lastVisible);

                // visibleState.value holds the next data row not yet handed to the adapter.
                int firstPos = mapFirstPosition(visibleState.value);

                int lastPos = lastVisible;

                // >= here, so a single new item is reported.
                if (lastPos >= firstPos) {
                    int firstPosExposure = firstPos;
                    int lastPosExposure = Math.max(lastPos, firstPos);
                    // The adapter gets the inclusive row range and the shared item-to-tag map.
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
        }
        return ifValid;
    }

    /**
     * 将原始列表的可见索引映射到暴露列表的索引图上
     */
    protected int mapFirstPosition(int firstPos) {
        // Identity by default; subclasses map raw positions into another index space. It is
        // applied to the stored counters as well as to visible positions.
        return firstPos;
    }

    protected int mapLastPosition(int lastPos) {
        return lastPos;
    }

    /**
     * 不检查的原始索引位
     */
    protected boolean isPositionSkipped(int firstPos, int lastPos) {
        // Returning true makes both report paths bail out for the given raw window without
        // touching their counters.
        return false;
    }
    ////////////////////////////////////PageListener//////////////////////////////////////////////////////////////////
}
