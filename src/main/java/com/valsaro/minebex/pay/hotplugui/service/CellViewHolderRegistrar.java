/*
 * Maps each pay-page cell model class to a factory that builds the Android view for that row, so a
 * hot-plug list can turn a cell object into a view. The single handle method receives a
 * ViewTypeRegister and calls register once for each pairing. The 51 cell classes in the list are
 * all distinct, so each appears exactly once. The registrar keeps no state and creates a fresh
 * factory object on every call. Where a cell name and a holder name do not match, the pairing
 * written here decides which view is used.
 */
package com.valsaro.minebex.pay.hotplugui.service;

import com.valsaro.minebex.cart.hotplugui.product.CartTipHolder;
import com.valsaro.minebex.hbhotplugui.core.ViewTypeRegistrar;
import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegister;
import com.valsaro.minebex.pay.hotplugui.cell.DepositReminderTelCell;
import com.valsaro.minebex.pay.hotplugui.cell.DepositRetainageCell;
import com.valsaro.minebex.pay.hotplugui.cell.DepositRuleInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityContentCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityTitleCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressNewCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayAllowanceCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayCardUsedTipsCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayCompileRedCouponCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleCardUsageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleComissionCell;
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
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodUseOtherPackage;
import com.valsaro.minebex.pay.hotplugui.cell.PayNewGuideBuyInviteCouponCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayOrderTitleCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayPdtNumCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayPresellSevenDayRefundHintCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductBuyerInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductBuyerInfoSelectCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseHighlightCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalPayCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMailCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMessageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTitleFigureCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTotalExpanseCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayReturnBackCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTipCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTitleTopBottomDescCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTopNoticeCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTopTipCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTypesSectionCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayUserAgreementCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayVipDiscountCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayVipExperienceCardCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayVipUpgradeCell;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayFansWelfareViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayPointViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayMethodToBeSellerHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayMethodUsePackageHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayNewGuideBuyInviteCouponHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayOrderTitleHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayPdtNumHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayPresellSevenDayRefundHintHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayProductBuyerInfoSelectViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayProductBuyerInfoViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayProductExpenseHighlightHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ProductExpenseNormalPayHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ProductExpenseNormalHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ProductInfoHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ProductMailHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ProductMessageHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayProductTitleFigureViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayProductTotalExpanseViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ReturnBackHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.NotSupportBalanceHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.TitleTopBottomDescHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayTopNoticeViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayThirdMethodViewHolder2;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayUserAgreementViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayVipDiscountViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.ExperienceCardViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayVipUpgradeViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.DepositReminderTelViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.DepositRetainageViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.DepositRuleInfoViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayDoubleCardUsageViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayDoubleComissionViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayActivityContentViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayActivityTitleViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayAddressNewViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayAddressViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayAllowanceViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayCardUsedTipsViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayRedCouponViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayFailHeaderViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayFailHighLightTextViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayFailNormalTextViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayNotSupportBalanceViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayTipViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayIdNumberImgViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.OverseaIdCellHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayLineCellHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.MemberCardCellHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.MemberUseCardCellHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.MethodCouponCellHolder;

/**
 * Final and stateless, so any instance behaves the same; what it registers depends only on the
 * register passed in.
 */
