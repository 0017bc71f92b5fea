/*
 * A RecyclerView holder whose inflated cell has a content frame with a ViewStub;
 * ViewHolderRenderer inflates the rendered tree into that stub. Bind and image callbacks are
 * passed on to listener and are dropped while it is null. diffType remembers the last diff_type
 * seen, so shouldUpdate can choose between re-inflating (resetPlaceholder, then inflate) and
 * simply re-binding.
 */
package com.minebex.android.hbautumn.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.debug.DebugConfig;
import com.minebex.android.hbautumn.view.ContentContainer;
import com.google.gson.JsonObject;

public class AtmnViewHolder extends RecyclerView.ViewHolder implements BindListener {

    public ContentContainer cellView;
    public ViewStub placeholder;
    public String jsKey;
    private FrameLayout contentFrame;
    /**
     * Set from outside this class; resetPlaceholder clears it.
     */
    public BindListener listener;
    private String diffType;

    public AtmnViewHolder(ViewGroup parent, String key) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hbautumn_view_cell_item, parent, false));
        contentFrame = itemView.findViewById(R.id.content_view);
        placeholder = itemView.findViewById(R.id.view_placeholder);
        jsKey = key;
    }

    /**
     * Uses the key given at construction as the template name.
     */
    public final void bind(JsonObject json) {
        onJsonBound(json, jsKey);
    }

    @Override
    public final void onJsonBound(JsonObject json, String key) {
        if (json == null) {
            return;
        }
        if (listener != null) {
            listener.onJsonBound(json, key);
        }
    }

    @Override
    public final void onImageLoaded(String forUid, Bitmap bitmap) {
        if (listener != null) {
            listener.onImageLoaded(forUid, bitmap);
        }
    }

    /**
     * Also records the new diff_type as a side effect: with "a" stored, an incoming "a" returns
     * false, and an incoming "b" returns true and stores "b".
     */
    public final boolean shouldUpdate(JsonObject json) {
        if (json == null) {
            return false;
        }
        // 如果启用调试模式，则不会使用缓存
        if (DebugConfig.enabled) {
            return true;
        }
        if (json.has("diff_type")) {
            String diffT = json.get("diff_type").getAsString();
            // 新老数据一致，不重新绘制，直接走Bind去赋值
            if (TextUtils.equals(diffT, diffType)) {
                return false;
            }
            // 否则更新旧diff_type字段，并重新绘制数据
            diffType = diffT;
        }
        // JSON without diff_type always redraws and leaves the stored value as it was.
        return true;
    }


    /**
     * Records diff_type without comparing it, so the next shouldUpdate has a baseline.
     */
    public final void saveDiffType(JsonObject json) {
        if (json == null) {
            return;
        }
        if (json.has("diff_type")) {
            diffType = json.get("diff_type").getAsString();
        }
    }

    public final void resetPlaceholder() {
        contentFrame.removeAllViews();
        // the old tree is gone, so is its binder
        listener = null;
        // A new stub is needed because removeAllViews dropped the previous one or its inflated
        // content; an inflated id of -1 (View.NO_ID) lets the inflated view keep its own id.
        placeholder = new ViewStub(contentFrame.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        placeholder.setLayoutParams(layoutParams);
        placeholder.setInflatedId(-1);
        contentFrame.addView(placeholder);
    }
}
