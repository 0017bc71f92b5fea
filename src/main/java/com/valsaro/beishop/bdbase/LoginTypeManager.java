/*
 * Caches the user's login type and relation shop id in static fields backed by the preference keys
 * "bd_login_type" and "relation_shop_id". A cached login type of 0 counts as not loaded, so
 * readers reload it from preferences while it is 0. isBdUser, isPlainUserLegacy and
 * reloadLoginType first reset both the cache and the stored value to 0 when there is no session.
 * The setters ignore type 0 and post an IndexEvent on EventBus when the type changes.
 */
package com.valsaro.beishop.bdbase;

import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.event.IndexEvent;

import de.greenrobot.event.EventBus;

/**
 * 简单管理登录类型
 */
public final class LoginTypeManager {
    /**
     * -1 means the value has not been read from preferences yet.
     */
    private static int relationShopId = -1;
    /**
     * Public, with 0 also meaning "not loaded", so reading it directly can give 0 before any check
     * has loaded it.
     */
    public static int loginType = 0;

    /**
     * 判断当前登录类型是否为 2
     */
    public static boolean isBdUser() {
        // For example, with a stored type of 2 and no session, both values become 0 and the method
        // returns false.
        if (!AccountManager.hasSession()) {
            loginType = 0;
            PreferenceUtils.putInt(AppGlobals.getApplication(), "bd_login_type", 0);
        }
        if (loginType == 0) {
            loginType = PreferenceUtils.getInt2(AppGlobals.getApplication(), "bd_login_type");
        }
        return loginType == 2;
    }

    /**
     * 是否是普通用户（登录类型为 0）
     */
    public static boolean isPlainUser() {
        // Loads the stored value first when the in-memory one is not loaded yet.
        if (loginType == 0) {
            loginType = PreferenceUtils.getInt2(AppGlobals.getApplication(), "bd_login_type");
        }
        // There is no session check here, so a stored 2 is still returned as not plain after the
        // session ends, until some other call resets it.
        return loginType == 0;
    }

    /**
     * 判断用户身份
     */
    public static boolean checkBdUser() {
        return isBdUser();
    }

    /**
     * 判断是否是普通用户，会先刷新登录类型
     *
     * @return true 登录类型为 0
     */
    @Deprecated
    public static boolean isPlainUserLegacy() {
        if (!AccountManager.hasSession()) {
            loginType = 0;
            PreferenceUtils.putInt(AppGlobals.getApplication(), "bd_login_type", 0);
        }
        if (loginType == 0) {
            loginType = PreferenceUtils.getInt2(AppGlobals.getApplication(), "bd_login_type");
        }
        return loginType == 0;
    }

    public static int getRelationShopId() {
        if (relationShopId == -1) {
            relationShopId = PreferenceUtils.getInt2(AppGlobals.getApplication(), "relation_shop_id");
        }
        return relationShopId;
    }

    public static void setRelationShopId(int id) {
        // The value is written to preferences only when it changes.
        if (relationShopId != id) {
            relationShopId = id;
            PreferenceUtils.putInt(AppGlobals.getApplication(), "relation_shop_id", id);
        }
    }

    /**
     * Without a session this does nothing at all, unlike setLoginType. The posted event carries
     * exprienceType in its index field.
     */
    public static void setLoginTypeWithEvent(int type,int exprienceType) {
        if (type == 0) {
            return;
        }
        // Loading first compares the new type with the stored value, not the placeholder 0. For
        // example, with 2 stored, calling with 2 writes nothing and posts no event.
        if (loginType == 0) {
            loginType = PreferenceUtils.getInt2(AppGlobals.getApplication(), "bd_login_type");
        }
        if (AccountManager.hasSession()) {
            if (loginType != type) {
                loginType = type;
                PreferenceUtils.putInt(AppGlobals.getApplication(), "bd_login_type", type);
                IndexEvent indexEvent = new IndexEvent();
                indexEvent.index = exprienceType;
                EventBus.getDefault().post(indexEvent);
            }
        }
    }

    public static void reloadLoginType() {
        if (!AccountManager.hasSession()) {
            loginType = 0;
            PreferenceUtils.putInt(AppGlobals.getApplication(), "bd_login_type", 0);
        }
        // The cache is always replaced from preferences, even with a session, and any in-memory
        // value is discarded.
        loginType = PreferenceUtils.getInt2(AppGlobals.getApplication(), "bd_login_type");
    }

    /**
     * 设置用户身份
     */
    public static void setLoginType(int type) {
        if (type == 0) {
            return;
        }
        if (loginType == 0) {
            loginType = PreferenceUtils.getInt2(AppGlobals.getApplication(), "bd_login_type");
        }
        // Without a session the type is not stored. Instead the account is logged out, two
        // preference keys are removed, and the home route is opened with logout=true. Any
        // exception is only printed.
        if (!AccountManager.hasSession()) {
            try {
                AccountManager.logout();
                PreferenceUtils.removePreference(AppGlobals.context, "key_material_publish_save_data");
                PreferenceUtils.removePreference(AppGlobals.context, "key_kaoshi");
                Intent intent = new Intent();
                intent.setClass(AppGlobals.context, HBRouter.getActivityName(AppUtils.toRouterUrl("obm/mart/home")));
                intent.putExtra("logout", true);
                AppGlobals.getCurrentActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loginType != type) {
            loginType = type;
            PreferenceUtils.putInt(AppGlobals.getApplication(), "bd_login_type", type);
            // Unlike setLoginTypeWithEvent, the event here is posted with its default index.
            EventBus.getDefault().post(new IndexEvent());
        }
    }
}
