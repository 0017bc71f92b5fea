/*
 * Keeps a static list of weak references to main-process activities, oldest first, fed by
 * lifecycle callbacks that register installs, and uses an ActivityPolicy to cap them. On each
 * creation, trackActivity appends the activity. If the policy sets a per-class limit, it finishes
 * the oldest surplus instances of that class. It then finishes the oldest counted activities when
 * their total exceeds the policy maximum. A BaseActivity with mIsKeepStack ends both scans, so it
 * and every newer entry are left alone. finishOtherActivities closes a given page and the pages
 * below it, and a separate counter tracks activities that have no parent.
 */
package com.valsaro.minebex.stack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valsaro.minebex.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 注册activity监听，并管理全部Activity
 */
public final class ActivityStack {

    /**
     * Set by register before the callbacks are installed; enforceActivityLimit relies on it being
     * non-null.
     */
    private static ActivityPolicy policy;
    /**
     * Set by the lifecycle callbacks on resume and cleared when that same activity pauses.
     */
    static WeakReference<Activity> resumedActivityRef;
    private static Application.ActivityLifecycleCallbacks sActivityLifecycleCallbacks;
    /**
     * Oldest first. Weak references let destroyed activities be collected, and untrackActivity
     * removes entries whose referent is gone.
     */
    static List<WeakReference<Activity>> activityRefs = new ArrayList<>();
    /**
     * Counts only activities without a parent: incremented on track, decremented on untrack.
     */
    static AtomicInteger totalActivityCount = new AtomicInteger(0);

    public static void register(Application application, ActivityPolicy callbacks) {
        policy = callbacks;
        // With a disabled policy no callbacks are registered, so nothing is ever tracked.
        if (callbacks.isEnabled()) {
            if (sActivityLifecycleCallbacks == null) {
                sActivityLifecycleCallbacks = new ActivityStackLifecycleCallbacks();
            }
            application.registerActivityLifecycleCallbacks(sActivityLifecycleCallbacks);
        }
    }

