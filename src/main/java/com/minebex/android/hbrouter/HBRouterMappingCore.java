/*
 * Registers a fixed set of route strings with HBRouter. map() pairs each path with an Activity
 * class, a new HBExtraTypes whose transfer table is null, two boolean flags, a version string and
 * two empty strings. It then calls HBRouter.sort() once, after the last registration. Several
 * Activities can be reached by more than one path, and those aliases reuse one HBExtraTypes
 * instance. mapAction() separately binds one path to an action class through HBRouter.mapAction.
 * Both methods are static and keep no state of their own; the registry they fill lives in
 * HBRouter.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.aftersale.activity.AfterSaleApplyActivity;
import com.valsaro.minebex.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.minebex.aftersale.activity.AfterSaleShipmentActivity;
import com.valsaro.minebex.aftersale.activity.AftersaleRecordActivity;
import com.valsaro.minebex.aftersale.activity.PickUpPartsActivity;
import com.valsaro.minebex.aftersale.activity.ServiceTypeActivity;
import com.valsaro.minebex.beidian.orderlist.activity.BdOrderListActivity;
import com.valsaro.minebex.beidian.orderlist.activity.BdOrderListSearchActivity;
import com.valsaro.minebex.beidian.orderlist.activity.BdOrderListSearchResultActivity;
import com.valsaro.minebex.beidian.orderlist.activity.BdPreSaleListActivity;
import com.valsaro.minebex.cart.activity.BdCartFindSimilarPdtActivity;
import com.valsaro.minebex.cart.activity.BdCartPromotionSaleActivity;
import com.valsaro.minebex.cart.activity.CartActivity;
import com.valsaro.minebex.order.activity.OrderAddressActivity;
import com.valsaro.minebex.order.activity.OrderDetailNewActivity;
import com.valsaro.minebex.order.activity.OrderListActivity;
import com.valsaro.minebex.order.activity.OrderListSearchActivity;
import com.valsaro.minebex.order.activity.OrderListSearchResultActivity;
import com.valsaro.minebex.order.activity.ShipmentActivity;
import com.valsaro.minebex.order.activity.TradeSuccessActivity;
import com.valsaro.minebex.order.rating.AppendRatingActivity;
import com.valsaro.minebex.order.rating.RatingActivity;
import com.valsaro.minebex.order.rating.SuccessForShareActivity;
import com.valsaro.minebex.pay.InvoiceInfoActivity;
import com.valsaro.minebex.pay.PayCouponActivity;
import com.valsaro.minebex.pay.PayFreightActivity;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.share.BdOrderShareAction;
import com.valsaro.minebex.trade.coupon.CouponActivity;
import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.payapi.PayWebActivity;
import com.valsaro.minebex.trade.payapi.WXOtherPayActivity;
import com.valsaro.minebex.trade.term.BdPayTermSelectActivity;

@Mapping(name = "default")
public final class HBRouterMappingCore implements IRouter {

    /**
     * Every call here passes "" for the last two arguments and a null transfer table, so no route
     * in this file carries a transfer map. Routes differ only in the path, the target class, the
     * two booleans and the version string.
     */
    public final static void map() {
        	      
		// Each block builds its own HBExtraTypes and sets the transfer explicitly to null, so the
		// value is known to be null whatever the constructor leaves there.
		HBExtraTypes aHBExtraTypes = new HBExtraTypes();
		aHBExtraTypes.setTransfer(null);
		// Path prefixes vary (bd/, bb/, obm/, or none for some aliases), and each string is handed
		// to HBRouter exactly as written.
		HBRouter.map("bd/trade/pre_sale_list",BdPreSaleListActivity.class, aHBExtraTypes, false, "4.2.0", true,"","");
   
		HBExtraTypes bHBExtraTypes = new HBExtraTypes();
		bHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/append_rate",AppendRatingActivity.class, bHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes cHBExtraTypes = new HBExtraTypes();
		cHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/rate_result",SuccessForShareActivity.class, cHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes dHBExtraTypes = new HBExtraTypes();
		dHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/order_rate_add",RatingActivity.class, dHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes eHBExtraTypes = new HBExtraTypes();
		eHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/shippment_check",ShipmentActivity.class, eHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes fHBExtraTypes = new HBExtraTypes();
		fHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/order_list",OrderListActivity.class, fHBExtraTypes, true, "4.2.0", true,"","");
       	          // This second, unprefixed path reaches the same Activity, reuses fHBExtraTypes
       	          // and repeats every other argument. If a flag or version is changed on one line
       	          // and not the other, the two paths register differently.
       	          HBRouter.map("order_list",OrderListActivity.class, fHBExtraTypes, true, "4.2.0", true,"","");
   
		HBExtraTypes gHBExtraTypes = new HBExtraTypes();
		gHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/order_confirm_finish",TradeSuccessActivity.class, gHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes hHBExtraTypes = new HBExtraTypes();
		hHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/order_detail",OrderDetailNewActivity.class, hHBExtraTypes, true, "4.2.0", true,"","");
       	          // Same aliasing as order_list: both paths share hHBExtraTypes and identical
       	          // flags.
       	          HBRouter.map("order_detail",OrderDetailNewActivity.class, hHBExtraTypes, true, "4.2.0", true,"","");
   
		HBExtraTypes iHBExtraTypes = new HBExtraTypes();
		iHBExtraTypes.setTransfer(null);
		// The two bb/ search routes here and the two bd/ search routes further down pass "5.6.02",
		// while every other route in this method passes "4.2.0". The string goes to HBRouter
		// unchanged.
		HBRouter.map("bb/trade/order_search_result",OrderListSearchResultActivity.class, iHBExtraTypes, true, "5.6.02", true,"","");
   
		HBExtraTypes jHBExtraTypes = new HBExtraTypes();
		jHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/order_search",OrderListSearchActivity.class, jHBExtraTypes, true, "5.6.02", true,"","");
   
		HBExtraTypes kHBExtraTypes = new HBExtraTypes();
		kHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/change_address",OrderAddressActivity.class, kHBExtraTypes, true, "4.2.0", true,"","");
   
		HBExtraTypes lHBExtraTypes = new HBExtraTypes();
		lHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/beidai/installment",BdPayTermSelectActivity.class, lHBExtraTypes, true, "4.2.0", true,"","");
   
		HBExtraTypes mHBExtraTypes = new HBExtraTypes();
		mHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/bank_list",BankTypeSelectorActivity.class, mHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes nHBExtraTypes = new HBExtraTypes();
		nHBExtraTypes.setTransfer(null);
		// Together with pay_result_web below, this is the only route in this file that passes
		// false for both flags.
		HBRouter.map("bb/trade/weixin_other_pay",WXOtherPayActivity.class, nHBExtraTypes, false, "4.2.0", false,"","");
   
		HBExtraTypes oHBExtraTypes = new HBExtraTypes();
		oHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/pay_result_web",PayWebActivity.class, oHBExtraTypes, false, "4.2.0", false,"","");
   
		HBExtraTypes pHBExtraTypes = new HBExtraTypes();
		pHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/cash_coupon",CouponActivity.class, pHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes qHBExtraTypes = new HBExtraTypes();
		qHBExtraTypes.setTransfer(null);
		// Five paths, one of them under bb/pintuan/, all resolve to PayNewActivity with the same
		// qHBExtraTypes instance and identical arguments. An edit to this block has to be repeated
		// on each line to keep the aliases consistent.
		HBRouter.map("bb/trade/pay",PayNewActivity.class, qHBExtraTypes, true, "4.2.0", false,"","");
       	          HBRouter.map("bb/trade/pay_right_now",PayNewActivity.class, qHBExtraTypes, true, "4.2.0", false,"","");
       	          HBRouter.map("bb/trade/pay_success",PayNewActivity.class, qHBExtraTypes, true, "4.2.0", false,"","");
       	          HBRouter.map("bb/trade/pay_fail",PayNewActivity.class, qHBExtraTypes, true, "4.2.0", false,"","");
       	          HBRouter.map("bb/pintuan/pay_result",PayNewActivity.class, qHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes rHBExtraTypes = new HBExtraTypes();
		rHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/trade/invoice_info",InvoiceInfoActivity.class, rHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes sHBExtraTypes = new HBExtraTypes();
		sHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/trade/pay_coupon",PayCouponActivity.class, sHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes tHBExtraTypes = new HBExtraTypes();
		tHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/trade/logistics_pay",PayFreightActivity.class, tHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes uHBExtraTypes = new HBExtraTypes();
		uHBExtraTypes.setTransfer(null);
		// refund_detail is registered twice, prefixed and bare, sharing uHBExtraTypes.
		HBRouter.map("bb/trade/refund_detail",AfterSaleDetailActivity.class, uHBExtraTypes, true, "4.2.0", true,"","");
       	          HBRouter.map("refund_detail",AfterSaleDetailActivity.class, uHBExtraTypes, true, "4.2.0", true,"","");
   
		HBExtraTypes vHBExtraTypes = new HBExtraTypes();
		vHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/refound_shipment_back",AfterSaleShipmentActivity.class, vHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes wHBExtraTypes = new HBExtraTypes();
		wHBExtraTypes.setTransfer(null);
		// refund_type and refund_check both open ServiceTypeActivity; nothing in the two calls
		// tells them apart except the path string.
		HBRouter.map("bb/trade/refund_type",ServiceTypeActivity.class, wHBExtraTypes, true, "4.2.0", false,"","");
       	          HBRouter.map("bb/trade/refund_check",ServiceTypeActivity.class, wHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes xHBExtraTypes = new HBExtraTypes();
		xHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/aftersale/reverse_logistic",PickUpPartsActivity.class, xHBExtraTypes, true, "4.2.0", true,"","");
   
		HBExtraTypes yHBExtraTypes = new HBExtraTypes();
		yHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/trade/apply_refund",AfterSaleApplyActivity.class, yHBExtraTypes, true, "4.2.0", false,"","");
   
		HBExtraTypes zHBExtraTypes = new HBExtraTypes();
		zHBExtraTypes.setTransfer(null);
		// This after-sale route sits under obm/, and its bare refund_list alias shares
		// zHBExtraTypes and the same flags.
		HBRouter.map("obm/trade/refund_list",AftersaleRecordActivity.class, zHBExtraTypes, true, "4.2.0", true,"","");
       	          HBRouter.map("refund_list",AftersaleRecordActivity.class, zHBExtraTypes, true, "4.2.0", true,"","");
   
		// Locals switch from letter prefixes to numbered names once z has been used. The names
		// matter only inside this method.
		HBExtraTypes HBExtraTypes1 = new HBExtraTypes();
		HBExtraTypes1.setTransfer(null);
		HBRouter.map("bd/trade/similar_products",BdCartFindSimilarPdtActivity.class, HBExtraTypes1, true, "4.2.0", true,"","");
   
		HBExtraTypes HBExtraTypes2 = new HBExtraTypes();
		HBExtraTypes2.setTransfer(null);
		HBRouter.map("bb/trade/cart",CartActivity.class, HBExtraTypes2, true, "4.2.0", true,"","");
   
		HBExtraTypes HBExtraTypes3 = new HBExtraTypes();
		HBExtraTypes3.setTransfer(null);
		HBRouter.map("bd/trade/gather_order",BdCartPromotionSaleActivity.class, HBExtraTypes3, true, "4.2.0", true,"","");
   
		HBExtraTypes HBExtraTypes4 = new HBExtraTypes();
		HBExtraTypes4.setTransfer(null);
		// The tail of this path matches the bb/ search route above but targets a different
		// Activity; the prefix alone separates the two registrations.
		HBRouter.map("bd/trade/order_search_result",BdOrderListSearchResultActivity.class, HBExtraTypes4, true, "5.6.02", true,"","");
   
		HBExtraTypes HBExtraTypes5 = new HBExtraTypes();
		HBExtraTypes5.setTransfer(null);
		HBRouter.map("bd/trade/order_search",BdOrderListSearchActivity.class, HBExtraTypes5, true, "5.6.02", true,"","");
   
		HBExtraTypes HBExtraTypes6 = new HBExtraTypes();
		HBExtraTypes6.setTransfer(null);
		// Both obm/ order-list paths share HBExtraTypes6 and target BdOrderListActivity, a
		// different class from OrderListActivity behind bb/trade/order_list.
		HBRouter.map("obm/sale/order_list",BdOrderListActivity.class, HBExtraTypes6, true, "4.2.0", true,"","");
       	          HBRouter.map("obm/trade/order_list",BdOrderListActivity.class, HBExtraTypes6, true, "4.2.0", true,"","");
   
		// Called once, after every map call in this method, so it sees the full set registered
		// here. A route added below this line would be registered after the sort call.
		HBRouter.sort();
	       
	}
    
    /**
     * Registers an action class rather than an Activity, through the separate HBRouter.mapAction
     * entry point, which takes only a path and a class. map() does not call this method, so it
     * runs only when invoked on its own.
     */
    public final static void mapAction() {
		HBRouter.mapAction("bd/order/share",BdOrderShareAction.class);
    }
		  
}
