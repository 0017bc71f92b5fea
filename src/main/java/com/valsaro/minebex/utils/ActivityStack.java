/*
 * Tracks activities in a static list of weak references in insertion order, newest last. Callers
 * can look up or finish activities from anywhere without keeping them from being collected. The
 * push methods append, and remove drops the entries for an activity. The finish methods only call
 * finish. Except for finishAllAndKill, which clears the list, they leave the entries in place
 * until remove is called for them. Cleared references are skipped by every scan, and nothing here
 * prunes them.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.os.Process;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ActivityStack {
    private static List<WeakReference<Activity>> activities = new LinkedList<>();

    public static void push(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }


    /**
     * 将 activity 推入到 activity stack中 & 同时 finish 栈中多余的同类 activity
     *
     * @param activity
     */
    public static void pushAndFinishDuplicates(Activity activity) {
        // Every same-class entry older than the newest one found is finished. Example: stack [A1,
        // B, A2] plus a new A3 scans A2 (count 1, kept), then A1 (count 2, finished).
        int limitCount = 2;
        if (activity != null) {
            final int size = activities.size();
            int howMuchSame = 0;

            // 从末尾开始，同类 activity 的第二个及更早的都 finish
            for (int i = size - 1; i >= 0; i--) {
                WeakReference<Activity> weakReference = activities.get(i);
                if (weakReference.get() != null) {
                    Class<? extends Activity> tempActivityClz = activity.getClass();
                    Class<?> realClz = weakReference.get().getClass();
                    if (tempActivityClz.equals(realClz)) {
                        howMuchSame++;
                    } else {
                        continue;
                    }
                    if (howMuchSame >= limitCount) {
                        weakReference.get().overridePendingTransition(0, 0);
                        weakReference.get().finish();
                    }
                }
            }
        }

        // push 执行
        activities.add(new WeakReference<>(activity));
    }

    public static void remove(Activity activity) {
        if (null == activity) {
            return;
        }

        // The iterator's remove allows deleting while scanning, and every matching entry is
        // removed, not just the first.
        for (Iterator<WeakReference<Activity>> itr = activities.iterator(); itr.hasNext(); ) {
            WeakReference<Activity> reference = itr.next();
            Activity currentActivity = reference.get();
            if (currentActivity != null) {
                if (activity.equals(currentActivity)) {
                    itr.remove();
                }
            }

        }
    }


    public static void finishAllAndKill() {
        final int size = activities.size();

        // Finishes the newest first, then empties the list and kills the calling process, so code
        // after this call should not be expected to run.
        for (int i = size - 1; i >= 0; i--) {
            WeakReference<Activity> reference = activities.get(i);
            if (reference.get() != null) {
                reference.get().finish();
            }
        }
        activities.clear();
        Process.killProcess(Process.myPid());
    }

    /**
     * finish top activities
     *
     * @param minus
     * @param needAnim
     */
    public static void finishTop(int minus, boolean needAnim) {
        final int size = activities.size();
        // Asking for as many entries as exist, or more, does nothing; zero or a negative count
        // finishes nothing either. Example: size 5, minus 2 finishes indices 4 and 3.
        if (minus >= size) {
            return;
        }

        /*从末尾开始*/
        for (int i = size - 1; i >= size - minus; i--) {
            WeakReference<Activity> reference = activities.get(i);
            if (reference.get() != null) {
                if (needAnim) {
                    reference.get().overridePendingTransition(0, 0);
                }
                reference.get().finish();
            }
        }
    }

    /**
     * 获取倒数 n 的 activity
     *
     * @param index 从 1 开始
     * @return
     */
    @Nullable
    public static Activity getActivity(int index) {
        Activity activity = null;
        int size = activities.size();
        // Index 1 is the newest: with size 3, index 1 gives pos 2. Index 0, or an index above
        // size, falls outside the range and yields null, as does a cleared reference.
        int pos = size - index;
        if (pos >= 0 && pos < size) {
            activity = activities.get(pos).get();
        }

        return activity;
    }

    public static List<WeakReference<Activity>> getStack() {
        // Returns the backing list itself, so changes made by callers alter the stack.
        return activities;
    }
}
