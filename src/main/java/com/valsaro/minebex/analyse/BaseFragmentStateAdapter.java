/*
 * State-saving counterpart of BaseFragmentAdapter. Each fragment returned by instantiateItem that
 * is an AnalyseFragment gets its page title as its tab name.
 */
package com.valsaro.minebex.analyse;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

public abstract class BaseFragmentStateAdapter extends FragmentStatePagerAdapter {


    public BaseFragmentStateAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof AnalyseFragment) {
            // Subclasses must return String titles, because any other CharSequence fails this
            // cast.
            String tab = (String) getPageTitle(position);
            ((AnalyseFragment) fragment).setTab(tab);
        }
        return fragment;
    }

}
