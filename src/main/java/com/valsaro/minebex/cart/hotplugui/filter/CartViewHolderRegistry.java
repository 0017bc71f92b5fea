/*
 * Tells the view-type register which factory builds the view for each cart cell class. This
 * includes the divider cells that CartCellFilter inserts and two cell types from the pay package.
 * Each factory creates its holder, has the holder build the view, and tags the view with the
 * holder. handle keeps no state of its own and makes one register call per class, eighteen in all.
 */
package com.valsaro.minebex.cart.hotplugui.filter;

import com.valsaro.minebex.cart.hotplugui.cell.BeidianBundleDividerLineCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartActionCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartCouponCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartDeleteInvalidCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartDoubleCommissionCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartOverseaWarningCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductInvalidCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductPreCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartSummaryCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipDividerLineCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTopCell;
import com.valsaro.minebex.cart.hotplugui.product.BeidianBundleDividerLineViewHolder;
import com.valsaro.minebex.cart.hotplugui.product.CartActionViewHolder;
import com.valsaro.minebex.cart.hotplugui.product.CartCouponViewHolder;
import com.valsaro.minebex.cart.hotplugui.product.CartDeleteInvalidViewHolder;
import com.valsaro.minebex.cart.hotplugui.product.CartOverseaWarningViewHolder;
import com.valsaro.minebex.cart.hotplugui.product.CartProductViewHolder;
import com.valsaro.minebex.cart.hotplugui.product.CartShopHolder;
import com.valsaro.minebex.cart.hotplugui.product.CartSummaryHolder;
import com.valsaro.minebex.cart.hotplugui.product.CartTipDividerLineHolder;
import com.valsaro.minebex.cart.hotplugui.product.CartTipHolder;
import com.valsaro.minebex.cart.hotplugui.product.CartTopHolder;
import com.valsaro.minebex.cart.hotplugui.product.DoubleCommissionHolder;
import com.valsaro.minebex.cart.hotplugui.product.InvalidProductHolder;
import com.valsaro.minebex.cart.hotplugui.product.ItemDividerLineWithBlankViewHolder;
import com.valsaro.minebex.cart.hotplugui.product.PreProductHolder;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineWithBlankCell;
import com.valsaro.minebex.hbhotplugui.core.ViewTypeRegistrar;
import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegister;
import com.valsaro.minebex.hbhotplugui.viewholder.ItemDividerViewHolder;
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleCardUsageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayLineCell;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayDoubleCardUsageViewHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayLineCellHolder;

public final class CartViewHolderRegistry implements ViewTypeRegistrar {
    /**
     * Every call pairs a cell class with a newly created factory instance, so each run of handle
     * creates new factories.
     */
    @Override
    public final void handle(ViewTypeRegister register) {
        // CartCellFilter has no rule for the top cell, so it reaches this factory unchanged.
        register.register(CartTopCell.class, new CartTopHolder.CartTopHolderFactory());
        register.register(CartTipCell.class, new CartTipHolder.CartTipHolderFactory());
        register.register(CartShopCell.class, new CartShopHolder.CartShopHolderFactory());
        register.register(CartActionCell.class, new CartActionViewHolder.CartActionViewHolderFactory());
        register.register(CartProductCell.class, new CartProductViewHolder.CartProductViewHolderFactory());
        // Invalid and pre product cells get holders of their own, separate from the normal product
        // holder registered just above.
        register.register(CartProductInvalidCell.class, new InvalidProductHolder.InvalidProductFactory());
        register.register(CartProductPreCell.class, new PreProductHolder.PreProductFactory());
        register.register(CartCouponCell.class, new CartCouponViewHolder.CartCouponViewHolderFactory());
        register.register(CartSummaryCell.class, new CartSummaryHolder.CartSummaryHolderFactory());
        register.register(CartOverseaWarningCell.class, new CartOverseaWarningViewHolder.CartOverseaWarningViewHolderFactory());
        // The tip divider that CartCellFilter puts between adjacent tips is rendered through this
        // factory.
        register.register(CartTipDividerLineCell.class, new CartTipDividerLineHolder.CartTipDividerLineHolderFactory());
        // Both generic divider cell types come from the shared hot-plug package, but only the
        // blank variant uses a holder from the cart package.
        register.register(ItemDividerLineCell.class, new ItemDividerViewHolder.Factory());
        register.register(ItemDividerLineWithBlankCell.class, new ItemDividerLineWithBlankViewHolder.ItemDividerLineWithBlankViewHolderFactory());
        // Bundle dividers are the cells CartCellFilter inserts around shops, summaries, warnings
        // and the invalid section.
        register.register(BeidianBundleDividerLineCell.class, new BeidianBundleDividerLineViewHolder.BeidianBundleDividerLineViewHolderFactory());
        // Double-commission cells are among those filterTipCells keeps.
        register.register(CartDoubleCommissionCell.class, new DoubleCommissionHolder.Factory());
        // Both pay cell types are rendered with holders from the pay package.
        register.register(PayLineCell.class, new PayLineCellHolder.Factory());
        register.register(PayDoubleCardUsageCell.class, new PayDoubleCardUsageViewHolder.Factory());
        // The delete-invalid header, which CartCellFilter always precedes with a bundle divider.
        register.register(CartDeleteInvalidCell.class, new CartDeleteInvalidViewHolder.CartDeleteInvalidViewHolderFactory());
    }
}
