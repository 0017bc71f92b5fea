package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.torvilia.obm.compat.share.ShareFrameActivity;
import com.torvilia.obm.download.DownloadActivity;
import com.torvilia.obm.download.DownloadListActivity;
import com.torvilia.obm.home.HomeActivity;
import com.torvilia.obm.shop.FindPassActivity;
import com.torvilia.obm.webview.WebViewActivity;
import com.torvilia.obm.weex.BdWXDevActivity;
import com.torvilia.obm.wxapi.WXMiniprogramEntryActivity;
import com.valsaro.minebex.adspreview.AdsPreviewSettingActivity;
import com.valsaro.minebex.api.DoubleCommissionViewAction;
import com.valsaro.minebex.api.NewShowUpdateAction;
import com.valsaro.minebex.batch.BatchShareActivity;
import com.valsaro.minebex.compat.CheckServerWebViewActivity;
import com.valsaro.minebex.compat.ImageCheckActivity;
import com.valsaro.minebex.compat.ImageWebViewBrowserActivity;
import com.valsaro.minebex.compat.PersistWebViewActivity;
import com.valsaro.minebex.compat.PopLayerWebViewActivity;
import com.valsaro.minebex.compat.download.CertificateDownloadActivity;
import com.valsaro.minebex.compat.image.DeletableDisplayImageActivity;
import com.valsaro.minebex.compat.image.DisplayImageActivity;
import com.valsaro.minebex.compat.video.PlayerActivity;
import com.valsaro.minebex.qrcode.QRCodeScanActivity;

/**
 * Registers the routes and actions of bundle "Compat", as their @Router and @Action declare them.
 */
@Mapping(name = "default")
public final class HBRouterMappingCompat implements IRouter {

    /**
     * Never instantiated: HBRouter.loadBundle finds this class by name and calls map, then
     * mapAction.
     */
    private HBRouterMappingCompat() {
    }

