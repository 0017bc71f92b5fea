/*
 * Registers the view-holder factories for the order detail screen: each call to handle pairs one
 * cell class with a newly created factory for the holder that renders it. The table mixes cells
 * from the order detail, general order and pay packages, and several pairings do not match by
 * name, so read a cell's holder from this table rather than inferring it. The line cell and the
 * exception cell also appear in the list registrar with the same factory types, while the equity
 * status cell is paired with a different holder there.
 */
package com.valsaro.minebex.order.hotpotui.convert;

import com.valsaro.minebex.hbhotplugui.core.ViewTypeRegistrar;
import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegister;
import com.valsaro.minebex.order.hotpotui.cell.OrderDepositStageCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailAgentServiceCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailInsuranceItemCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailTopNoticeCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderEquityStatusCell;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderAddressChangeResultViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderAddressViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderBackMoneyViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderBaseInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderBrandTitleViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderBuyerMessageViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCertificateViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCompensationInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCompensationViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderCouponViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderDepositStageViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderExceptionViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderExpenseViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderFamilyInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderGotoServiceViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderLineViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderPaymentViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderPowerViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderShipmentViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderStatusViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderTravelCouponTitleViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderTravelInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderTravelPackageViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderTravelTitleViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderWarningViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderWeChatPromotionViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderYellowWarningViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.ProductItemViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.SafeToBuyViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.SellerAndBuyerViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.SellerInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.SellerServiceViewHolder;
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderProductItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSafeToBuyCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerAndBuyerViewCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerServiceCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderShipmentsCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderStatusCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelCouponTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderWarningCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderWeChatPromotionCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderYellowWarningCell;
import com.valsaro.minebex.order.hotpotui.viewholder.AgentServiceViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.CardUsedTipsViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.EquityStatusDetailViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.ExceptionCell;
import com.valsaro.minebex.order.hotpotui.viewholder.TopNoticeViewHolder;
import com.valsaro.minebex.pay.hotplugui.cell.OrderDetailInvoiceBtnCell;
import com.valsaro.minebex.pay.hotplugui.cell.OrderDetailInvoiceNormalCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayCardUsedTipsCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTitleFigureCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTotalExpanseCell;
import com.valsaro.minebex.pay.hotplugui.viewholder.OrderDetailInvoiceBtnViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.OrderDetailInvoiceNormalViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayProductTitleFigureViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayProductTotalExpanseViewHolder;

/**
 * Keeps no fields, so each handle call does the same registrations from scratch.
 */
