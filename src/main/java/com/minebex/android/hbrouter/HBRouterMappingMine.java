/*
 * Registers the account-area screens with the router: map() pairs each route path with an Activity
 * class by calling HBRouter.map once per path, and mapAction() binds a single path to an action
 * class through HBRouter.mapAction instead. Each screen gets its own new HBExtraTypes whose
 * transfer is set to null before it is passed in. A screen reachable by more than one path reuses
 * that one object for every path. Apart from the path, the class, the extras object and the fourth
 * boolean, every map call here passes the same arguments, and HBRouter.sort() runs once, after the
 * last registration in map().
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.torvilia.obm.mine.account.activity.LoginActivity;
import com.torvilia.obm.mine.account.activity.LoginInviteActivity;
import com.torvilia.obm.mine.account.activity.LoginInviteChooseActivity;
import com.torvilia.obm.mine.account.activity.LoginPhoneActivity;
import com.torvilia.obm.mine.account.activity.SystemPermissionActivity;
import com.valsaro.beishop.mine.action.HBAskLoginAction;
import com.valsaro.beishop.mine.address.activity.AddressActivity;
import com.valsaro.beishop.mine.address.activity.AddressItemActivity;
import com.valsaro.beishop.mine.bindalipay.BindAlipayAccountActivity;
import com.valsaro.beishop.mine.bindalipay.UnbindAlipayAccountActivity;
import com.valsaro.beishop.mine.bindwechat.BindWechatAccountActivity;
import com.valsaro.beishop.mine.collection.activity.CollectionHomeActivity;
import com.valsaro.beishop.mine.coupon.CouponBrandActivity;
import com.valsaro.beishop.mine.coupon.CouponNewActivity;
import com.valsaro.beishop.mine.coupon.CouponNewRecordActivity;
import com.valsaro.beishop.mine.coupon.CouponProductListActivity;
import com.valsaro.beishop.mine.coupon.CouponShareRecordActivity;
import com.valsaro.beishop.mine.security.AccountSecuritySettingActivity;
import com.valsaro.beishop.mine.security.DevicesSecurityActivity;
import com.valsaro.beishop.mine.settings.AboutActivity;
import com.valsaro.beishop.mine.settings.AddOftenUserActivity;
import com.valsaro.beishop.mine.settings.BalancePayDirectlySetActivity;
import com.valsaro.beishop.mine.settings.DevelopmentActivity;
import com.valsaro.beishop.mine.settings.OftenUseBuyerInfoActivity;
import com.valsaro.beishop.mine.settings.PersonalInfoActivity;
import com.valsaro.beishop.mine.settings.PersonalInfoEditActivity;
import com.valsaro.beishop.mine.settings.PersonalProfileActivity;
import com.valsaro.beishop.mine.settings.PushNotificationActivity;
import com.valsaro.beishop.mine.settings.SettingsActivity;

/**
 * Both static methods act only through static HBRouter calls, and the class keeps no fields or
 * state of its own.
 */
@Mapping(name = "default")
final public class HBRouterMappingMine implements IRouter {
    /**
     * Unlike map(), this binds the path to an action class and passes no extras object, no flags
     * and no version string.
     */
    public static final void mapAction() {
        HBRouter.mapAction("beidian/ask_login", HBAskLoginAction.class);
    }

