/*
 * Background task that turns the loaded tab configuration into images and then into the bottom tab
 * bar. doInBackground fetches the optional bar background and, for each tab, checks both text
 * colors and fetches the normal and selected icons, storing the drawables on the activity's shared
 * tabData. Any empty or unparsable color, or any icon that fails to load, makes the whole result
 * false. onPostExecute then runs on the main thread: it builds one view per tab into the
 * activity's bottom layout and tabViews and selects the starting tab, or on failure offers a retry
 * that runs a fresh task on the same tabData.
 */
package com.valsaro.minebex.tab;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.weex.R;

final class TabIconLoadTask
        extends AsyncTask<Void, Void, Boolean> {
    /**
     * Owning activity; its tabData must already hold the fetched configuration before execute is
     * called.
     */
    final WeexAndWebTabActivity activity;


    TabIconLoadTask(WeexAndWebTabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        // The background image is optional: when absent or not loaded, tabBgDrawable stays as it
        // was and onPostExecute falls back to the default background view.
        if (!TextUtils.isEmpty(activity.tabData.tabBg)) {
            activity.tabData.tabBgDrawable = (BitmapDrawable) ImageLoader.with(activity.mContext).load(activity.tabData.tabBg).getDrawable();
        }
        for (TabItem tabItem : activity.tabData.configs) {
            // Colors are validated here, off the UI thread, so the later Color.parseColor calls in
            // onPostExecute cannot throw.
            if (TextUtils.isEmpty(tabItem.textColor) || TextUtils.isEmpty(tabItem.selectedTextColor)) {
                return false;
            }
            try {
                Color.parseColor(tabItem.textColor);
                Color.parseColor(tabItem.selectedTextColor);
            } catch (IllegalArgumentException e) {
                return false;
            }
            // Icons are fetched on this background thread; a tab with either icon missing fails
            // the whole bar, though tabs checked earlier keep the drawables already stored.
            BitmapDrawable bmp = (BitmapDrawable) ImageLoader.with(activity.mContext).load(tabItem.imageUrl).getDrawable();
            if (bmp == null) {
                return false;
            }
            tabItem.drawable = bmp;
            BitmapDrawable selBmp = (BitmapDrawable) ImageLoader.with(activity.mContext).load(tabItem.selectedImageUrl).getDrawable();
            if (selBmp == null) {
                return false;
            }
            tabItem.selectedDrawable = selBmp;
        }
        return true;
    }

    @Override
    protected final void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        // A success result guarantees that every tab has both colors and both drawables set.
        if (bool) {
            if (activity.tabData.tabBgDrawable == null) {
                activity.bottomBg.setVisibility(View.GONE);
                activity.bottomBgDefault.setVisibility(View.VISIBLE);
            } else {
                activity.bottomBg.setBackgroundDrawable(activity.tabData.tabBgDrawable);
                activity.bottomBg.setVisibility(View.VISIBLE);
                activity.bottomBgDefault.setVisibility(View.GONE);
            }
            // tabViews is rebuilt so that position i matches configs index i, which the click
            // listener and selectTab rely on.
            activity.tabViews.clear();
            for (int i = 0; i < activity.tabData.configs.size(); i++) {
                TabItem tabItem = activity.tabData.configs.get(i);
                View tabItemView = LayoutInflater.from(activity.mContext)
                        .inflate(R.layout.layout_weex_tab_item, activity.bottomLayout, false);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tabItemView.getLayoutParams();
                lp.weight = 1.0F;
                // A gravity value of 1 is Gravity.CENTER_HORIZONTAL; the title's setGravity(1)
                // below uses the same value.
                lp.gravity = 1;
                tabItemView.setLayoutParams(lp);
                // The index stored in the tag is what tabClickListener reads back to know which
                // tab was tapped.
                tabItemView.setTag(R.id.tab_index, i);
                TextView textView = (TextView)tabItemView.findViewById(R.id.tv_title);
                // ColorStateList and StateListDrawable use the first state that matches, and an
                // empty state set matches anything, so the selected entry must come first or it
                // would never be used.
                int states[][] = new int[][] {{android.R.attr.state_selected}, new int[0]};
                textView.setTextColor(new ColorStateList(states, new int[]{
                        Color.parseColor(tabItem.selectedTextColor), Color.parseColor(tabItem.textColor)}));
                textView.setText(tabItem.title);
                textView.setGravity(1);
                ImageView imageView = (ImageView) tabItemView.findViewById(R.id.iv_icon);
                StateListDrawable sld = new StateListDrawable();
                sld.addState(new int[]{android.R.attr.state_selected}, tabItem.selectedDrawable);
                sld.addState(new int[0], tabItem.drawable);
                imageView.setImageDrawable(sld);
                activity.bottomLayout.addView(tabItemView);
                activity.tabViews.add(tabItemView);
                tabItemView.setOnClickListener(activity.tabClickListener);
            }
            // The starting tab comes from the "index" intent extra, read through
            // CommonUtil.parseIntSafe.
            activity.selectTab(CommonUtil.parseIntSafe(activity.getIntent().getStringExtra("index")));
            activity.emptyView.setVisibility(View.GONE);
            return;
        }
        ToastUtils.show("页面加载失败，请退出重试");
        // The retry reuses the configuration already stored in tabData and only fetches the images
        // again.
        activity.emptyView.showLoadFailed(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                new TabIconLoadTask(activity).execute(new Void[0]);
            }
        });
    }
}