    /**
     * Must stay public, static and without parameters, because it is invoked by reflection with a
     * null receiver.
     */
    public static void map() {
        // Every transfer here is null, so no route parameter is copied under another extra name.
        // One HBExtraTypes may serve several paths.
        HBExtraTypes e0 = new HBExtraTypes();
        e0.setTransfer(null);
        // version, isPublic, group and desc are passed on, but HBRouter.map does not store them.
        HBRouter.map("preview_setting", AdsPreviewSettingActivity.class, e0, false, "4.2.0", true, "", "");
        HBRouter.map("obm/preview_setting", AdsPreviewSettingActivity.class, e0, false, "4.2.0", true, "", "");
        HBExtraTypes e1 = new HBExtraTypes();
        e1.setTransfer(null);
        HBRouter.map("bd/share/all_product", BatchShareActivity.class, e1, false, "4.2.0", true, "", "");
        HBExtraTypes e2 = new HBExtraTypes();
        e2.setTransfer(null);
        HBRouter.map("bb/base/weex", BdWXDevActivity.class, e2, false, "4.2.0", true, "", "");
        HBRouter.map("weex", BdWXDevActivity.class, e2, false, "4.2.0", true, "", "");
        HBExtraTypes e3 = new HBExtraTypes();
        e3.setTransfer(null);
        HBRouter.map("bb/base/certificate_download", CertificateDownloadActivity.class, e3, false, "4.2.0", false, "", "");
        HBExtraTypes e4 = new HBExtraTypes();
        e4.setTransfer(null);
        HBRouter.map("bb/base/webview_checkserver", CheckServerWebViewActivity.class, e4, false, "4.2.0", true, "", "");
        HBExtraTypes e5 = new HBExtraTypes();
        e5.setTransfer(null);
        HBRouter.map("bb/base/delete_display_image", DeletableDisplayImageActivity.class, e5, false, "4.2.0", false, "", "");
        HBExtraTypes e6 = new HBExtraTypes();
        e6.setTransfer(null);
        HBRouter.map("bb/other/display_image", DisplayImageActivity.class, e6, false, "4.2.0", false, "", "");
        HBExtraTypes e7 = new HBExtraTypes();
        e7.setTransfer(null);
        HBRouter.map("obm/base/download", DownloadActivity.class, e7, false, "4.2.0", true, "", "");
        HBExtraTypes e8 = new HBExtraTypes();
        e8.setTransfer(null);
        HBRouter.map("obm/base/download_list", DownloadListActivity.class, e8, false, "4.2.0", true, "", "");
        HBExtraTypes e9 = new HBExtraTypes();
        e9.setTransfer(null);
        HBRouter.map("obm/shop/withdraw_setPayPassword", FindPassActivity.class, e9, false, "4.2.0", true, "", "");
        HBExtraTypes e10 = new HBExtraTypes();
        e10.setTransfer(null);
        // Four paths open HomeActivity, so getTarget on a HomeActivity page lists all four.
        HBRouter.map("obm/mart/home", HomeActivity.class, e10, false, "4.2.0", true, "", "");
        HBRouter.map("obm/material/home", HomeActivity.class, e10, false, "4.2.0", true, "", "");
        HBRouter.map("obm/user/mine", HomeActivity.class, e10, false, "4.2.0", true, "", "");
        HBRouter.map("obm/vip/home", HomeActivity.class, e10, false, "4.2.0", true, "", "");
        HBExtraTypes e11 = new HBExtraTypes();
        e11.setTransfer(null);
        HBRouter.map("bb/base/image_check", ImageCheckActivity.class, e11, false, "4.2.0", false, "", "");
        HBExtraTypes e12 = new HBExtraTypes();
        e12.setTransfer(null);
        HBRouter.map("bd/base/webview_display_image", ImageWebViewBrowserActivity.class, e12, false, "4.2.0", false, "", "");
        HBExtraTypes e13 = new HBExtraTypes();
        e13.setTransfer(null);
        // login is true: without a session, and with a login action set, the login action opens
        // instead.
        HBRouter.map("bb/base/customer", PersistWebViewActivity.class, e13, true, "4.2.0", true, "", "");
        HBExtraTypes e14 = new HBExtraTypes();
        e14.setTransfer(null);
        HBRouter.map("bb/base/video_player", PlayerActivity.class, e14, false, "4.2.0", true, "", "");
        HBExtraTypes e15 = new HBExtraTypes();
        e15.setTransfer(null);
        // This route needs login, like bb/base/customer.
        HBRouter.map("bb/base/poplayer_webview", PopLayerWebViewActivity.class, e15, true, "4.2.0", true, "", "");
        HBExtraTypes e16 = new HBExtraTypes();
        e16.setTransfer(null);
        // Both paths open QRCodeScanActivity as separate routes.
        HBRouter.map("bd/base/scan_cod", QRCodeScanActivity.class, e16, false, "4.2.0", true, "", "");
        HBRouter.map("bb/search/scan_code", QRCodeScanActivity.class, e16, false, "4.2.0", true, "", "");
        HBExtraTypes e17 = new HBExtraTypes();
        e17.setTransfer(null);
        HBRouter.map("obm/share/poster", ShareFrameActivity.class, e17, false, "4.2.0", true, "", "");
        HBExtraTypes e18 = new HBExtraTypes();
        e18.setTransfer(null);
        HBRouter.map("bb/base/miniprogram", WXMiniprogramEntryActivity.class, e18, false, "4.2.0", true, "", "");
        HBExtraTypes e19 = new HBExtraTypes();
        e19.setTransfer(null);
        HBRouter.map("bb/base/webview", WebViewActivity.class, e19, false, "4.2.0", true, "", "");
        // Sorting after all screens are in puts routes with no ":argument" segment first. Routes
        // added by mapAction are ordered only by a later sort.
        HBRouter.sort();
    }

    /**
     * Called after map(), by reflection like it; these routes run HBAction instances rather than
     * opening screens.
     */
    public static void mapAction() {
        HBRouter.mapAction("bd/doublecommission/float", DoubleCommissionViewAction.class);
        HBRouter.mapAction("minebex/show_update", NewShowUpdateAction.class);
    }
}