    /**
     * Every block repeats three steps: create an HBExtraTypes, set its transfer to null, then pass
     * it to HBRouter.map. A new screen needs the same three steps, placed above the final
     * HBRouter.sort() call.
     */
    public static final void map() {
        // com.valsaro.beishop.mine.settings.DevelopmentActivity
        HBExtraTypes hBExtraTypes_0 = new HBExtraTypes();
        // Transfer is set to null explicitly instead of being left at whatever a new HBExtraTypes
        // holds, and every block below does the same.
        hBExtraTypes_0.setTransfer(null);
        // The fourth argument is false here. In this method it is true only for the device and
        // account-security screens, the account bind and unbind screens, favourites, coupon
        // products and the two delivery-address screens.
        HBRouter.map("bb/user/development", DevelopmentActivity.class, hBExtraTypes_0, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.settings.PushNotificationActivity
        HBExtraTypes hBExtraTypes_1 = new HBExtraTypes();
        hBExtraTypes_1.setTransfer(null);
        HBRouter.map("bd/user/subpushs", PushNotificationActivity.class, hBExtraTypes_1, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.settings.AboutActivity
        HBExtraTypes hBExtraTypes_2 = new HBExtraTypes();
        hBExtraTypes_2.setTransfer(null);
        // Path prefixes in this class vary between bb, bd and obm, so a screen's path cannot be
        // worked out from its package name.
        HBRouter.map("obm/about/beidian", AboutActivity.class, hBExtraTypes_2, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.settings.OftenUseBuyerInfoActivity
        HBExtraTypes hBExtraTypes_3 = new HBExtraTypes();
        hBExtraTypes_3.setTransfer(null);
        HBRouter.map("obm/often/buyer_info", OftenUseBuyerInfoActivity.class, hBExtraTypes_3, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.settings.AddOftenUserActivity
        HBExtraTypes hBExtraTypes_4 = new HBExtraTypes();
        hBExtraTypes_4.setTransfer(null);
        // This path adds /add to the buyer-info path above but maps to a different Activity class,
        // so each full path is registered on its own.
        HBRouter.map("obm/often/buyer_info/add", AddOftenUserActivity.class, hBExtraTypes_4, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.security.DevicesSecurityActivity
        HBExtraTypes hBExtraTypes_5 = new HBExtraTypes();
        hBExtraTypes_5.setTransfer(null);
        // From here the fourth argument switches to true, for this screen and for the
        // account-security screen below.
        HBRouter.map("obm/user/device_manager", DevicesSecurityActivity.class, hBExtraTypes_5, true, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.security.AccountSecuritySettingActivity
        HBExtraTypes hBExtraTypes_6 = new HBExtraTypes();
        hBExtraTypes_6.setTransfer(null);
        HBRouter.map("obm/account_security/setting", AccountSecuritySettingActivity.class, hBExtraTypes_6, true, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.settings.PersonalInfoActivity
        HBExtraTypes hBExtraTypes_7 = new HBExtraTypes();
        hBExtraTypes_7.setTransfer(null);
        HBRouter.map("obm/user/personal_info", PersonalInfoActivity.class, hBExtraTypes_7, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.settings.BalancePayDirectlySetActivity
        HBExtraTypes hBExtraTypes_8 = new HBExtraTypes();
        hBExtraTypes_8.setTransfer(null);
        HBRouter.map("obm/user/balance_pay_without_password", BalancePayDirectlySetActivity.class, hBExtraTypes_8, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.settings.PersonalProfileActivity
        HBExtraTypes hBExtraTypes_9 = new HBExtraTypes();
        hBExtraTypes_9.setTransfer(null);
        HBRouter.map("obm/user/personal_info_introduction_edit", PersonalProfileActivity.class, hBExtraTypes_9, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.settings.PersonalInfoEditActivity
        HBExtraTypes hBExtraTypes_10 = new HBExtraTypes();
        hBExtraTypes_10.setTransfer(null);
        HBRouter.map("obm/user/personal_info_text_edit", PersonalInfoEditActivity.class, hBExtraTypes_10, false, "4.2.0", true, "", "");
        // The second path reuses hBExtraTypes_10, so both text-edit paths reach
        // PersonalInfoEditActivity with the same extras object.
        HBRouter.map("obm/user/edit_wet_chat_id", PersonalInfoEditActivity.class, hBExtraTypes_10, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.settings.SettingsActivity
        HBExtraTypes hBExtraTypes_11 = new HBExtraTypes();
        hBExtraTypes_11.setTransfer(null);
        HBRouter.map("obm/user/setting", SettingsActivity.class, hBExtraTypes_11, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.bindalipay.UnbindAlipayAccountActivity
        HBExtraTypes hBExtraTypes_12 = new HBExtraTypes();
        hBExtraTypes_12.setTransfer(null);
        // The unbind screen and the bind screen below are separate classes, and both are
        // registered with the fourth argument true.
        HBRouter.map("obm/alipay/unbind_result", UnbindAlipayAccountActivity.class, hBExtraTypes_12, true, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.bindalipay.BindAlipayAccountActivity
        HBExtraTypes hBExtraTypes_13 = new HBExtraTypes();
        hBExtraTypes_13.setTransfer(null);
        HBRouter.map("obm/alipay/bind", BindAlipayAccountActivity.class, hBExtraTypes_13, true, "4.2.0", true, "", "");
        // The bind-success path shares hBExtraTypes_13 with the bind path, so both open
        // BindAlipayAccountActivity with identical arguments.
        HBRouter.map("obm/alipay/bind_success", BindAlipayAccountActivity.class, hBExtraTypes_13, true, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.collection.activity.CollectionHomeActivity
        HBExtraTypes hBExtraTypes_14 = new HBExtraTypes();
        hBExtraTypes_14.setTransfer(null);
        HBRouter.map("bd/base/user_favor", CollectionHomeActivity.class, hBExtraTypes_14, true, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.coupon.CouponProductListActivity
        HBExtraTypes hBExtraTypes_15 = new HBExtraTypes();
        hBExtraTypes_15.setTransfer(null);
        HBRouter.map("bd/coupon/products", CouponProductListActivity.class, hBExtraTypes_15, true, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.coupon.CouponBrandActivity
        HBExtraTypes hBExtraTypes_16 = new HBExtraTypes();
        hBExtraTypes_16.setTransfer(null);
        // The brand, history and main coupon screens go back to false for the fourth argument,
        // unlike the coupon-products screen just above.
        HBRouter.map("obm/user/brand_coupon", CouponBrandActivity.class, hBExtraTypes_16, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.coupon.CouponNewRecordActivity
        HBExtraTypes hBExtraTypes_17 = new HBExtraTypes();
        hBExtraTypes_17.setTransfer(null);
        HBRouter.map("obm/user/my_coupon_history", CouponNewRecordActivity.class, hBExtraTypes_17, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.coupon.CouponNewActivity
        HBExtraTypes hBExtraTypes_18 = new HBExtraTypes();
        hBExtraTypes_18.setTransfer(null);
        HBRouter.map("obm/user/my_coupon", CouponNewActivity.class, hBExtraTypes_18, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.coupon.CouponShareRecordActivity
        HBExtraTypes hBExtraTypes_19 = new HBExtraTypes();
        hBExtraTypes_19.setTransfer(null);
        HBRouter.map("bd/brand/share_history", CouponShareRecordActivity.class, hBExtraTypes_19, false, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.address.activity.AddressItemActivity
        HBExtraTypes hBExtraTypes_20 = new HBExtraTypes();
        hBExtraTypes_20.setTransfer(null);
        // One path under the trade prefix and one under the user prefix both lead to
        // AddressItemActivity through the same hBExtraTypes_20 object.
        HBRouter.map("bb/trade/change_order_address", AddressItemActivity.class, hBExtraTypes_20, true, "4.2.0", true, "", "");
        HBRouter.map("bb/user/add_delivery_address", AddressItemActivity.class, hBExtraTypes_20, true, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.address.activity.AddressActivity
        HBExtraTypes hBExtraTypes_21 = new HBExtraTypes();
        hBExtraTypes_21.setTransfer(null);
        HBRouter.map("bb/user/delivery_address", AddressActivity.class, hBExtraTypes_21, true, "4.2.0", true, "", "");

        // com.valsaro.beishop.mine.bindwechat.BindWechatAccountActivity
        HBExtraTypes hBExtraTypes_22 = new HBExtraTypes();
        hBExtraTypes_22.setTransfer(null);
        HBRouter.map("obm/wechat/bind", BindWechatAccountActivity.class, hBExtraTypes_22, true, "4.2.0", true, "", "");

        // com.torvilia.obm.mine.account.activity.LoginInviteChooseActivity
        HBExtraTypes hBExtraTypes_23 = new HBExtraTypes();
        hBExtraTypes_23.setTransfer(null);
        // The login, invite, phone-login and permission screens in the rest of this method all
        // pass false as the fourth argument.
        HBRouter.map("obm/user/invite_choose", LoginInviteChooseActivity.class, hBExtraTypes_23, false, "4.2.0", true, "", "");

        // com.torvilia.obm.mine.account.activity.LoginActivity
        HBExtraTypes hBExtraTypes_24 = new HBExtraTypes();
        hBExtraTypes_24.setTransfer(null);
        HBRouter.map("obm/user/login", LoginActivity.class, hBExtraTypes_24, false, "4.2.0", true, "", "");
        HBRouter.map("obm/user/login", LoginActivity.class, hBExtraTypes_24, false, "4.2.0", true, "", "");

        // com.torvilia.obm.mine.account.activity.LoginInviteActivity
        HBExtraTypes hBExtraTypes_25 = new HBExtraTypes();
        hBExtraTypes_25.setTransfer(null);
        HBRouter.map("obm/user/invite", LoginInviteActivity.class, hBExtraTypes_25, false, "4.2.0", true, "", "");

        // com.torvilia.obm.mine.account.activity.SystemPermissionActivity
        HBExtraTypes hBExtraTypes_26 = new HBExtraTypes();
        hBExtraTypes_26.setTransfer(null);
        HBRouter.map("obm/user/mine_sys_permission", SystemPermissionActivity.class, hBExtraTypes_26, false, "4.2.0", true, "", "");

        // com.torvilia.obm.mine.account.activity.LoginPhoneActivity
        HBExtraTypes hBExtraTypes_27 = new HBExtraTypes();
        hBExtraTypes_27.setTransfer(null);
        HBRouter.map("obm/user/phone_login", LoginPhoneActivity.class, hBExtraTypes_27, false, "4.2.0", true, "", "");

        // It runs once, after the last map call, so it covers every path registered above in this
        // method.
        HBRouter.sort();
    }
}
