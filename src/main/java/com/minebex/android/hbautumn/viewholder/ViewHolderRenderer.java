/*
 * Renders a dict through Autumn asynchronously and puts the result into a ViewGroup, keeping its
 * AtmnViewHolder in the group's autumn_vh_tag tag. The first render for a group creates the
 * holder, may attach it, records its diff_type, inflates and stores the tag. Later renders reuse
 * the stored holder and either re-inflate or just re-bind, as shouldUpdate decides. Instances must
 * come from the Builder, because the no-argument constructor throws.
 */
package com.minebex.android.hbautumn.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.util.GsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class ViewHolderRenderer {

    private Context context;

    Autumn renderer;
    private Map<String, JsonObject> jsonCache =  new HashMap<>();
    private Map<Integer, Integer> tagCache =  new HashMap<>();
    private Map<String, Integer> nameCache =  new HashMap<>();

    public ViewHolderRenderer() {
        throw new IllegalStateException("please use Builder!");
    }

    public ViewHolderRenderer(Builder builder) {
        this.context = builder.context;
        this.renderer = builder.renderer;
    }

    public final void render(final ViewGroup view, final boolean shouldAttach, final Object dict, final String name, final RenderCallback callback) {
        // A dict that is not a Map is converted with GsonUtils.toMap first.
        final Map map =  (dict instanceof Map) ? (Map) dict : GsonUtils.toMap(dict);
        final ViewHolderRenderer self = this;
        renderer.renderAsync(map, name, new Autumn.Callback() {
            @Override
            public final void onSuccess(JsonObject object) {
                // A missing tag means this is the first render into this group.
                if (view.getTag(R.id.autumn_vh_tag) == null) {
                    AtmnViewHolder holder = new AtmnViewHolder(view, name);

                    // When shouldAttach is false, the holder's itemView is not added to the group
                    // here.
                    if (shouldAttach) {
                        view.addView(holder.itemView);
                    }

                    // diffType is saved before inflating, so the next render can compare against
                    // it.
                    holder.saveDiffType(object);
                    self.renderer.inflateView(holder, holder.placeholder, object, name);
                    view.setTag(R.id.autumn_vh_tag, holder);
                } else {
                    // The cast relies on the tag having been set by this method's first-render
                    // branch.
                    AtmnViewHolder holder = (AtmnViewHolder) view.getTag(R.id.autumn_vh_tag);
                    if (holder.shouldUpdate(object)) {
                        holder.resetPlaceholder();
                        self.renderer.inflateView(holder, holder.placeholder, object, name);
                    } else {
                        holder.bind(object);
                    }
                }
            }

            @Override
            public final void onError() {
                // 可忽略
            }
        });
    }


    public interface RenderCallback {

    }

    public static final class Builder {
        public Autumn renderer;

        Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Creates a default Autumn when the caller has not supplied one.
         */
        public final ViewHolderRenderer build() {
            if (renderer == null) {
                renderer = new Autumn.Builder().build(context);
            }
            return new ViewHolderRenderer(this);
        }
    }
}
