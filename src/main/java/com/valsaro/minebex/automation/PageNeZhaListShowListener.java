/*
 * Reports list exposure for a view, normally a RecyclerView, when its page stops. Exposed ids are
 * read from two view tags, and neZhaListShow sends one list_show event per group key in them.
 * resetData then clears both tags and the shared position counter. At page start, a RecyclerView
 * with a BaseRecyclerViewAdapter is fully rebound. The view is held weakly, so every entry point
 * returns quietly once the view is gone.
 */
package com.valsaro.minebex.automation;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.IntHolder;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class PageNeZhaListShowListener implements PageListener {
  // recyclerview 里最后一个view展示标记
  private static WeakHashMap<Object, HashMap<Object, IntHolder>> sLocationRecord = new WeakHashMap<>();

  private static final String DEFAULT_TOKEN = "one";
  protected WeakReference<View> mWeakReference;
  private IntHolder mLocationRecord;

  private Map mAdditionalList;

  public PageNeZhaListShowListener(View view) {
    this(view, DEFAULT_TOKEN);
  }

  /**
   * The per-view map and the token's IntHolder, starting at 0, are created only if absent, so a
   * second listener on the same view and token reuses the first one's counter.
   */
  public PageNeZhaListShowListener(View view, String token) {
    mWeakReference = new WeakReference<>(view);
    if (sLocationRecord.get(view) == null) {
      sLocationRecord.put(view, new HashMap<>());
    }
    if (sLocationRecord.get(view).get(token) == null) {
      sLocationRecord.get(view).put(token, new IntHolder(0));
    }
    mLocationRecord = sLocationRecord.get(view).get(token);
  }

  public void setAdditionalList(Map map) {
    this.mAdditionalList = map;

  }

  /**
   * Both tags are replaced with fresh empty maps, so the next report has no groups left to send.
   */
  public void resetData() {
    View view = mWeakReference.get();
    if (view == null) {
      return;
    }
    view.setTag(R.id.view_tag_listshow_already_list, new HashMap<>());
    view.setTag(R.id.view_tag_listshow_already_json_list, new HashMap<>());

    mLocationRecord.value = 0;
  }

  @Override public void onPageStart(PageInfo pageInfo) {
    View view = mWeakReference.get();
    if (view == null) {
      return;
    }
    if (view instanceof RecyclerView) {
      RecyclerView recyclerView = (RecyclerView) view;
      reload(recyclerView);
    }
  }

  private void reload(RecyclerView recyclerView) {
    if (recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter) {
      BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();
      // Only a SimpleItemAnimator is adjusted; a null or other animator is left alone. Change animations are
      // turned off, probably to keep notifyDataSetChanged from flashing items.
      if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
      }
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Any exception from reporting is printed and swallowed so it cannot break page-stop handling.
   */
  @Override public void onPageStop(PageInfo pageInfo) {
    try {
      neZhaListShow(pageInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 使用当前页面的 PageInfo 上报列表曝光
   */
  public void reportListShow() {
    // Unlike onPageStop, this call is not wrapped in a try, so exceptions reach the caller.
    neZhaListShow(PageSessionManager.getInstance().currentPage);
  }

  /**
   * Each group in the already-list tag yields at most one event. Params start from the page map,
   * then the extra params, then the group's stored JSON, so later sources overwrite earlier keys.
   */
  private void neZhaListShow(PageInfo pageInfo) {
    View view = mWeakReference.get();
    if (view == null) {
      return;
    }
    HashMap<String, LinkedHashMap<String, List<String>>> alreadyList =
        (HashMap<String, LinkedHashMap<String, List<String>>>) view.getTag(R.id.view_tag_listshow_already_list);
    if (alreadyList == null) {
      return;
    }
    HashMap<String, JsonObject> alreadyJsonList =
        (HashMap<String, JsonObject>) view.getTag(R.id.view_tag_listshow_already_json_list);
    for (Map.Entry<String, LinkedHashMap<String, List<String>>> entry : alreadyList.entrySet()) {
      LinkedHashMap<String, List<String>> map = entry.getValue();
      Map<String, Object> params = pageInfo.toMap();
      if (mAdditionalList != null) {
        params.putAll(mAdditionalList);
      }
      // Falls back to the current page's router when the value is missing or an empty string.
      if (params.get("router") == null
          || params.get("router") instanceof String && TextUtils.isEmpty((String) (params.get("router")))) {
        params.put("router", PageSessionManager.getInstance().currentPage.router);
      }

      String key = entry.getKey();

      if (alreadyJsonList != null) {
        // 合并记录的其他参数
        params.putAll(transfer(alreadyJsonList.get(key)));
      }

      // A group whose id lists are all empty sends nothing.
      if (neZhaAnalyseIds(params, map)) {
        AnalyseManager2.getTracker().onEventWithParams("list_show", params);
      }
    }

    // 已展示过的进行清空
    resetData();
  }

  /**
   * Turns each track-data entry into an {ids, track_data} map, joining ids with a trailing comma:
   * [a, b] gives "a,b,". Entries with no ids are skipped, and a key containing pageTrackData is
   * sent as an empty track_data. The result is stored under list in params, and the method returns
   * whether that list is non-empty.
   */
  private boolean neZhaAnalyseIds(Map params, LinkedHashMap<String, List<String>> map) {
    List<Map<String, Object>> listParams = new ArrayList<>();
    for (Map.Entry<String, List<String>> analyseEntry : map.entrySet()) {
      List<String> time = analyseEntry.getValue();
      Map<String, Object> idsParams = new HashMap<>();
      StringBuilder ids = new StringBuilder();
      for (int i = 0; i < time.size(); i++) {
        ids.append(time.get(i));
        ids.append(",");
      }
      if (ids.length() == 0) {
        continue;
      }
      idsParams.put("ids", ids.toString());
      String key = analyseEntry.getKey();
      if (key.contains("pageTrackData")) {
        key = "";
      }
      idsParams.put("track_data", key);
      listParams.add(idsParams);
    }

    params.put("list", listParams);
    return listParams.size() != 0;
  }

  /**
   * Copies the object's top-level entries into a map, keeping each value as a JsonElement. A null
   * object gives an empty map, so a group without stored JSON adds nothing.
   */
  private static Map<String, Object> transfer(JsonObject jsonObject) {
    Map<String, Object> map = new HashMap<>();

    if (jsonObject != null) {
      Set<Map.Entry<String, JsonElement>> entrys = jsonObject.entrySet();
      for (Map.Entry<String, JsonElement> entry : entrys) {
        JsonElement paramsValue = entry.getValue();
        map.put(entry.getKey(), paramsValue);
      }
    }

    return map;
  }
}
