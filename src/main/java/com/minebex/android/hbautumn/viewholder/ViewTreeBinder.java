/*
 * Walks a JSON node tree and applies each node to the view registered under its "key" in viewMap,
 * attaching actions, data and click handlers. Views must be registered with putView before
 * binding; a node with no registered view is skipped, but its children are still walked. Loaded
 * images are routed by uid to an ImageView in viewMap. jsKey can be replaced by a js_key in the
 * bound JSON, and click events read it when they fire.
 */
package com.minebex.android.hbautumn.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.text.TextTags;
import com.minebex.android.hbautumn.view.ActionBindable;
import com.minebex.android.hbautumn.view.DataBindable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class ViewTreeBinder implements BindListener {

    private Context context;
    private JsonObject data;
    public Map<String, View> viewMap;
    Autumn.ScriptEventListener listener;
    String jsKey;

    public ViewTreeBinder(Context context, JsonObject originData, Autumn.ScriptEventListener listener, String jsKey) {
        this.context = context;
        this.data = originData;
        this.viewMap = new HashMap<>();
        this.listener = listener;
        this.jsKey =  jsKey;
    }

    public final void putView(String key, View view) {
        viewMap.put(key, view);
    }

    /**
     * Every node must carry string key and tag members, because get(...).getAsString() is called
     * without a has check.
     */
    public final void bindTree(JsonObject json) {
        if (json == null) return;

        // 获取唯一标识ID
        String forName = json.get("key").getAsString();
        // 获取对应的View
        if (viewMap.containsKey(forName)) {
            View uniqueView = viewMap.get(forName);
            bindView(uniqueView, json);
        }

        String tag = json.get("tag").getAsString();

        if ("ViewPager".equals(tag)) {
            // 如果当前是一个VP,则不需要递归遍历其子节点
            return;
        }

        if ("rv".equals(tag)) {
            // 如果当前是一个RecyclerView,则不需要递归遍历其子节点
            return;
        }

        // Children are walked depth-first in order, but not for nodes that TextTags.isTextTag
        // accepts; each child is cast to JsonObject.
        JsonArray children = json.getAsJsonArray("children");

        if (children != null && !TextTags.isTextTag(json)) {
            for (int i = 0; i < children.size(); ++i) {
                bindTree((JsonObject) children.get(i));
            }
        }

    }

    /**
     * Actions are bound first, then data, then clicks; onclick takes precedence over href, and a
     * null view skips all three.
     */
    private void bindView(View view, JsonObject json) {
        // bind the action and data
        if (view instanceof ActionBindable) {
            ((ActionBindable) view).bindAction(listener, jsKey);
        }
        if (view instanceof DataBindable) {
            ((DataBindable) view).bindData(json);
        }
        // bind the event listener
        if (json.has("onclick") && view != null) {
            // The handler reads self.listener and self.jsKey when the click happens, so a jsKey
            // changed later by onJsonBound applies.
            final String onclick = json.get("onclick").getAsString();
            final ViewTreeBinder self = this;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (self.listener != null) {
                        self.listener.onEvent(onclick, self.jsKey);
                    }
                }
            });
        } else if (json.has("href") && view != null) {
            // href 点击目前不做跳转
            final String href = json.get("href").getAsString();
            final ViewTreeBinder self = this;
            // Setting any click listener also makes the view clickable.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Context context = view.getContext();
                }
            });
        }
    }

    @Override
    public final void onJsonBound(JsonObject json, String templateName) {
        if (json ==  null) return;
        // jsKey is replaced before the walk so that actions bound in this pass use the new key.
        if (json.has("js_key")) {
            jsKey = json.get("js_key").getAsString();
        }
        bindTree(json);
    }

    @Override
    public final void onImageLoaded(String forUid, Bitmap bitmap) {
        if (viewMap == null || viewMap.isEmpty() || TextUtils.isEmpty(forUid) || bitmap == null || bitmap.isRecycled()) {
            return;
        }

        View uniqueView = viewMap.get(forUid);
        if (uniqueView instanceof ImageView) {
            ImageView image = ((ImageView)uniqueView);
            // Sets FIT_CENTER every time, overriding any scale type set during inflation.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(bitmap);
        }
    }
}
