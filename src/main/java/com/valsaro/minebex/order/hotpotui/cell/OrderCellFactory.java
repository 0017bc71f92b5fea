/*
 * Builds the typed model for one order or payment cell from its JSON. The "cell_type" string is
 * resolved to an OrderCellType constant, and a switch on that constant picks the cell class. The
 * whole JSON object is then handed to that class's constructor, and the cell reads its own fields
 * from it later. Cells come from the order list, order detail and pay packages, but all are
 * returned as ItemCell. Null input, and any constant without a case, both yield null, so callers
 * must be ready to skip a null cell.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderAddressCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBaseInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBrandTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBuyerMessageCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCertificateCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderChangeAdressResultCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCouponCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderDetailCmsGroupCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderExpenseCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderGotoServiceCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderLineCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPaymentCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPostCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderProductItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSafeToBuyCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerAndBuyerViewCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerServiceCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderShipmentsCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderStatusCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSupplyCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelCouponTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderWarningCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderWeChatPromotionCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderYellowWarningCell;
import com.valsaro.minebex.pay.hotplugui.cell.OrderDetailInvoiceBtnCell;
import com.valsaro.minebex.pay.hotplugui.cell.OrderDetailInvoiceNormalCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayCardUsedTipsCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTitleFigureCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTotalExpanseCell;

/**
 * Has no fields, so createCell keeps no state between calls, and each call depends only on its
 * argument.
 */
public final class OrderCellFactory {

