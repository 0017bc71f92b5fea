/*
 * Supplies a fixed three-page fragment pager for the collection screen, holding the product, brand
 * and post lists in that order. The titles list sets the page count, and getItem maps positions to
 * fragments in the same order, so adding a tab means changing both.
 */
package com.valsaro.beishop.mine.collection.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.beishop.mine.collection.fragment.CollectionBrandFragment;
import com.valsaro.beishop.mine.collection.fragment.CollectionPostFragment;
import com.valsaro.beishop.mine.collection.fragment.CollectionProductFragment;

import java.util.ArrayList;
import java.util.List;

public class CollectionViewPagerAdapter extends BaseFragmentAdapter {

    private final List<String> titles = new ArrayList<>();

    public CollectionViewPagerAdapter(FragmentManager fm) {
        super(fm);
        titles.add("商品");
        titles.add("品牌");
        titles.add("心得");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 yields a post fragment, and each call builds a new
        // instance.
        return position == 0 ? CollectionProductFragment.newInstance() : position == 1 ?
                CollectionBrandFragment.newInstance() : CollectionPostFragment.newInstance();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

}
