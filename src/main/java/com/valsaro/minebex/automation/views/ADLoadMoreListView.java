/*
 * Makes the auto-load-more list build an inner ListView that, when handed a BaseListAdapter,
 * installs an item binder on it to prepare each row for automation: an accessibility delegate from
 * AccessibilityDelegateManager, a click binding of the row's item through ViewBindHelper, and a
 * tag pointing back at this outer view. The inner list also forwards overscroll to
 * OverscrollHelper with the outer view.
 */
package com.valsaro.minebex.automation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.automation.AccessibilityDelegateManager;
import com.valsaro.minebex.automation.R;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.recyclerview.ItemViewBinder;

/**
 * 为条目绑定自动化测试信息的 AutoLoadMoreListView
 */
public class ADLoadMoreListView extends AutoLoadMoreListView {


    public ADLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADLoadMoreListView(Context context) {
        super(context);
    }

    public ADLoadMoreListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    public ListView createListView(Context context, AttributeSet attrs) {
        // Overrides the base class's list creation, putting the inner list below in place of the
        // default one.
        return new InternalListViewSDK9(context, attrs);
    }

    class InternalListViewSDK9 extends AutoLoadMoreListView.InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {

            //向Adapter设置一个代理方法，当item_view 加载后将信息绑定上去
            if (adapter instanceof BaseListAdapter) {
                BaseListAdapter baseAdapter = (BaseListAdapter) adapter;
                // Overwrites any binder the adapter already had; other adapter types are passed
                // through without one.
                baseAdapter.itemListener = new ItemViewBinder() {
                    @Override
                    public void onBindBasicItemView(View view, int position) {
                        try {
                            view.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());

                            // Reads the item from the adapter given to setAdapter; any exception
                            // during binding is printed and the row is left partly bound.
                            Object item = adapter.getItem(position);

                            ViewBindHelper.bindItemClick(view, item);

                            // The tag under minebex_id_ad_view_click_listener lets code holding
                            // only the row find this list widget.
                            view.setTag(R.id.minebex_id_ad_view_click_listener, ADLoadMoreListView.this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // The ViewHolder overload is left empty in this list-view binder.
                    @Override
                    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

                    }

                };
            }
            super.setAdapter(adapter);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // The ListView's own result is computed first and returned unchanged; the helper call
            // only adds the outer view's overscroll handling.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(ADLoadMoreListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }

    }
}
