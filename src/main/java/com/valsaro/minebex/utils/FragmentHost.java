/*
 * Swaps fragments inside the R.id.ll_main container through one FragmentManager, which is either
 * the activity's manager or a parent fragment's child manager. There are two styles. switchTo and
 * replaceFragment replace what the container holds. showTab and switchTab keep every fragment
 * added and only hide the old one and show the new one. The public currentTag field is shared by
 * all of them: it names the fragment last brought forward and decides both which fragment gets
 * hidden and what page tracking is sent. Each change except restoreFragment commits with state
 * loss allowed and then runs pending transactions at once, so a lookup by tag right after the call
 * sees the result.
 */
package com.valsaro.minebex.utils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.base.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 托管 Fragment 切换。
 */
public final class FragmentHost {
    private FragmentManager fragmentManager;
    /**
     * Holds the full class name or tab tag of the front fragment. It is null until the first
     * switch, which is why the first switch sends no page-change tracking.
     */
    public String currentTag;

    //使用activity的FragmentManager创建
    public FragmentHost(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    //使用Fragment的FragmentManager创建
    public FragmentHost(Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * Reuses a fragment already registered under className, so args only apply when a new instance
     * is created. Tracking uses simple names: for a.b.HomeFragment, lastIndexOf(".") finds the
     * last dot and the substring is HomeFragment. A name without a dot is used whole, since -1 + 1
     * is 0.
     */
    public final void switchTo(String className, Bundle args) {
        Fragment fragment = fragmentManager.findFragmentByTag(className);
        if (fragment == null) {
            fragment = Fragment.instantiate(MinebexApp.getApplication(), className, args);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.ll_main, fragment, className);
        // Sends onPageStart with the previous fragment's simple name and an event named after the
        // new one. The first call, and any call with the class already current, skips tracking,
        // but the replace still runs.
        if (currentTag != null && !TextUtils.equals(currentTag, className)) {
            AnalyseManager2.getTracker().onPageStart(currentTag.substring(currentTag.lastIndexOf(".") + 1));
            AnalyseManager2.getTracker().onEvent(className.substring(className.lastIndexOf(".") + 1));
        }
        currentTag = className;
        // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing, at the
        // cost that the change may not survive a restore. executePendingTransactions then applies
        // it synchronously.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Always creates a new instance, even when one with the same tag exists. With addToStack the
     * replace is recorded on the back stack.
     */
    public final void replaceFragment(boolean addToStack, String className, Bundle args) {
        Fragment fragment = Fragment.instantiate(MinebexApp.getApplication(), className, args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.ll_main, fragment, className);
        if (addToStack) {
            transaction.addToBackStack(null);
        }

        if (currentTag != null && !TextUtils.equals(currentTag, className)) {
            /** 根据className埋tab切换点 */
            AnalyseManager2.getTracker().onPageStart(currentTag.substring(currentTag.lastIndexOf(".") + 1));
            AnalyseManager2.getTracker().onEvent(className.substring(className.lastIndexOf(".") + 1));
        }
        currentTag = className;
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Unlike switchTab, the fragment's tag is separate from its class, so one fragment class can
     * back several tabs. Calling with the tab that is already current does nothing at all.
     */
    public final void showTab(String tag, String className, Bundle args) {
        if (currentTag == null || !TextUtils.equals(currentTag, tag)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // On the first call there is no previous fragment to hide.
            if (currentTag != null) {
                Fragment oldFragment = fragmentManager.findFragmentByTag(currentTag);
                transaction.hide(oldFragment);
            }

            Fragment currentFragment = fragmentManager.findFragmentByTag(tag);
            // A tab seen before is only shown again, which keeps its view and state. A new tab is
            // added with args.
            if (currentFragment == null) {
                currentFragment = Fragment.instantiate(MinebexApp.getApplication(), className, args);
                transaction.add(R.id.ll_main, currentFragment, tag);
            } else {
                transaction.show(currentFragment);
            }

            // Example: moving from tab "home" to tab "mine", backed by a.b.MineFragment, sends
            // page=MineFragment, tab=mine, source_page=MineFragment and source_tab=home. Both page
            // values are cut from className.
            Map<String, Object> params = new HashMap<>();
            params.put("page", className.substring(className.lastIndexOf(".") + 1));
            params.put("tab", tag);
            if (currentTag != null) {
                params.put("source_page", className.substring(className.lastIndexOf(".") + 1));
                params.put("source_tab", currentTag);
            }
            AnalyseManager2.getTracker().onEventWithParams("page_tab_show", params);

            currentTag = tag;
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Unknown tags are ignored. currentTag is left unchanged even when the removed fragment is the
     * current one.
     */
    public final void removeFragment(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    public final Fragment findFragment(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * 该方法只适用于托管tab的切换，具体区别于switchTo。</br>
     * 切换tab时，tab按钮需埋点。
     */
    public final void switchTab(String className, Bundle args) {
        // Follows the same hide/show flow as showTab, but uses className as both tag and class. It
        // sends tracking with onPageStart/onEvent, as switchTo does, instead of a page_tab_show
        // event.
        if (currentTag == null || !TextUtils.equals(currentTag, className)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentTag != null) {
                Fragment oldFragment = fragmentManager.findFragmentByTag(currentTag);
                transaction.hide(oldFragment);
            }

            Fragment currentFragment = fragmentManager.findFragmentByTag(className);
            if (currentFragment == null) {
                currentFragment = Fragment.instantiate(MinebexApp.getApplication(), className, args);
                transaction.add(R.id.ll_main, currentFragment, className);
            } else {
                transaction.show(currentFragment);
            }

            // No separate equality test is needed here, because the outer condition already
            // guarantees the class differs from currentTag.
            if (currentTag != null) {
                /** 根据className埋tab切换点 */
                AnalyseManager2.getTracker().onPageStart(currentTag.substring(currentTag.lastIndexOf(".") + 1));
                AnalyseManager2.getTracker().onEvent(className.substring(className.lastIndexOf(".") + 1));
            }
            currentTag = className;
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    public final void showFragment(String className, Bundle args) {
        switchTo(className, args);
    }

    public final void showFragment(boolean addToStack, String className, Bundle args) {
        replaceFragment(addToStack, className, args);
    }

    public final void showFragment(String tag, String className, Bundle args) {
        showTab(tag, className, args);
    }

    public final void addFragment(String className, Bundle args) {
        switchTab(className, args);
    }

    public final void switchFragment(String className, Bundle args) {
        switchTab(className, args);
    }

    public final Fragment getFragment(String tag) {
        return findFragment(tag);
    }

    /** After a restore the system brings back every fragment shown: all but the current one are hidden again. */
    public final void restoreFragment(String tag) {
        // Commits without running pending transactions, so the hide applies when the manager next
        // processes its queue. A missing fragment, or the tag that matches currentTag, is left
        // alone.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null && !TextUtils.equals(tag, currentTag)) {
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