    /**
     * 从栈顶向下查找传入的Activity，结束它及其下方的Activity（栈底的除外），遇到游标页时停止
     */
    public static void finishOtherActivities(Context currentContext) {
        if (currentContext == null) {
            return;
        }
        boolean hasFound = false;
        Activity activity;
        int lastIndex = activityRefs.size() - 1;
        // The loop stops before index 0, so the bottom activity is never finished.
        for (int i = lastIndex; i > 0; i--) {
            activity = activityRefs.get(i).get();
            // Entries above the match are skipped until it is found, and the match itself is
            // finished too.
            if (activity == currentContext) {
                hasFound = true;
            } else {
                if (!hasFound || activity == null || activity.isFinishing()) {
                    continue;
                }
                // A cursor page below the match ends the sweep and stays open. Example: with stack
                // [A, B, C(cursor), D, E] and current E, E and D are finished, C stops the loop,
                // and A, B and C remain.
                if (i != lastIndex && activity instanceof BaseActivity && ((BaseActivity) activity).isCursor())
                    break;
            }
            // Turns off the transition animation for each page finished here.
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    }

    /**
     * 返回该Activity同类实例的数量上限，不限制时返回Integer.MAX_VALUE
     */
    static int getActivityLimit(Activity activity) {
        if (activity == null)
            return Integer.MAX_VALUE;

        try {
            String name = activity.getClass().getName();

            if (name == null)
                return Integer.MAX_VALUE;

            // Tinker classes are never limited.
            if (name.contains("com.tencent.tinker")) {
                return Integer.MAX_VALUE;
            }

            return policy.getLimit(activity);
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Receives same-class instances oldest first, with curActivity last, and finishes the oldest
     * ones so that at most limit remain. Example: four live instances with limit 2 give size -
     * limit = 2, so the first two are finished.
     */
    static void trimStack(ArrayList<Activity> activities, Activity curActivity, int limit) {
        if (activities == null || curActivity == null) {
            return;
        }

        int size = activities.size();

        // 把已经finish的activity剔除 (if finished)
        for (int i = 0; i < size - 1; i++) {
            // The bound size - 1 keeps the last entry from being removed. Removal happens only
            // when curActivity is a BaseActivity, and i-- re-checks the entry shifted into the
            // emptied slot.
            if (!curActivity.equals(activities.get(i))
                    && curActivity instanceof BaseActivity) {
                Activity activity = activities.get(i);
                if (activity == null || activity.isFinishing()) {
                    activities.remove(i);
                    size--;
                    i--;
                }
            }
        }

        // Compares the pruned count with the limit, so pages already finishing do not count toward
        // it.
        if (size > limit) {
            for (int i = 0; i < size - limit; i++) {
                Activity activity = activities.get(i);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Activity总数超过上限时，从栈底开始结束多余的Activity
     */
    static void enforceActivityLimit() {
        // The first pass counts policy-tracked activities from the bottom up to the first
        // keep-stack page; only those can be finished.
        int maxLimit = policy.getMaxCount();

        // A quick check on the raw list size, which still includes cleared references.
        if (activityRefs.size() > maxLimit) {
            int baseActivityCount = 0;
            Activity activityItem = null;

            for (int i = 0; i < activityRefs.size(); i++) {
                activityItem = activityRefs.get(i).get();
                if (activityItem == null) {
                    continue;
                }
                if (activityItem instanceof BaseActivity && ((BaseActivity) activityItem).mIsKeepStack) {
                    break;
                }
                if (policy.shouldTrack(activityItem)) {
                    baseActivityCount++;
                }
            }

            // Example: a maximum of 10 with 12 counted gives needFinish 2, so the two oldest
            // counted activities are finished.
            if (baseActivityCount > maxLimit) {
                int needFinish = baseActivityCount - maxLimit;
                for (int i = 0; i < activityRefs.size() && needFinish > 0; i++) {
                    if (activityRefs.get(i) == null) {
                        continue;
                    }
                    Activity activity = activityRefs.get(i).get();
                    if (activity != null) {
                        if (activity instanceof BaseActivity && ((BaseActivity) activity).mIsKeepStack) {
                            // Reaching a keep-stack page ends the whole method and leaves the
                            // remaining surplus open.
                            return;
                        }
                        if (policy.shouldTrack(activity)) {
                            activity.finish();
                            needFinish--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Computes the limit before adding, then appends the new activity so it ends up last among its
     * class.
     */
    static void trackActivity(Activity curActivity) {
        if (curActivity != null) {
            // base check
            int limit = getActivityLimit(curActivity);
            // save activity
            activityRefs.add(new WeakReference<>(curActivity));
            // base rule
            if (limit != Integer.MAX_VALUE) {
                // Collects live instances of exactly the same class, oldest first, and stops at
                // the first keep-stack page.
                Class curClazz = curActivity.getClass();
                Activity activity;
                ArrayList<Activity> activities = new ArrayList<>();

                for (int i = 0; i < activityRefs.size(); i++) {
                    if (activityRefs.get(i) == null) {
                        continue;
                    }

                    activity = activityRefs.get(i).get();
                    if (activity == null) {
                        continue;
                    }
                    if (activity instanceof BaseActivity && ((BaseActivity) activity).mIsKeepStack) {
                        break;
                    }
                    if (curClazz.equals(activity.getClass())) {
                        activities.add(activity);
                    }
                }

                trimStack(activities, curActivity, limit);
            }

            // special rule
            enforceActivityLimit();
        }

        // Child activities with a parent are left out of the total count.
        if (curActivity != null && curActivity.getParent() == null)
            totalActivityCount.incrementAndGet();
        new StringBuilder("CountIncrease sTotalActivityCount = ").append(totalActivityCount);
    }

    /**
     * Removes, in one pass, every entry for this activity and every entry whose referent is gone;
     * i-- keeps the index on the element shifted into the removed slot.
     */
    static void untrackActivity(Activity curActivity) {
        if (curActivity != null) {
            for (int i = 0; i < activityRefs.size(); i++) {
                if (activityRefs.get(i) == null || activityRefs.get(i).get() == null) {
                    activityRefs.remove(i);
                    i--;
                    continue;
                }
                Activity activity = activityRefs.get(i).get();
                if (curActivity != activity) {
                    continue;
                }
                activityRefs.remove(i);
                i--;
            }
        }

        // Follows the same rule as the increment, so the count balances only when both create and
        // destroy pass the main-process check.
        if (curActivity != null && curActivity.getParent() == null) {
            totalActivityCount.decrementAndGet();
        }
        new StringBuilder("CountDecrease sTotalActivityCount = ").append(totalActivityCount);
    }

}
