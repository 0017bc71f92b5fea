/*
 * Renders a deposit-reminder phone row: a label on the left and an editable number on the right,
 * both filled from a DepositReminderTelCell. The Factory builds the holder, inflates it through
 * createView and tags the view with it, and bind then copies the cell's label data into the views.
 * When the hosting activity's current fragment is a PayNewFragment, each edit is passed to that
 * fragment through setPayType. Leaving the field with a changed trimmed number calls payTrade on
 * the activity, and savedTel records that number so that a later focus loss with the same number
 * does nothing.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.PayNewFragment;
import com.valsaro.minebex.pay.hotplugui.cell.DepositReminderTelCell;
import com.valsaro.minebex.utils.ViewBindings;

/**
 * 订金提醒手机号
 */
public final class DepositReminderTelViewHolder extends RadiusCellHolder {
    private ViewGroup rootView;
    private View containerView;
    private TextView leftLabel;
    EditText telInput;

    private DepositReminderTelCell telCell;

    /**
     * Last number the holder knows about, starting empty; it is set from the cell on bind and
     * refreshed after each payTrade call, and focus loss compares against it.
     */
    String savedTel = "";

    public DepositReminderTelViewHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        // Returns the inner container rather than the root, so it is null until onCreateView has
        // run.
        return containerView;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The root is cast to ViewGroup, so the layout's top element must be one; attach is false
        // so the caller places the view.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pay_ui_deposit_reminder_tel_cell, parent, false);

        leftLabel = rootView.findViewById(R.id.tv_left);
        telInput = rootView.findViewById(R.id.et_tel);

        containerView = rootView.findViewById(R.id.rl_cell_container);

        return rootView;
    }

    @Override
    public boolean bind(Object data) {
        // An argument that is not an ItemCell throws ClassCastException here, while null passes
        // through and is rejected in bindTelCell.
        ItemCell cell = (ItemCell) data;
        return bindTelCell(cell);
    }

    private boolean bindTelCell(ItemCell cell) {
        if (cell == null) {
            return false;
        }

        if (!(cell instanceof DepositReminderTelCell)) {
            return false;
        }

        telCell = (DepositReminderTelCell) cell;
        final DepositReminderTelCell.LabelInfo leftLabelInfoleftLabelInfo = telCell.getLabelInfoLeft();
        if (leftLabelInfoleftLabelInfo != null) {
            leftLabel.setText(leftLabelInfoleftLabelInfo.text);
            ViewBindings.setTextColor(leftLabel, leftLabelInfoleftLabelInfo.color);
        }
        final DepositReminderTelCell.LabelInfo rightLabelInfo = telCell.getLabelInfoRight();
        if (rightLabelInfo != null) {
            telInput.setText(rightLabelInfo.text);
            ViewBindings.setTextColor(telInput, rightLabelInfo.color);
            // savedTel only changes when the cell carries text, so a null right text keeps the
            // earlier value for the focus-loss comparison.
            if (rightLabelInfo.text != null) {
                savedTel = rightLabelInfo.text;
            }
        }

        // The cast requires the holder to have been created with a PayNewActivity context; any
        // other Context throws before the null check.
        final PayNewActivity activity = (PayNewActivity) context;
        if (null != activity) {
            Fragment currentFragment = activity.fragmentSwitcher.getFragment(activity.fragmentSwitcher.currentTag);
            if (currentFragment != null && currentFragment instanceof PayNewFragment) {
                final PayNewFragment payFragment = (PayNewFragment) currentFragment;
                telInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Sends the whole current text, untrimmed, after every change, so each
                        // typed character reaches the fragment.
                        payFragment.setPayType(telInput.getText().toString());
                    }
                });
                telInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Example: savedTel is "13800000000" and the field reads " 13800000001 ";
                        // the trimmed text differs, so payTrade runs once and savedTel becomes
                        // "13800000001".
                        if (!hasFocus && rightLabelInfo != null) {
                            if (!TextUtils.equals(telInput.getText().toString().trim(), savedTel)) {
                                activity.payTrade();
                                savedTel = telInput.getText().toString().trim();
                            }
                        }
                    }
                });
            }
        }

        // Returns false on every path, whether or not the cell was applied.
        return false;
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            DepositReminderTelViewHolder holder = new DepositReminderTelViewHolder(context);
            final View view = holder.createView(parent);

            view.setTag(holder);

            return view;
        }
    }
}
