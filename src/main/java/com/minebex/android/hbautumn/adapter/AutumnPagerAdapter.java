/*
 * Supplies pages to a ViewPager from a JSON array, building each page from its item JSON through
 * the renderer factory and binding it at once. With two or more items the count is reported as
 * Integer.MAX_VALUE and positions wrap with a modulo, so the pager scrolls through the items
 * endlessly. The page view itself is the key object returned to the pager.
 */
package com.minebex.android.hbautumn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.render.ViewBuilder;
import com.minebex.android.hbautumn.render.factory.RendererFactory;
import com.minebex.android.hbautumn.style.ViewStyler;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class AutumnPagerAdapter extends PagerAdapter {
    private Context context;
    private JsonArray items;
    private Autumn.ScriptEventListener listener;
    private JsonObject data;
    private String tagName;

    public AutumnPagerAdapter(Context context, JsonArray items, JsonObject data, Autumn.ScriptEventListener listener, String tagName) {
        this.context = context;
        this.items = items;
        this.data = data;
        this.listener = listener;
        this.tagName = tagName;
    }

    @Override
    public int getCount() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        if (items.size() == 1) {
            return 1;
        }
        // Example: with 3 items, position 7 shows item 7 % 3 = 1 in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        JsonObject object = items.get(position % items.size()).getAsJsonObject();

        FrameLayout itemView = (FrameLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.hbautumn_view_lv_item, container, false);
        ViewBuilder viewBuilder = RendererFactory.SingletonHolder
                .getInstance().getRendererFor(object);
        ViewTreeBinder binder = new ViewTreeBinder(context, data, listener, tagName);
        View itemContentView = viewBuilder.createView(itemView, object, binder);
        ViewStyler.applyStyles(itemContentView, data);
        itemView.addView(itemContentView);
        // The page is attached to the container before bindTree fills it with the item's data, and
        // the same view is returned so isViewFromObject can match it by identity.
        container.addView(itemView);
        binder.bindTree(object);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
