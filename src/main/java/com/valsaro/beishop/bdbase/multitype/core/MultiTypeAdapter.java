/*
 * Routes each list item to a row provider chosen by its string type. register keeps types in a
 * list, and a type's index there is its RecyclerView view type. getDataViewType maps an item's
 * type to that index, onCreateDataViewHolder maps the index back to a provider, and
 * onBindDataViewHolder passes the item through that type's converter before binding. Unregistered
 * types fall back to invalid_view_type, which the constructor registers first.
 */
package com.valsaro.beishop.bdbase.multitype.core;

import android.content.Context;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiTypeAdapter<T extends TypeModel> extends PageRecyclerViewAdapter<T> {

    private Map<String, ItemProvider<RecyclerView.ViewHolder, MineBexBaseModel>> providers;
    private List<String> types;

    private Map<String, ItemConverter<T>> converters;

    public MultiTypeAdapter(Context context) {
        super(context, null);
        providers = new ArrayMap<>();
        types = new ArrayList<>();
        converters = new ArrayMap<>();
        // Registered first, so it holds view type 0; its converter hands the item on unchanged.
        register("invalid_view_type", new InvalidItemProvider(), new ItemConverter<T>() {
            @Override
            public MineBexBaseModel convert(T itemModel) {
                return itemModel;
            }
        });

    }

    public final MultiTypeAdapter register(String type, ItemProvider provider, ItemConverter<T> converter) {
        // A repeated type is ignored, so the first provider and converter for a type stay; returns
        // this for chaining.
        if (types.contains(type)) {
            return this;
        }
        types.add(type);
        converters.put(type, converter);
        // The provider gets the adapter's context here, which its inflation and loadImage rely on.
        provider.context = context;
        providers.put(type, provider);
        return this;
    }

    @Override
    public final int getDataViewType(int position) {
        String type = getItems().get(position).type;
        int index = types.indexOf(type);
        // Example: with types [invalid_view_type, banner], an item typed banner gives 1, and one
        // typed video or with a null type gives 0.
        return index == -1 ? types.indexOf("invalid_view_type") : index;
    }

    @Override
    public final List<T> getItems() {
        return items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        String type = types.get(viewType);
        return providers.get(type).onCreateViewHolder(parent);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        T vm = getItems().get(position);
        String type = vm.type;
        // Repeats the fallback of getDataViewType, so binding uses the same provider that created
        // the holder.
        if (types.indexOf(vm.type) == -1) {
            type = "invalid_view_type";
        }
        // register fills types, converters and providers together, so all three lookups succeed
        // for any listed type.
        providers.get(type).onBindViewHolder(holder, converters.get(type).convert(vm), position);
    }

    @Override
    public final void setFooterListener(ViewProviderHolder.ViewProvider listener) {
        super.setFooterListener(listener);
    }


}
