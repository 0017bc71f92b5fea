/*
 * Pager adapter that builds one ClassifyTwoCateFragment per ClassCategory, handing each its page
 * index and the shared over-scroll listener.
 */
package com.valsaro.beishop.home.search.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.BaseFragmentStateAdapter;
import com.valsaro.beishop.home.search.fragment.ClassifyTwoCateFragment;
import com.valsaro.beishop.home.search.model.ClassCategory;

import java.util.List;

import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

public class ClassifyTwoFragmentAdapter extends BaseFragmentStateAdapter {

    //传给每个ClassifyTwoCateFragment的弹簧效果对象
    public IOverScrollUpdateListener overScrollDecor;

    private List<ClassCategory> categories;

    public ClassifyTwoFragmentAdapter(FragmentManager fm, List<ClassCategory> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        ClassifyTwoCateFragment classifyTwoCateFragment = ClassifyTwoCateFragment.newInstance(categories.get(position));
        classifyTwoCateFragment.page = position;
        // The listener is copied when the fragment is created, so overScrollDecor must be set
        // before pages are built; later changes reach only new fragments.
        classifyTwoCateFragment.overScrollListener = overScrollDecor;
        return classifyTwoCateFragment;
    }

    @Override
    public int getCount() {
        // A null category list gives zero pages.
        if (categories == null) {
            return 0;
        }
        return categories.size();
    }
}
