/*
 * Wraps RecyclerView so that setting a BaseRecyclerViewAdapter first installs a basicItemBinder on
 * it. The binder gives each bound row's itemView an accessibility delegate, binds its item for
 * clicks through ViewBindHelper, and tags it with this RecyclerView, matching the list-view
 * variant in ADLoadMoreListView.
 */
package com.valsaro.minebex.automation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.AccessibilityDelegateManager;
import com.valsaro.minebex.automation.R;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.ItemViewBinder;

public class ADRecyclerView extends RecyclerView {

    public ADRecyclerView(Context context) {
        super(context);
    }

    public ADRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        //向Adapter设置一个代理方法，当item_view 加载后将信息绑定上去
        if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseRecyclerViewAdapter = (BaseRecyclerViewAdapter) adapter;
            // Replaces any binder the adapter had; adapters of other types are set without one.
            baseRecyclerViewAdapter.basicItemBinder = new ItemViewBinder() {
                @Override
                public void onBindBasicItemView(ViewHolder holder, int position) {
                    try {
                        holder.itemView.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());

                        // getItem2 supplies the item for the position; a failure anywhere in the
                        // binding is printed and swallowed.
                        Object item = ((BaseRecyclerViewAdapter) adapter).getItem2(position);

                        ViewBindHelper.bindItemClick(holder.itemView, item);

                        // Lets code holding only the row view reach this RecyclerView through the
                        // minebex_id_ad_view_click_listener tag.
                        holder.itemView.setTag(R.id.minebex_id_ad_view_click_listener, ADRecyclerView.this);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The View overload is left empty in this RecyclerView binder.
                @Override
                public void onBindBasicItemView(View view, int position) {

                }
            };
        }
        super.setAdapter(adapter);
    }
}
