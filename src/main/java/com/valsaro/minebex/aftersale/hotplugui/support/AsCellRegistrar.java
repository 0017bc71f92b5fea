/*
 * Binds each after-sale cell class to the factory that builds its view, calling register once per
 * pair on the ViewTypeRegister passed to handle. These pairs link the parsed cell objects to their
 * views on screen: a cell subclass with no line here gets no view factory from this registrar.
 * Each call creates new factory instances, and the class keeps no state of its own, so handle can
 * run again with another handler.
 */
package com.valsaro.minebex.aftersale.hotplugui.support;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsInfoImgCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsOnlineServiceCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsProductCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsRecipientsCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsRefundInfoTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsSeparatorCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsSingleButtonCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagBottomBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagCommonTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagDoubleButtonCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagEvaluationCheckCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagLineCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMailCodeButtonCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMiddleBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagRefundDetailCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialColorTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubAddressTitleCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBottomBlankCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubInfoTextCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubLineCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubNamePhoneCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundCodeCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundTitleCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubSidyCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleTimerCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTopStatusCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimeLineCell;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimerTextCell;
import com.valsaro.minebex.aftersale.hotplugui.view.AsInfoImgView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsOnlineServiceView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsProductView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsRecipientsView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsRefundInfoTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsSeparatorView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsSingleButtonView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagBackMoneyViewHolder;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagBottomBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagCommonTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagDoubleButtonView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagEvaluationCheckView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagMailCodeButtonView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagMiddleBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagRefundDetailView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagSpecialColorTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagTitleTimerViewHolder;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTagTitleView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTimeLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTimerTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.AsTopStatusView;
import com.valsaro.minebex.aftersale.hotplugui.view.SpecialTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubAddressTitleView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubBottomBlankView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubInfoTextView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubLineView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubNamePhoneView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubRefundCodeView;
import com.valsaro.minebex.aftersale.hotplugui.view.SubRefundTitleView;
import com.valsaro.minebex.hbhotplugui.core.ViewTypeRegistrar;
import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegister;

/**
 * Final and stateless; its only task is the handle callback that ViewTypeRegistrar requires.
 */
public final class AsCellRegistrar implements ViewTypeRegistrar {
    /**
     * Registers 31 distinct cell classes, each with one factory, and each cell class imported
     * above appears exactly once, so a new cell type needs one import pair and one new line here.
     */
    @Override
    public final void handle(ViewTypeRegister handler) {
        // The first block pairs each AsXxxCell with the nested Creator of the AsXxxView of the
        // same name, except AsProductCell, whose view supplies a nested Factory.
        handler.register(AsInfoImgCell.class, new AsInfoImgView.Creator());
        handler.register(AsOnlineServiceCell.class, new AsOnlineServiceView.Creator());
        handler.register(AsProductCell.class, new AsProductView.Factory());
        handler.register(AsRecipientsCell.class, new AsRecipientsView.Creator());
        handler.register(AsRefundInfoTextCell.class, new AsRefundInfoTextView.Creator());
        handler.register(AsTagBottomBlankCell.class, new AsTagBottomBlankView.Creator());
        handler.register(AsTagCommonTextCell.class, new AsTagCommonTextView.Creator());
        // Factory class names differ by view (Creator, Factory, or a long name such as
        // AsTagLineViewFactory); register accepts any of them, so the view's own nested class sets
        // the name used.
        handler.register(AsTagLineCell.class, new AsTagLineView.AsTagLineViewFactory());
        handler.register(AsTagMiddleBlankCell.class, new AsTagMiddleBlankView.AsTagMiddleBlankViewFactory());
        // AsTagSpecialTextCell is drawn by SpecialTextView, which drops the AsTag prefix, while
        // the special-color variant on the next line keeps a view of matching name.
        handler.register(AsTagSpecialTextCell.class, new SpecialTextView.Factory());
        handler.register(AsTagSpecialColorTextCell.class, new AsTagSpecialColorTextView.AsTagSpecialColorTextViewFactory());
        // The AsTagSub cells map to Sub-prefixed views without the AsTag part, each through a
        // nested Factory.
        handler.register(AsTagSubAddressTitleCell.class, new SubAddressTitleView.Factory());
        handler.register(AsTagSubBlankCell.class, new SubBlankView.Factory());
        handler.register(AsTagSubBottomBlankCell.class, new SubBottomBlankView.Factory());
        handler.register(AsTagSubInfoTextCell.class, new SubInfoTextView.Factory());
        handler.register(AsTagSubLineCell.class, new SubLineView.Factory());
        handler.register(AsTagSubNamePhoneCell.class, new SubNamePhoneView.Factory());
        handler.register(AsTagSubRefundCodeCell.class, new SubRefundCodeView.Factory());
        handler.register(AsTagSubRefundTitleCell.class, new SubRefundTitleView.Factory());
        handler.register(AsTagTitleCell.class, new AsTagTitleView.Factory());
        // The title-timer cell is paired with a view holder's factory rather than a class named as
        // a view.
        handler.register(AsTagTitleTimerCell.class, new AsTagTitleTimerViewHolder.Factory());
        handler.register(AsTimeLineCell.class, new AsTimeLineView.Factory());
        handler.register(AsTimerTextCell.class, new AsTimerTextView.Factory());
        handler.register(AsTagMailCodeButtonCell.class, new AsTagMailCodeButtonView.AsTagMailCodeButtonViewFactory());
        // AsTagSubSidyCell is paired with AsTagBackMoneyViewHolder, whose name does not follow the
        // cell's, so trace this cell's view from this line.
        handler.register(AsTagSubSidyCell.class, new AsTagBackMoneyViewHolder.ViewHolderFactory());
        handler.register(AsTagEvaluationCheckCell.class, new AsTagEvaluationCheckView.Factory());
        // AsTagTopStatusCell maps to AsTopStatusView, again with no Tag part in the view name.
        handler.register(AsTagTopStatusCell.class, new AsTopStatusView.Factory());
        handler.register(AsTagRefundDetailCell.class, new AsTagRefundDetailView.Creator());
        // The last three pairs cover the separator and the single- and double-button cells defined
        // in this package.
        handler.register(AsSeparatorCell.class, new AsSeparatorView.Creator());
        handler.register(AsSingleButtonCell.class, new AsSingleButtonView.AsSingleButtonViewFactory());
        handler.register(AsTagDoubleButtonCell.class, new AsTagDoubleButtonView.AsTagDoubleButtonViewFactory());

    }
}
