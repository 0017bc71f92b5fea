/*
 * Lists the activities the process is tracking by reading the activity thread's private map of
 * activity records through reflection, then reading each record's activity field. The map and the
 * field are cached in static fields after the first successful lookup, so later calls only walk
 * the map's current values. Any reflection failure is printed, and the method then returns null
 * rather than a list.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ActivityReflector {
    /**
     * Keeps the live map object, so each call sees the records present at that moment.
     */
    private static Map activities;
    private static Field activityField;

    // Reads the activity records held by ActivityThread through reflection
    public static List<WeakReference<Activity>> getActivities() {
        // If the lookup fails, activities stays null and the next call tries again.
        if (ActivityReflector.activities == null) {
            try {
                final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                final Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
                currentActivityThreadMethod.setAccessible(true);
                final Object activityThread = currentActivityThreadMethod.invoke(null);
                final Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
                activitiesField.setAccessible(true);
                ActivityReflector.activities = (Map) activitiesField.get(activityThread);
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }
        if (ActivityReflector.activities == null) {
            return null;
        }
        final List<WeakReference<Activity>> activityRefs = new ArrayList<WeakReference<Activity>>();
        // An empty map yields an empty list, not null.
        for (final Object activityRecord : ActivityReflector.activities.values()) {
            // The field is looked up on the first record's class and reused for every later
            // record.
            if (ActivityReflector.activityField == null) {
                try {
                    ActivityReflector.activityField = activityRecord.getClass().getDeclaredField("activity");
                    ActivityReflector.activityField.setAccessible(true);
                } catch (Throwable t2) {
                    t2.printStackTrace();
                }

            }
            // A missing field, or a failed read below, makes the whole call return null instead of
            // a partial list.
            if (ActivityReflector.activityField == null) {
                return null;
            }
            try {
                final Activity activity = (Activity) ActivityReflector.activityField.get(activityRecord);
                activityRefs.add(new WeakReference<Activity>(activity));
            } catch (Throwable t3) {
                t3.printStackTrace();
                return null;
            }
        }
        return activityRefs;

    }
}
