/*
 * Reports which list items became visible as a "list_show" analytics event each time a page stops.
 * It runs as a page listener and does two passes over the same list. The first pass asks the
 * adapter for item data. The second runs only when the view carries an exposure tag map, and turns
 * positions into slices of id lists. Each pass keeps its own cursor (the next unreported
 * position), so only items past the previous report are sent. Subclasses can clamp or skip ranges
 * through the three protected hooks.
 */
package com.valsaro.beishop.bdbase.view.pullzoom;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.IntHolder;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.layout.LayoutPositionUtils;
import com.valsaro.beishop.bdbase.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ListExposureTracker implements PageListener {

    /**
     * Keeps reported positions inside [minIndex, maxIndex]; with minIndex 2 and maxIndex 7, a
     * start of 0 becomes 2 and an end of 9 becomes 7.
     */
    public static final class BoundedExposureTracker extends ListExposureTracker {

        private int minIndex;
        private int maxIndex;

        @Override
        protected final int adjustStart(final int start) {
            return Math.min(Math.max(start, minIndex), maxIndex);
        }

        @Override
        protected final int adjustEnd(final int end) {
            return Math.min(Math.max(end, minIndex), maxIndex);
        }

        @Override
        protected final boolean isBeforeRange(final int start, final int end) {
            // A pass is skipped only when both ends lie below minIndex; if just the start is
            // below, it is clamped up and the pass goes on.
            return start < minIndex && end < minIndex;
        }
    }

    /**
     * Cursor for the first pass: the first position not yet reported, moved to to + 1 after each
     * reported range.
     */
    private IntHolder primaryTracker;
    /**
     * Cursor for the tag-map pass, updated the same way but separately from the first pass.
     */
    private IntHolder tagTracker;
    /**
     * Number of ids per position, used to turn a position range into an index range over the
     * concatenated id lists.
     */
    private int pageSize;
    /**
     * Held weakly so the tracker does not keep the view alive; once it is collected, both passes
     * are skipped.
     */
    private WeakReference<PullZoomRecyclerView> recyclerViewRef;

    /**
     * Merged into every event after the list is added, so its keys override any key already in the
     * payload, including "list".
     */
    private Map extraParams;
    /**
     * Handed to the adapter on each first-pass lookup.
     */
    public HashMap<Object, Object> exposureCache;

    @Override
    public void onPageStart(PageInfo pageInfo) {
        // do nothing
    }

    @Override
    public void onPageStop(PageInfo pageInfo) {

            // Any exception ends the whole method silently, so a failure in the first pass also
            // skips the second pass and no event is sent for it.
            try {
                if (recyclerViewRef != null && recyclerViewRef.get() != null) {
                    Map<String, Object> pageExtra = pageInfo.toMap();
                    // 埋列表项

                    RecyclerView refreshView = recyclerViewRef.get().getRefreshableView();
                    boolean hasShow = false;
                    if (refreshView != null && refreshView.getAdapter() != null &&
                            (refreshView.getAdapter() instanceof BaseRecyclerViewAdapter)) {
                        BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) refreshView.getAdapter();
                        // Despite its name, this holds the layout's last visible position, shifted
                        // down by one when a header takes adapter slot 0.
                        int firstVisibleItemPosition = LayoutPositionUtils.getLastVisiblePosition(refreshView.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);

                        // Holds the first visible position, shifted by the header in the same way,
                        // so both values are data indexes.
                        int lastVisibleItemPosition = LayoutPositionUtils.getFirstVisiblePosition(refreshView.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);
                        if (firstVisibleItemPosition > 0) {
                            // With a visible header the shifted start can be -1; for example,
                            // header at 0 and last row at 5 give start -1 and end 4, and the start
                            // is raised to 0.
                            lastVisibleItemPosition = Math.max(0, lastVisibleItemPosition);
                        }
                        final int adapterSize = adapter.getItemCount();
                        if (lastVisibleItemPosition < adapterSize && firstVisibleItemPosition >= adapterSize) {
                            // Pulls an end that has run past the adapter back to the last slot:
                            // with 10 items and positions 8..12, the end becomes max(8, 9) = 9.
                            firstVisibleItemPosition = Math.max(lastVisibleItemPosition, adapterSize - 1);
                        }

                        if (!isBeforeRange(lastVisibleItemPosition, firstVisibleItemPosition)) {
                            int lastShow = adjustStart(lastVisibleItemPosition);
                            //修正顺序
                            int curShow = adjustEnd(firstVisibleItemPosition);

                            // Resumes from the cursor: with cursor 6 and visible range 3..8 only
                            // 6..8 are reported, and with visible end 4 nothing is reported and no
                            // event fires.
                            int from = adjustStart(primaryTracker.value);
                            if (curShow >= from) {
                                int to = Math.max(curShow, from);
                                // 如果列表有cell，而且列表的可指定数据位置 = to 说明已滚动到底部
                                if (adapter.hasFooter() && adapter.getItemCount() - (adapter.hasHeader() ? 1 : 0) - (adapter.hasFooter() ? 1 : 0) == to) {
                                    to--;
                                }
                                // A null result means nothing to report for this range, and
                                // hasShow stays false.
                                Object listItems = adapter.getExtraData(from, to, exposureCache);
                                if (listItems != null) {
                                    hasShow = true;
                                    if (((AnalyseManager2) AnalyseManager2.getTracker()).getConfig() != null) {
                                        // Debug marker such as "6~8", added only when the tracker
                                        // has a config.
                                        pageExtra.put("_dump_position", String.format("%d~%d", from, to));
                                    }
                                    pageExtra.put("list", listItems);
                                }
                                // Moved even when the adapter returned null, so that range is not
                                // retried on a later stop.
                                primaryTracker.value = to + 1;
                            }
                        }
                    }
                    if (extraParams != null) {
                        pageExtra.putAll(extraParams);
                    }
                    // 添加router参数
                    if (pageExtra.get("router") == null || (pageExtra.get("router") instanceof String && TextUtils.isEmpty(((String) pageExtra.get("router"))))) {
                        pageExtra.put("router", PageSessionManager.getInstance().currentPage.router);
                    }
                    // Router and extras are merged either way, but the event is sent only when a
                    // list was attached.
                    if (hasShow) {
                        AnalyseManager2.getTracker().onEventWithParams("list_show", pageExtra);
                    }
                }

                // The second pass runs only when the view carries a map under
                // R.id.cache_tag_for_exposure.
                if (recyclerViewRef != null && recyclerViewRef.get() != null && recyclerViewRef.get().getTag(R.id.cache_tag_for_exposure) != null) {
                    Map<String, Object> pageExtra = pageInfo.toMap();
                    // 埋列表项

                    RecyclerView refreshView = recyclerViewRef.get().getRefreshableView();
                    boolean hasShow = false;
                    if (refreshView != null && refreshView.getAdapter() != null &&
                            (refreshView.getAdapter() instanceof BaseRecyclerViewAdapter)) {
                        BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) refreshView.getAdapter();
                        int firstVisibleItemPosition = LayoutPositionUtils.getLastVisiblePosition(refreshView.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);

                        int lastVisibleItemPosition = LayoutPositionUtils.getFirstVisiblePosition(refreshView.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);
                        if (firstVisibleItemPosition > 0) {
                            lastVisibleItemPosition = Math.max(0, lastVisibleItemPosition);
                        }
                        final int adapterSize = adapter.getItemCount();
                        if (lastVisibleItemPosition < adapterSize && firstVisibleItemPosition >= adapterSize) {
                            firstVisibleItemPosition = Math.max(lastVisibleItemPosition, adapterSize - 1);
                        }

                        if (!isBeforeRange(lastVisibleItemPosition, firstVisibleItemPosition)) {
                            int lastShow = adjustStart(lastVisibleItemPosition);
                            //修正顺序
                            int curShow = adjustEnd(firstVisibleItemPosition);

                            int from = adjustStart(tagTracker.value);
                            // Uses >=, like the first pass, so a single new item (curShow == from)
                            // is still reported.
                            if (curShow >= from) {
                                int to = Math.max(curShow, from);
                                // Turns positions into a one-based id index range: with pageSize
                                // 10, from 2 and to 3 give start 11 and end 30; with pageSize 0
                                // they give start 1 and end 0, so no list is built.
                                int start = from * pageSize - (pageSize - 1);
                                int end = to * pageSize;
                                List<HashMap<String, String>> listItems = null;
                                if (recyclerViewRef.get() != null && start <= end && start >= 0 && end >= 0) {
                                    // Once the range checks pass, the list is non-null even if the
                                    // tag map is empty, so an event with an empty list is still
                                    // sent.
                                    listItems = new ArrayList<>();
                                    Map tagMap = (Map) recyclerViewRef.get().getTag(R.id.cache_tag_for_exposure);
                                    if (tagMap != null && tagMap.size() > 0) {
                                        boolean init = true;
                                        int index = 0;
                                        for (Map.Entry<List<String>, JsonObject> entry : ((Map<List<String>, JsonObject>) tagMap).entrySet()) {
                                            List<String> idList = entry.getKey();
                                            JsonObject data = entry.getValue();

                                            // Only the first entry's JSON fields are merged into
                                            // the payload, as JsonElement values, in the map's
                                            // iteration order.
                                            if (init) {
                                                init = false;
                                                Map<String, Object> map = toParamMap(data);
                                                pageExtra.putAll(map);
                                            }

                                            StringBuilder ids = new StringBuilder();
                                            for (String id : idList) {
                                                // index runs across all entries' id lists and counts
                                                // "accounting_position" ids too, but those ids are
                                                // never appended.
                                                if (!"accounting_position".equals(id) && index >= start) {
                                                    if (index <= end) {
                                                        ids.append(id).append(",");
                                                    } else {
                                                        // Ends only this entry's id loop; later entries then
                                                        // hit the same bound on their first id and get an
                                                        // empty "ids" string.
                                                        break;
                                                    }
                                                }
                                                index++;
                                            }
                                            HashMap<String, String> map = new HashMap<>();
                                            // Ids are comma-joined with a trailing comma, for
                                            // example "a,b,".
                                            map.put("ids", ids.toString());
                                            // Reads "page_track_data" from each entry as a string,
                                            // so every entry's JSON must contain it.
                                            map.put("track_data", data.get("page_track_data").getAsString());
                                            listItems.add(map);
                                        }
                                    }
                                }
                                if (listItems != null) {
                                    hasShow = true;
                                    if (((AnalyseManager2) AnalyseManager2.getTracker()).getConfig() != null) {
                                        pageExtra.put("_dump_position", String.format("%d~%d", from, to));
                                    }
                                    pageExtra.put("list", listItems);
                                }
                                tagTracker.value = to + 1;
                            }
                        }
                    }
                    if (extraParams != null) {
                        pageExtra.putAll(extraParams);
                    }
                    // 添加router参数
                    if (pageExtra.get("router") == null || (pageExtra.get("router") instanceof String && TextUtils.isEmpty(((String) pageExtra.get("router"))))) {
                        pageExtra.put("router", PageSessionManager.getInstance().currentPage.router);
                    }
                    if (hasShow) {
                        AnalyseManager2.getTracker().onEventWithParams("list_show", pageExtra);
                    }
                }
            } catch (Exception e) {
            }
    }

    /**
     * Default keeps every range; BoundedExposureTracker overrides it to skip ranges below its
     * bounds.
     */
    protected boolean isBeforeRange(int lastVisibleItemPosition, int firstVisibleItemPosition) {
        return false;
    }

    /**
     * Identity by default; used for both the visible start and the stored cursor.
     */
    protected int adjustStart(int firstVisibleItemPosition) {
        return firstVisibleItemPosition;
    }

    /**
     * Weak keys, so an entry can be dropped once its key string is no longer referenced elsewhere.
     */
    static WeakHashMap<String, IntHolder> PAGE_EXPOSURE_COUNTS = new WeakHashMap<>();
    static WeakHashMap<String, WeakHashMap<Object, Object>> PAGE_EXPOSURE_CACHE = new WeakHashMap<>();


    /**
     * Copies each top-level JSON member into a plain map as its JsonElement. A null object gives
     * an empty map.
     */
    private static Map<String, Object> toParamMap(JsonObject jsonObject) {
        Map<String, Object> paramMap = new HashMap<>();
        if (jsonObject != null) {
            Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
            JsonElement jsonElement;
            for (Map.Entry<String, JsonElement> entry : entries) {
                jsonElement = entry.getValue();
                paramMap.put(entry.getKey(), jsonElement);
            }
        }
        return paramMap;
    }

    /**
     * Identity by default; applied only to the visible end.
     */
    protected int adjustEnd(int firstVisibleItemPosition) {
        return firstVisibleItemPosition;
    }

}