public final class CellViewHolderRegistrar implements ViewTypeRegistrar {
    @Override
    public final void handle(ViewTypeRegister viewTypeRegister) {
        // The top tip cell borrows the cart module's tip holder through its nested factory, so any
        // change to that cart holder also changes this pay row.
        viewTypeRegister.register(PayTopTipCell.class, new CartTipHolder.CartTipHolderFactory());
        // PayTipCell is drawn by NotSupportBalanceHolder, while PayFailPriceNormalTextCell further
        // down uses PayTipViewHolder, so holder names do not follow cell names.
        viewTypeRegister.register(PayTipCell.class, new NotSupportBalanceHolder.Factory());
        // The payment-type section uses the factory of PayThirdMethodViewHolder2. That class is
        // distinct from PayThirdMethodViewHolder in the same viewholder package, the holder that
        // looks up the coupon dialog.
        viewTypeRegister.register(PayTypesSectionCell.class, new PayThirdMethodViewHolder2.Factory());
        // The product rows each get their own holder: message, mail and info here, then the plain,
        // pay and highlighted expense lines.
        viewTypeRegister.register(PayProductMessageCell.class, new ProductMessageHolder.Factory());
        viewTypeRegister.register(PayProductMailCell.class, new ProductMailHolder.Factory());
        viewTypeRegister.register(PayProductInfoCell.class, new ProductInfoHolder.Factory());
        viewTypeRegister.register(PayProductExpenseNormalCell.class, new ProductExpenseNormalHolder.Factory());
        viewTypeRegister.register(PayProductExpenseNormalPayCell.class, new ProductExpenseNormalPayHolder.Factory());
        viewTypeRegister.register(PayProductExpenseHighlightCell.class, new PayProductExpenseHighlightHolder.Factory());
        viewTypeRegister.register(PayOrderTitleCell.class, new PayOrderTitleHolder.Factory());
        // The other-method cell is drawn by PayPointViewHolder. That holder shows a title, an
        // optional subtitle, an icon and a non-clickable check box, and posts its tap on the
        // EventBus.
        viewTypeRegister.register(PayMethodOtherCell.class, new PayPointViewHolder.Factory());
        viewTypeRegister.register(PayMethodUseOtherPackage.class, new PayMethodUsePackageHolder.Factory());
        viewTypeRegister.register(PayMethodCouponCell.class, new MethodCouponCellHolder.Factory());
        viewTypeRegister.register(PayLineCell.class, new PayLineCellHolder.Factory());
        // The ID-number cell uses OverseaIdCellHolder, and its image variant on the next line has
        // a separate holder.
        viewTypeRegister.register(PayIdNumberCell.class, new OverseaIdCellHolder.Factory());
        viewTypeRegister.register(PayIdNumberImgCell.class, new PayIdNumberImgViewHolder.Factory());
        // Both price rows of the failure view use holders named after other rows: the normal text
        // row gets PayTipViewHolder and the price header gets PayNotSupportBalanceViewHolder.
        viewTypeRegister.register(PayFailPriceNormalTextCell.class, new PayTipViewHolder.Factory());
        viewTypeRegister.register(PayFailPriceHeaderCell.class, new PayNotSupportBalanceViewHolder.Factory());
        // The remaining failure rows (header, normal text and highlighted text) use holders named
        // after their cells.
        viewTypeRegister.register(PayFailHeaderCell.class, new PayFailHeaderViewHolder.Factory());
        viewTypeRegister.register(PayAddressCell.class, new PayAddressViewHolder.Factory());
        viewTypeRegister.register(PayActivityTitleCell.class, new PayActivityTitleViewHolder.Factory());
        viewTypeRegister.register(PayActivityContentCell.class, new PayActivityContentViewHolder.Factory());
        viewTypeRegister.register(PayMemberCardCell.class, new MemberCardCellHolder.Factory());
        viewTypeRegister.register(PayFailNormalTextCell.class, new PayFailNormalTextViewHolder.Factory());
        viewTypeRegister.register(PayFailHighLightTextCell.class, new PayFailHighLightTextViewHolder.Factory());
        viewTypeRegister.register(PayReturnBackCell.class, new ReturnBackHolder.Factory());
        viewTypeRegister.register(PayMemberUseCardCell.class, new MemberUseCardCellHolder.Factory());
        viewTypeRegister.register(PayPdtNumCell.class, new PayPdtNumHolder.Factory());
        viewTypeRegister.register(PayUserAgreementCell.class, new PayUserAgreementViewHolder.Factory());
        viewTypeRegister.register(PayMethodToBeSellerCell.class, new PayMethodToBeSellerHolder.Factory());
        // The fans-welfare cell is drawn by PayFansWelfareViewHolder. Tapping that row can add
        // NewCustomersCouponDialog under the tag fun_dialog, which the third-method holder later
        // looks for.
        viewTypeRegister.register(PayMethodFansWelfare.class, new PayFansWelfareViewHolder.Factory());
        viewTypeRegister.register(PayNewGuideBuyInviteCouponCell.class, new PayNewGuideBuyInviteCouponHolder.Factory());
        // The three deposit cells (retainage, rule info and reminder telephone) each get a holder
        // named after them.
        viewTypeRegister.register(DepositRetainageCell.class, new DepositRetainageViewHolder.Factory());
        viewTypeRegister.register(DepositRuleInfoCell.class, new DepositRuleInfoViewHolder.Factory());
        viewTypeRegister.register(DepositReminderTelCell.class, new DepositReminderTelViewHolder.Factory());
        viewTypeRegister.register(PayCompileRedCouponCell.class, new PayRedCouponViewHolder.Factory());
        viewTypeRegister.register(PayPresellSevenDayRefundHintCell.class, new PayPresellSevenDayRefundHintHolder.Factory());
        viewTypeRegister.register(PayTitleTopBottomDescCell.class, new TitleTopBottomDescHolder.Factory());
        // PayAddressNewCell has a holder separate from the one used for PayAddressCell, so the two
        // address rows are built independently.
        viewTypeRegister.register(PayAddressNewCell.class, new PayAddressNewViewHolder.Factory());
        viewTypeRegister.register(PayProductTitleFigureCell.class, new PayProductTitleFigureViewHolder.Factory());
        viewTypeRegister.register(PayProductTotalExpanseCell.class, new PayProductTotalExpanseViewHolder.Factory());
        // The selectable and plain buyer-info cells are registered to two different holders rather
        // than sharing one.
        viewTypeRegister.register(PayProductBuyerInfoSelectCell.class, new PayProductBuyerInfoSelectViewHolder.Factory());
        viewTypeRegister.register(PayProductBuyerInfoCell.class, new PayProductBuyerInfoViewHolder.Factory());
        viewTypeRegister.register(PayDoubleComissionCell.class, new PayDoubleComissionViewHolder.Factory());
        viewTypeRegister.register(PayDoubleCardUsageCell.class, new PayDoubleCardUsageViewHolder.Factory());
        viewTypeRegister.register(PayVipDiscountCell.class, new PayVipDiscountViewHolder.Factory());
        // The VIP experience card cell is matched to ExperienceCardViewHolder, whose name drops
        // the Pay and Vip parts.
        viewTypeRegister.register(PayVipExperienceCardCell.class, new ExperienceCardViewHolder.Factory());
        viewTypeRegister.register(PayCardUsedTipsCell.class, new PayCardUsedTipsViewHolder.Factory());
        viewTypeRegister.register(PayAllowanceCell.class, new PayAllowanceViewHolder.Factory());
        viewTypeRegister.register(PayTopNoticeCell.class, new PayTopNoticeViewHolder.Factory());
        // This is the last pairing. A new cell type is added by appending another register call
        // and importing both its cell class and its holder class.
        viewTypeRegister.register(PayVipUpgradeCell.class, new PayVipUpgradeViewHolder.Factory());
    }
}
