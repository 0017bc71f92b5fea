/*
 * Pager adapter base that, each time a page fragment is created or reattached, passes that page's
 * title to it as its tab name when the fragment is an AnalyseFragment. Subclasses supply the pages
 * and titles.
 */
package com.valsaro.minebex.analyse;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

public abstract class BaseFragmentAdapter extends FragmentPagerAdapter {


    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 将页面标题作为 tab 名设置到 AnalyseFragment 上。
     */

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof AnalyseFragment) {
            // The title is cast to String, so subclasses must return a String or null from
            // getPageTitle.
            String tab = (String) getPageTitle(position);
            ((AnalyseFragment) fragment).setTab(tab);
        }
        return fragment;
    }

}
