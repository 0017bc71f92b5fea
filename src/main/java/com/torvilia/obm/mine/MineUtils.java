/*
 * Small static helpers: one prefixes a router path with the app's URL scheme, and the other tests
 * for a phone number made of exactly eleven digits.
 */
package com.torvilia.obm.mine;

import com.minebex.android.hbrouter.HBRouter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MineUtils {

    public static String buildSchemeUrl(String router) {
        StringBuilder sb = new StringBuilder();
        sb.append(HBRouter.URL_SCHEME);
        sb.append("://");
        sb.append(router);
        return sb.toString();
    }

    public static boolean isPhoneNumber(String phone) {
        // matches() must cover the whole input, so "13800000000" passes while ten digits or a
        // leading "+86" fail; a null argument throws.
        Pattern pattern = Pattern.compile("\\d{11}");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }
}