    /**
     * Returns a newly constructed cell on every matching call. To add a new kind of cell, add a
     * constant to OrderCellType and a case here; a constant that has no case in this switch
     * produces null.
     */
    public static ItemCell createCell(JsonObject jsonObject) {
        // A null object gives null rather than an exception, which is the same result as an
        // unhandled type, so callers can treat both the same way.
        if (jsonObject == null) {
            return null;
        }
        // The type is read from the top-level "cell_type" member. The object is expected to carry
        // it, because the element is used without a null check.
        JsonElement jsonElement = jsonObject.get("cell_type");
        // How an unrecognised description string is treated is decided by
        // OrderCellType.getCellTypeByDesc, not here.
        OrderCellType cellType = OrderCellType.getCellTypeByDesc(jsonElement.getAsString());
        // Every case returns at once and passes the same jsonObject, so there is no fall-through
        // and the order of the cases does not change the result.
        switch (cellType) {
            // The first group of cases builds cells from this package, such as header, type tab,
            // shop, product, summary and actions. Each of them reads keys like left_title or
            // right_title from the object passed in.
            case ORDER_HEADER: {
                return new OrderHeaderCell(jsonObject);
            }
            case ORDER_HEADER_NEW:{
                return new OrderHeaderNewCell(jsonObject);
            }
            case ORDER_TYPE_TAB:{
                return new OrderTypeTabCell(jsonObject);
            }
            case ORDER_SHOP: {
                return new OrderShopCell(jsonObject);
            }
            case ORDER_PRODUCT: {
                return new OrderProductCell(jsonObject);
            }
            case ORDER_SUMMARY: {
                return new OrderSummaryCell(jsonObject);
            }
            case ORDER_ACTIONS: {
                return new OrderActionCell(jsonObject);
            }
            // Here the constant name and the class name differ: the identity type builds the
            // ID-card check cell.
            case ORDER_IDENTITY: {
                return new OrderCheckIDCardCell(jsonObject);
            }
            case ORDER_ASK_ALL: {
                return new OrderAskAllCell(jsonObject);
            }
            case ORDER_PRE_SALE: {
                return new OrderPreSaleCell(jsonObject);
            }
            case ORDER_OVERSEA_INFO: {
                return new OrderOverseaInfoCell(jsonObject);
            }
            case ORDER_POST_PUBLISH:{
                return new OrderPostPublishCell(jsonObject);
            }
            case ORDER_POST_EQUITY_STATUS:{
                return new OrderEquityStatusCell(jsonObject);
            }
            // The ORDER_DETAIL_ constants map to cells in the detail cell package, and each one is
            // constructed the same way, from the full object.
            case ORDER_DETAIL_ADDRESS: {
                return new OrderAddressCell(jsonObject);
            }
            case ORDER_DETAIL_BASEINFO: {
                return new OrderBaseInfoCell(jsonObject);
            }
            case ORDER_DETAIL_BRAND_TITLE: {
                return new OrderBrandTitleCell(jsonObject);
            }
            case ORDER_DETAIL_CERTIFICATE: {
                return new OrderCertificateCell(jsonObject);
            }
            case ORDER_DETAIL_COMPENSATION: {
                return new OrderCompensationCell(jsonObject);
            }
            case ORDER_DETAIL_EXPENSE: {
                return new OrderExpenseCell(jsonObject);
            }
            case ORDER_DETAIL_GOTOSERVICE: {
                return new OrderGotoServiceCell(jsonObject);
            }
            case ORDER_DETAIL_LINE: {
                return new OrderLineCell(jsonObject);
            }
            case ORDER_DETAIL_PAYMENT: {
                return new OrderPaymentCell(jsonObject);
            }
            case ORDER_DETAIL_PRODUCT_ITEM: {
                return new OrderProductItemCell(jsonObject);
            }
            case ORDER_DETAIL_SELLER_INFO: {
                return new OrderSellerInfoCell(jsonObject);
            }
            case ORDER_DETAIL_SHIPMENTS: {
                return new OrderShipmentsCell(jsonObject);
            }
            case ORDER_DETAIL_STATUS: {
                return new OrderStatusCell(jsonObject);
            }case ORDER_DETAIL_TRAVEL_COUPON_TITLE: {
                return new OrderTravelCouponTitleCell(jsonObject);
            }
            case ORDER_DETAIL_TRAVEL_ITEM: {
                return new OrderTravelItemCell(jsonObject);
            }
            case ORDER_DETAIL_TRAVEL_TITLE: {
                return new OrderTravelTitleCell(jsonObject);
            }
            // The travel cells come in title, coupon title, item, package and package-item kinds,
            // each with its own constant and class, so a package and its items are separate cells
            // in the list.
            case ORDER_DETAIL_TRAVEL_PACKAGE: {
                return new OrderTravelPackageCell(jsonObject);
            }
            case ORDER_DETAIL_TRAVEL_PACKAGE_ITEM: {
                return new OrderTravelPackageItemCell(jsonObject);
            }

            case ORDER_DETAIL_COMPENSATION_INFO: {
                return new OrderCompensationInfoCell(jsonObject);
            }

            case ORDER_DETAIL_SELLER_SERVICE: {
                return new OrderSellerServiceCell(jsonObject);
            }
            // The waiting-income list header is a class from this package, although its case sits
            // among the detail cases.
            case ORDER_WAIT_INCOME_LIST_HEADER: {
                return new OrderWaitIncomeListHeadCell(jsonObject);
            }
            // The two invoice variants use different classes from the pay package: A builds the
            // button-style invoice cell and B builds the normal one.
            case ORDER_DETAIL_INVOICE_INFO_A: {
                return new OrderDetailInvoiceBtnCell(jsonObject);
            }
            case ORDER_DETAIL_INVOICE_INFO_B: {
                return new OrderDetailInvoiceNormalCell(jsonObject);
            }
            case ORDER_DETAIL_WET_CHAT_PROMOTION: {
                return new OrderWeChatPromotionCell(jsonObject);
            }
            // Trade warnings and logistics notices are separate constants. A logistics notice is
            // shown with the yellow warning cell instead of the plain warning cell.
            case ORDER_DETAIL_TRADE_WARNING:{
                return new OrderWarningCell(jsonObject);
            }
            case ORDER_DETAIL_LOGISTICS_NOTICE:{
                return new OrderYellowWarningCell(jsonObject);
            }
            case ORDER_DETAIL_COUPON:{
                return new OrderCouponCell(jsonObject);
            }
            case ORDER_POST: {
                return new OrderPostCell(jsonObject);
            }
            case ORDER_INDICATOR: {
                return new OrderIndicatorCell(jsonObject);
            }
            // The mixed-case ORDER_Empty constant builds the comment empty cell.
            case ORDER_Empty: {
                return new OrderCommentEmptyCell(jsonObject);
            }

            case ORDER_SELL_AND_BUYER_VIEW: {
                return new OrderSellerAndBuyerViewCell(jsonObject);
            }
            // An address-change application is shown through the change-address result cell.
            case ORDER_DETAIL_ADDRESS_CHANGE_APPLY_VIEW: {
                return new OrderChangeAdressResultCell(jsonObject);
            }
            case ORDER_DETAIL_CMS_GROUP_VIEW: {
                return new OrderDetailCmsGroupCell(jsonObject);
            }
            case ORDER_BALANCE_HEAD: {
                return new OrderBalanceHeadCell(jsonObject);
            }
            case ORDER_DEPOSIT_STAGE: {
                return new OrderDepositStageCell(jsonObject);
            }
            case ORDER_DETAIL_PRE_SALE_ITEM: {
                return new OrderDetailPreSaleItemCell(jsonObject);
            }
            case ORDER_DETAIL_INSURANCE_VIEW: {
                return new OrderDetailInsuranceItemCell(jsonObject);
            }
            case ORDER_DETAIL_SUPPLY: {
                return new OrderSupplyCell(jsonObject);
            }
            case ORDER_DETAIL_SAFE_TO_BUY: {
              return new OrderSafeToBuyCell(jsonObject);
            }
            // The three pay constants, one of them spelled Pay_, build pay-package cells, so pay
            // cells can appear in the same cell list as order cells.
            case PAY_PRODUCT_TITLE_FIGURE: {
                return new PayProductTitleFigureCell(jsonObject);
            }
            case Pay_PRODUCT_TOTAL_EXPANSE_VIEW: {
                return new PayProductTotalExpanseCell(jsonObject);
            }
            case PAY_CARD_USED_TIPS: {
                return new PayCardUsedTipsCell(jsonObject);
            }
            case ORDER_TAX_INFO: {
                return new OrderTaxCell(jsonObject);
            }
            case ORDER_DETAIL_TOP_NOTICE: {
                return new OrderDetailTopNoticeCell(jsonObject);
            }
            case ORDER_DETAIL_BUYER_MESSAGE: {
                return new OrderBuyerMessageCell(jsonObject);
            }
            case ORDER_DETAIL_AGENT_SERVICE: {
                return new OrderDetailAgentServiceCell(jsonObject);
            }
            // Constants without a case land here and reach the final return, producing null
            // instead of a placeholder cell.
            default: {
            }
        }
        return null;
    }
}
