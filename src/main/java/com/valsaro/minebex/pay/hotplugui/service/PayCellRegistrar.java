/*
 * Pairs cell classes with the view-holder factories that draw them, inside a ViewTypeRegister it
 * is handed. handle is the single entry point and makes one register call per cell class, 28 in
 * all, each with a fresh Factory instance. The keys are classes, not PayCellType values, so every
 * description PayCellFactory maps to the same class shares that class's holder. Pairings do not
 * follow names; for instance PayTypesSectionCell is drawn by PayThirdMethodViewHolder.
 */
package com.valsaro.minebex.pay.hotplugui.service;

import com.valsaro.minebex.hbhotplugui.core.ViewTypeRegistrar;
import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegister;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityContentCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityTitleCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHeaderCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHighLightTextCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailNormalTextCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailPriceHeaderCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailPriceNormalTextCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberImgCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayLineCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMemberCardCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMemberUseCardCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodCouponCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodFansWelfare;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodOtherCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodToBeSellerCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayOrderTitleCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayPdtNumCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseHighlightCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalPayCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMailCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMessageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayReturnBackCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTypesSectionCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayUserAgreementCell;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayFansWelfareViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayPointViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayMethodToBeSellerHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayOrderTitleHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayPdtNumHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayProductExpenseHighlightHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ProductExpenseNormalPayHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ProductExpenseNormalHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ProductInfoHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ProductMailHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ProductMessageHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ReturnBackHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayUserAgreementViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayActivityContentViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayActivityTitleViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayAddressViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayFailHeaderViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayFailHighLightTextViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayFailNormalTextViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayNotSupportBalanceViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayIdNumberImgViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.OverseaIdCellHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayLineCellHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.MemberCardCellHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.MemberUseCardCellHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.MethodCouponCellHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayThirdMethodViewHolder;

/**
 * Stateless and final; the only work happens inside handle.
 */
public final class PayCellRegistrar implements ViewTypeRegistrar {
	
	/**
	 * Registers all pairings in one pass on the registry it is given and keeps no reference to it
	 * afterwards; one holder factory type may back more than one cell class.
	 */
	@Override
	public final void handle(ViewTypeRegister registry) {
		// PayTypesSectionCell is built for the pay_types_section description and is drawn by
		// PayThirdMethodViewHolder.
		registry.register(PayTypesSectionCell.class, new PayThirdMethodViewHolder.Factory());
		registry.register(PayProductMessageCell.class, new ProductMessageHolder.Factory());
		registry.register(PayProductMailCell.class, new ProductMailHolder.Factory());
        registry.register(PayProductInfoCell.class, new ProductInfoHolder.Factory());
        registry.register(PayProductExpenseNormalCell.class, new ProductExpenseNormalHolder.Factory());
        registry.register(PayProductExpenseNormalPayCell.class, new ProductExpenseNormalPayHolder.Factory());
        registry.register(PayProductExpenseHighlightCell.class, new PayProductExpenseHighlightHolder.Factory());
        // PayOrderTitleCell is built by PayCellFactory for the product section header and for both
        // the fail-price and right-now-price header descriptions, so this one entry covers all
        // three rows.
        registry.register(PayOrderTitleCell.class, new PayOrderTitleHolder.Factory());
        // PayMethodOtherCell, built for pay_other_type rows, uses PayPointViewHolder.
        registry.register(PayMethodOtherCell.class, new PayPointViewHolder.Factory());
        registry.register(PayMethodCouponCell.class, new MethodCouponCellHolder.Factory());
        registry.register(PayLineCell.class, new PayLineCellHolder.Factory());
        // The ID number cell pairs with OverseaIdCellHolder; its image variant on the next line
        // has its own holder.
        registry.register(PayIdNumberCell.class, new OverseaIdCellHolder.Factory());
        registry.register(PayIdNumberImgCell.class, new PayIdNumberImgViewHolder.Factory());
        // PayFailPriceNormalTextCell and PayFailNormalTextCell, registered further down, both use
        // PayFailNormalTextViewHolder, each through its own Factory instance.
        registry.register(PayFailPriceNormalTextCell.class, new PayFailNormalTextViewHolder.Factory());
        // PayFailPriceHeaderCell is drawn by PayNotSupportBalanceViewHolder, a pairing the names
        // do not suggest.
        registry.register(PayFailPriceHeaderCell.class, new PayNotSupportBalanceViewHolder.Factory());
        registry.register(PayFailHeaderCell.class, new PayFailHeaderViewHolder.Factory());
        registry.register(PayAddressCell.class, new PayAddressViewHolder.Factory());
        registry.register(PayActivityTitleCell.class, new PayActivityTitleViewHolder.Factory());
        registry.register(PayActivityContentCell.class, new PayActivityContentViewHolder.Factory());
        registry.register(PayMemberCardCell.class, new MemberCardCellHolder.Factory());
        registry.register(PayFailNormalTextCell.class, new PayFailNormalTextViewHolder.Factory());
        // PayFailHighLightTextCell serves both the fail-price and right-now-price highlight
        // descriptions, so both rows share this holder.
        registry.register(PayFailHighLightTextCell.class, new PayFailHighLightTextViewHolder.Factory());
        registry.register(PayReturnBackCell.class, new ReturnBackHolder.Factory());
        registry.register(PayMemberUseCardCell.class, new MemberUseCardCellHolder.Factory());
        registry.register(PayPdtNumCell.class, new PayPdtNumHolder.Factory());
        registry.register(PayUserAgreementCell.class, new PayUserAgreementViewHolder.Factory());
        // PayMethodToBeSellerCell is created for both pay_open_shop_promotion_info and
        // pay_invoice_info, so invoice rows are drawn by PayMethodToBeSellerHolder too.
        registry.register(PayMethodToBeSellerCell.class,new PayMethodToBeSellerHolder.Factory());
        // PayMethodFansWelfare covers the fans-coupon row and the older invite coupon bag row, so
        // both use PayFansWelfareViewHolder.
        registry.register(PayMethodFansWelfare.class,new PayFansWelfareViewHolder.Factory());
	}

}