public final class DetailHolderRegistrar implements ViewTypeRegistrar {
    /**
     * Makes forty register calls in a fixed sequence, each with a new factory object, so factory
     * instances are not shared between calls to handle or with the list registrar.
     */
    @Override
    public final void handle(ViewTypeRegister registry) {
        // Factory class names follow no single pattern (ViewHolderFactory, Factory, Creator, or a
        // bare Factory), so find each holder's factory by the nested class named on its line.
        registry.register(OrderAddressCell.class, new OrderAddressViewHolder.OrderAddressViewHolderFactory());
        registry.register(OrderBaseInfoCell.class, new OrderBaseInfoViewHolder.OrderBaseInfoViewHolderFactory());
        registry.register(OrderBrandTitleCell.class, new OrderBrandTitleViewHolder.OrderBrandTitleViewHolderFactory());
        registry.register(OrderCertificateCell.class, new OrderCertificateViewHolder.OrderCertificateViewHolderFactory());
        registry.register(OrderCompensationCell.class, new OrderCompensationViewHolder.OrderCompensationViewHolderFactory());
        registry.register(OrderExpenseCell.class, new OrderExpenseViewHolder.OrderExpenseFactory());
        registry.register(OrderGotoServiceCell.class, new OrderGotoServiceViewHolder.OrderGotoServiceFactory());
        // Uses the same OrderLineFactory type as the list registrar, so both screens render lines
        // with one holder class.
        registry.register(OrderLineCell.class, new OrderLineViewHolder.OrderLineFactory());
        registry.register(OrderPaymentCell.class, new OrderPaymentViewHolder.OrderPaymentFactory());
        // The product item cell is rendered by ProductItemViewHolder, which lacks the Order prefix
        // its cell has.
        registry.register(OrderProductItemCell.class, new ProductItemViewHolder.ProductItemFactory());
        registry.register(OrderSellerInfoCell.class, new SellerInfoViewHolder.SellerInfoFactory());
        // Shipment and status holders expose their factories as nested Creator classes rather than
        // Factory ones.
        registry.register(OrderShipmentsCell.class, new OrderShipmentViewHolder.OrderShipmentViewHolderCreator());
        registry.register(OrderStatusCell.class, new OrderStatusViewHolder.OrderStatusViewHolderCreator());
        registry.register(OrderTravelCouponTitleCell.class, new OrderTravelCouponTitleViewHolder.Factory());
        // The travel item cell is rendered by OrderTravelInfoViewHolder.
        registry.register(OrderTravelItemCell.class, new OrderTravelInfoViewHolder.Factory());
        // The travel package cell is rendered by OrderFamilyInfoViewHolder, not by the travel
        // package holder.
        registry.register(OrderTravelPackageCell.class, new OrderFamilyInfoViewHolder.Factory());
        // The travel package item cell, in turn, is the one rendered by
        // OrderTravelPackageViewHolder.
        registry.register(OrderTravelPackageItemCell.class, new OrderTravelPackageViewHolder.Factory());
        registry.register(OrderTravelTitleCell.class, new OrderTravelTitleViewHolder.Factory());
        registry.register(OrderCompensationInfoCell.class, new OrderCompensationInfoViewHolder.OrderCompensationInfoViewHolderFactory());
        registry.register(OrderSellerServiceCell.class, new SellerServiceViewHolder.SellerServiceFactory());
        // Invoice button and invoice normal cells come from the pay package, and so do their
        // holders.
        registry.register(OrderDetailInvoiceBtnCell.class, new OrderDetailInvoiceBtnViewHolder.Factory());
        registry.register(OrderDetailInvoiceNormalCell.class, new OrderDetailInvoiceNormalViewHolder.Factory());
        registry.register(OrderWeChatPromotionCell.class, new OrderWeChatPromotionViewHolder.Factory());
        registry.register(OrderWarningCell.class, new OrderWarningViewHolder.Factory());
        registry.register(OrderYellowWarningCell.class, new OrderYellowWarningViewHolder.Factory());
        registry.register(OrderCouponCell.class, new OrderCouponViewHolder.OrderCouponViewHolderFactory());
        registry.register(OrderSellerAndBuyerViewCell.class, new SellerAndBuyerViewHolder.SellerAndBuyerFactory());
        registry.register(OrderChangeAdressResultCell.class, new OrderAddressChangeResultViewHolder.OrderAddressChangeResultViewHolderFactory());
        // The CMS group cell is rendered by OrderPowerViewHolder; the names do not match, so
        // changes to how this cell is shown belong in that holder.
        registry.register(OrderDetailCmsGroupCell.class, new OrderPowerViewHolder.OrderPowerFactory());
        // The deposit stage cell lives in the general order cell package, but its holder is in the
        // detail holder package.
        registry.register(OrderDepositStageCell.class, new OrderDepositStageViewHolder.Factory());
        // The insurance item cell is rendered by OrderBackMoneyViewHolder.
        registry.register(OrderDetailInsuranceItemCell.class, new OrderBackMoneyViewHolder.OrderBackMoneyFactory());
        registry.register(OrderSafeToBuyCell.class, new SafeToBuyViewHolder.SafeToBuyFactory());
        // The detail variant of the equity status holder is used here. The list registrar pairs
        // the same cell class with EquityStatusViewHolder instead, so which holder shows depends
        // on which registrar filled the registry.
        registry.register(OrderEquityStatusCell.class, new EquityStatusDetailViewHolder.EquityStatusDetailViewHolderFactory());
        // ExceptionCell, imported from the general order holder package, is paired with the detail
        // package's exception holder, the same pairing the list registrar makes.
        registry.register(ExceptionCell.class, new OrderExceptionViewHolder.OrderExceptionViewHolderFactory());
        // Pay product title figure and total expense cells both use holders from the pay package.
        registry.register(PayProductTitleFigureCell.class, new PayProductTitleFigureViewHolder.Factory());
        registry.register(PayProductTotalExpanseCell.class, new PayProductTotalExpanseViewHolder.Factory());
        // The pay card-used tips cell is the one pay cell here whose holder comes from the order
        // holder package.
        registry.register(PayCardUsedTipsCell.class, new CardUsedTipsViewHolder.CardUsedTipsFactory());
        // The top notice cell, despite its Detail prefix, uses a holder from the general order
        // holder package rather than the detail one.
        registry.register(OrderDetailTopNoticeCell.class, new TopNoticeViewHolder.TopNoticeFactory());
        // The buyer message cell and its holder both come from the detail packages.
        registry.register(OrderBuyerMessageCell.class, new OrderBuyerMessageViewHolder.OrderBuyerMessageViewHolderFactory());
        // Agent service, like top notice, takes its holder from the general order holder package.
        registry.register(OrderDetailAgentServiceCell.class, new AgentServiceViewHolder.AgentServiceViewHolderFactory());
    }
}
