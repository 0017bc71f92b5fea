/*
 * RecyclerView holder that draws a BizModel's template item through the engine of an
 * AutumnAdapterCache. The engine's output is cached in itemsByKey under the template name plus the
 * data map's hash. The holder then inflates fresh views, re-inflates when shouldUpdate reports a
 * change, or rebinds the existing views. It must be made through create with params holding the
 * Autumn instance, or autumnAdapter and viewHolder stay null and bind fails on them.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.adapter.AutumnAdapterCache;
import com.minebex.android.hbautumn.debug.DebugConfig;
import com.minebex.android.hbautumn.util.GsonUtils;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.AutumnItemModel;
import com.valsaro.minebex.bizview.model.BizEntity;
import com.valsaro.minebex.bizview.model.BizModel;

import java.util.Map;

public class AutumnHolder extends BaseBizHolder {

    private AutumnAdapterCache autumnAdapter;

    private Context context;
    private AtmnViewHolder viewHolder;

    private AutumnHolder(Context context, View itemView, Map<String, Object> params) {
        super(itemView);
        this.context = context;

        FrameLayout container = (FrameLayout) itemView.findViewById(R.id.template_autumn_item_container);
        if (params != null) {
            // The Autumn instance is expected under "key_autumn_instance"; a value of another type
            // throws ClassCastException.
            Autumn autumn = (Autumn) params.get("key_autumn_instance");
            autumnAdapter = new AutumnAdapterCache(autumn);
            viewHolder = new AtmnViewHolder(container, "");
            // The inner holder's view is nested in this item's container, so all template output
            // lives inside it.
            container.addView(viewHolder.itemView);
        }
    }

    @Override
    public final void bind(BizEntity ent) {
        if (ent == null || !(ent instanceof BizModel)) {
            return;
        }
        BizModel model = (BizModel) ent;
        if (model.autumnModel == null) {
            return;
        }
        AutumnItemModel item = model.autumnModel;
        // The template name is both the engine's render key and the start of the cache key.
        viewHolder.jsKey = item.mAdTemplateName;

        Map map = GsonUtils.toMap(item.data);
        // evaluated template data is cached per template name and data content, unless debugging
        String cacheKey = viewHolder.jsKey + map.hashCode();
        JsonObject viewData;
        // In debug mode the cache is bypassed, so every bind renders again and overwrites the
        // stored entry.
        if (autumnAdapter.itemsByKey.get(cacheKey) != null && !DebugConfig.isDebug) {
            viewData = autumnAdapter.itemsByKey.get(cacheKey);
        } else {
            viewData = autumnAdapter.engine.render(map, viewHolder.jsKey);
            autumnAdapter.itemsByKey.put(cacheKey, viewData);
        }
        // When the engine yields nothing, the placeholder is reset so no stale content stays
        // visible.
        if (viewData == null) {
            viewHolder.resetPlaceholder();
            return;
        }
        // While the inner holder has no listener, the data is inflated from scratch, and an
        // inflate with no children falls back to the reset placeholder.
        if (viewHolder.listener == null) {
            viewHolder.saveDiffType(viewData);
            ViewGroup view = autumnAdapter.engine.inflateView(viewHolder, viewHolder.placeholder, viewData, viewHolder.jsKey);
            if (view != null && view.getChildCount() != 0) {
                return;
            }
            viewHolder.resetPlaceholder();
            return;
        }
        // When shouldUpdate accepts the new data, the views are rebuilt; otherwise the existing
        // views are rebound with bind.
        if (viewHolder.shouldUpdate(viewData)) {
            viewHolder.resetPlaceholder();
            ViewGroup view = autumnAdapter.engine.inflateView(viewHolder, viewHolder.placeholder, viewData, viewHolder.jsKey);
            if (view != null && view.getChildCount() != 0) {
                return;
            }
            viewHolder.resetPlaceholder();
            return;
        }
        viewHolder.bind(viewData);
    }

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent, Map<String, Object> params) {
        View view = LayoutInflater.from(context).inflate(R.layout.hbautumn_view_lv_item, parent, false);
        return new AutumnHolder(context, view, params);
    }
}
