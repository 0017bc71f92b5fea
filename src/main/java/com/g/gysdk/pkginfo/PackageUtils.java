/*
 * Reads facts about the host app from PackageManager: its PackageInfo, its label, a
 * colon-separated SHA-256 fingerprint of its first signing certificate, and a JSON array of
 * package names. The methods are static and independent of each other. getPackageInfo2,
 * getSignatureSha256 and getPackageNames log failures and return null, an empty string or an empty
 * array instead of throwing.
 */
package com.g.gysdk.pkginfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.g.gysdk.core.GyRuntime;
import com.g.gysdk.util.Logger;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class PackageUtils {

    /**
     * 获取当前应用的版本信息: android.content.pm.PackageInfo
     *
     * @return android.content.pm.PackageInfo
     */
    public static PackageInfo getPackageInfo2(Context context) {
        // Queries with flags 0, so the result carries no signatures or other optional sections;
        // any failure is logged and null is returned.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Logger.error("getPackageInfo", e.toString());
        }
        return packageInfo;
    }

    /**
     * 获取应用名称
     *
     * @param context 上下文对象
     * @return 应用名称
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String appName = (String) packageManager.getApplicationLabel(applicationInfo);
        return appName;
    }

    /**
     * 获取签名信息： 返回 sha-256 信息
     */
    public static String getSignatureSha256(Context context) {
        try {
            String pkgName = context.getPackageName();
            // GET_SIGNATURES fills the signatures array, and only its first entry is hashed.
            PackageInfo sign = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            MessageDigest sh = MessageDigest.getInstance("SHA-256");
            Signature[] signatures = sign.signatures;
            sh.update(signatures[0].toByteArray());
            byte[] hash = sh.digest();
            StringBuilder stringBuilder = new StringBuilder();
            // Each byte becomes two hex digits, joined by colons with none after the last: bytes
            // 0x0A, 0xFF give "0a:ff", uppercased to "0A:FF". A 32-byte digest yields 95
            // characters.
            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toString(hash[i] & 0xFF, 16);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }

                if (i != hash.length - 1) {
                    hex = hex + ":";
                }

                stringBuilder.append(hex);
            }
            return stringBuilder.toString().toUpperCase();
        } catch (Throwable e) {
            Logger.error("getPkgSignature", e.toString());
        }
        return "";
    }


    /**
     * 获取应用包名列表
     * @param context context
     * @return 包名 JSON 数组
     */
    public static JSONArray getPackageNames(Context context) {
        JSONArray arrPackageName = new JSONArray();
        try {
            // The set removes duplicates between the two sources, and the JSON order follows
            // HashSet iteration, not sorting.
            Set<String> packages = new HashSet<String>();
            // 已安装应用
            for (PackageInfo app : NetworkUtils.getInstalledPackages(context)) packages.add(app.packageName);

            // 包名不足 5 个时补充
            if (GyRuntime.isReadAppList() && packages.size() < 5) {
                for (String pkg : NetworkUtils.getAppPackageNames(context)) {
                    if (!packages.contains(pkg)) {
                        packages.add(pkg);
                    }
                }
            }

            for (String pkg : packages) {
                arrPackageName.put(pkg);
            }
        }catch (Throwable e){
            Logger.error(e);
        }
        return arrPackageName;
    }
}
