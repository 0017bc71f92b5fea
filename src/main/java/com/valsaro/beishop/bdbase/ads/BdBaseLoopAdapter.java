/*
 * Pager adapter for a looping ad carousel that maps virtual pages onto the ads list by modulo.
 * Views removed in destroyItem go into a weakly referenced cache keyed by real ad index, and
 * instantiateItem reuses them while they survive. Subclasses build new pages through
 * createItemView. Clicks route the tapped ad through UrlRouter, but only when a listener has been
 * set.
 */
package com.valsaro.beishop.bdbase.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.beishop.bdbase.UrlRouter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BdBaseLoopAdapter extends PagerAdapter {

    protected Context context;
    List<Ads> ads;
    private ViewPager viewPager;
    OnAdClickListener listener;
    /**
     * 可重用View集合
     */
    Map<Integer, WeakReference<View>> viewCache = new HashMap<Integer, WeakReference<View>>();
    /**
     * Drawable id kept for subclasses to use while building item views.
     */
    protected int placeholderResId;

    public final void setPlaceholderResId(@DrawableRes int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public BdBaseLoopAdapter(Context context, List<Ads> ads, ViewPager viewPager) {
        this.context = context;
        this.ads = ads;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // Zero or one ad gives the true count, so a single ad does not scroll. With two or more
        // ads the count is Integer.MAX_VALUE, and positions wrap, e.g. with 2 ads virtual position
        // 7 maps to 7 % 2 = 1.
        return ads.size() <= 1 ? ads.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, final int virtualPosition) {
        final int position = virtualPosition % ads.size();

        final Ads item = ads.get(position);

        String imgUrl = item.img;

        final View view;

        if (viewCache.containsKey(position)) {
            // The entry is removed so a cached view is handed out at most once while it is
            // attached.
            WeakReference<View> reference = viewCache.remove(position);
            // The referent may already have been garbage-collected, in which case a fresh view is
            // built.
            if (reference != null && reference.get() != null) {
                view = reference.get();
            } else {
                view = createItemView(imgUrl);
            }
        } else {
            view = createItemView(imgUrl);
        }

        // The listener is only a switch here; the click handler routes the ad through UrlRouter
        // and does not call the listener.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.route(context, item);
                }
            });
        }

        parent.addView(view, 0);
        return view;
    }

    /**
     * 创建View
     */
    public abstract View createItemView(String imgUrl);

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        View view = (View) object;
        parent.removeView(view);
        // Cached under the real index, so with 2 ads destroying virtual page 9 stores the view
        // under 1 and replaces any view cached there before.
        int p = position % ads.size();
        WeakReference<View> reference = new WeakReference<View>(view);
        viewCache.put(p, reference);
    }


    /**
     * Declares no methods; the adapter only checks whether one is set.
     */
    public interface OnAdClickListener {
    }
}
