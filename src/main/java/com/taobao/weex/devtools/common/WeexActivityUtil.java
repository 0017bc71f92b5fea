/*
 * Classifies activities and fragments by walking each class's superclass chain and matching fully
 * qualified names against fixed base classes. The activity check and the fragment check are
 * symmetric: the first name matched while climbing decides the answer. isActContainsWeexFrg
 * applies the fragment check to each fragment attached to an activity.
 */
package com.taobao.weex.devtools.common;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public class WeexActivityUtil {

    public static boolean isWeexAct(Class c) {
        // Climbs from the given class up to Object, so a class extending the dev activity base
        // three levels down still returns true.
        while (c != null && !"java.lang.Object".equals(c.getName())) {
            String name = c.getName();
            // Whichever known base is reached first wins, so a class extending the dev base
            // through the plain base activity returns false.
            if ("com.valsaro.minebex.activity.BaseActivity".equals(name)) {
                return false;
            }
            if ("com.valsaro.minebex.weex.AbstractDevActivity".equals(name)) {
                return true;
            }
            c = c.getSuperclass();
        }
        return false;
    }


    public static boolean isActContainsWeexFrg(Activity act) {
        // Only FragmentActivity instances expose support fragments; any other activity yields
        // false.
        if (act instanceof FragmentActivity) {
            List<Fragment> frgList = ((FragmentActivity) act).getSupportFragmentManager().getFragments();
            if (frgList == null || frgList.isEmpty()) {
                return false;
            }
            // A single matching fragment is enough to return true.
            for (Fragment frg : frgList) {
                if (isWeexFrg(frg.getClass())) {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean isWeexFrg(Class c) {
        while (c != null && !"java.lang.Object".equals(c.getName())) {
            String name = c.getName();
            if ("com.valsaro.minebex.fragment.BaseFragment".equals(name)) {
                return false;
            }
            if ("com.valsaro.minebex.weex.AbstractDevFragment".equals(name)) {
                return true;
            }
            c = c.getSuperclass();
        }
        return false;
    }
}
