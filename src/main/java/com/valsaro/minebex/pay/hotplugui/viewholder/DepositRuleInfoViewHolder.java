/*
 * Shows a deposit-rule row with a label, a loaded tip icon and a checkbox for agreeing to the
 * rule. Tapping the icon opens a DepositRulerDialog with the cell's rule, and the dialog's button
 * ticks the checkbox. On bind the checkbox takes the checked state held in the current
 * PayNewFragment's depositRuleEvent. Every later change of the box posts a new
 * AgreementCheckRunnable on the default EventBus, which is how subscribers learn the state.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.PayNewFragment;
import com.valsaro.minebex.pay.hotplugui.cell.DepositRuleInfoCell;
import com.valsaro.minebex.pay.view.DepositRulerDialog;
import com.valsaro.minebex.utils.ViewBindings;

import de.greenrobot.event.EventBus;

/**
 * 订金规则etc信息
 */
public final class DepositRuleInfoViewHolder extends RadiusCellHolder {
    private View rootView;
    private View containerView;
    private TextView leftLabel;
    private ImageView tipIcon;
    CheckBox ruleCheckBox;

    private DepositRuleInfoCell ruleCell;
    /**
     * Built lazily on the first icon tap and reused afterwards, so it keeps showing the rule from
     * the bind that was active at that first tap.
     */
    DepositRulerDialog rulerDialog;

    public DepositRuleInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        return containerView;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_deposit_ruler_info_cell, parent, false);

        containerView = rootView.findViewById(R.id.rl_cell_container);
        leftLabel = rootView.findViewById(R.id.tv_left);
        tipIcon = rootView.findViewById(R.id.iv_tip);
        ruleCheckBox = rootView.findViewById(R.id.cb_ruler);

        return rootView;
    }

    @Override
    public boolean bind(Object data) {
        ItemCell cell = (ItemCell) data;
        return bindCell(cell);
    }

    private boolean bindCell(ItemCell cell) {
        if (cell == null) {
            return false;
        }

        if (!(cell instanceof DepositRuleInfoCell)) {
            return false;
        }

        ruleCell = (DepositRuleInfoCell) cell;

        final DepositRuleInfoCell.LeftLabelInfo leftLabelInfo = ruleCell.getLabelInfoLeft();
        if (leftLabelInfo != null) {
            ViewBindings.setText(leftLabel, leftLabelInfo.mText);
            ViewBindings.setTextColor(leftLabel, leftLabelInfo.mColor);
            // The image is requested through the application context, and placeholderRes is set on
            // this request before into() so the placeholder drawable applies to the tip icon.
            ImageRequest request = ImageLoader.with(MinebexApp.getApplication())
                    .load(leftLabelInfo.mIcon);
            request.placeholderRes = R.drawable.ic_pay_more_info_tip;
            request.into(tipIcon);
        }
        final DepositRuleInfoCell.RightLabelInfo labelInfoRight = ruleCell.getLabelInfoRight();
        // The click listener is set only when a rule exists; otherwise any listener set by an
        // earlier bind stays on the icon.
        if (labelInfoRight != null && null != labelInfoRight.mRule) {
            tipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rulerDialog == null) {
                        rulerDialog = new DepositRulerDialog(context, labelInfoRight.mRule, new DepositRulerDialog.OnBtnClickListener() {
                            @Override
                            public void onBtnClick() {
                                // Ticking the box here also fires the checked-change listener set
                                // in bindCell, so the dialog's button posts the agreed state too.
                                ruleCheckBox.setChecked(true);
                            }
                        });
                    }
                    rulerDialog.show();
                }
            });
        }

        // 同步已保存的勾选状态
        if (context instanceof PayNewActivity) {
            // Restores the state the fragment last recorded, so a rebound or recreated row shows
            // the same tick as before.
            PayNewActivity activity = (PayNewActivity) context;
            if (null != activity) {
                Fragment currentFragment = activity.fragmentSwitcher.getFragment(activity.fragmentSwitcher.currentTag);
                if (currentFragment != null && currentFragment instanceof PayNewFragment) {
                    DepositRuleInfoCell.AgreementCheckRunnable depositRuleEvent = ((PayNewFragment) currentFragment).depositRuleEvent;
                    if (null != depositRuleEvent) {
                        // With no depositRuleEvent on the fragment yet, the box keeps whatever
                        // state it already had.
                        ruleCheckBox.setChecked(depositRuleEvent.checked);
                    }
                }
            }
        }
        // Captured so that the anonymous listener reads the checkbox through this holder.
        final DepositRuleInfoViewHolder holder = this;
        ruleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Posts the box's current state, which equals isChecked, on each change, including
                // changes made by the dialog button or by the restore above.
                EventBus.getDefault().post(new DepositRuleInfoCell.AgreementCheckRunnable(holder.ruleCheckBox.isChecked()));
            }
        });

        return false;
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            DepositRuleInfoViewHolder holder = new DepositRuleInfoViewHolder(context);
            final View view = holder.createView(parent);

            view.setTag(holder);

            return view;
        }
    }
}
