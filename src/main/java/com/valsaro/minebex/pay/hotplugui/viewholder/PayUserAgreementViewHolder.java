/*
 * Shows the pay user-agreement row: a title whose row tap dispatches the cell's click event, and a
 * checkbox whose state is broadcast as AgreementCheckTask events on the default EventBus. Creating
 * the view forces the box off and posts false, so subscribers start from not agreed each time a
 * holder is inflated. bind then sets the title and the tap handler and attaches the checkbox
 * listener, which posts every later change.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayUserAgreementCell;
import com.valsaro.minebex.utils.ViewBindings;

import de.greenrobot.event.EventBus;

public final class PayUserAgreementViewHolder extends RadiusCellHolder {
    private View containerView;

    private TextView titleView;
    private CheckBox agreeCheckBox;

    /**
     * Read by the click listener at tap time, so a tap uses the cell from the latest bind.
     */
    PayUserAgreementCell agreementCell;

    public PayUserAgreementViewHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        // Returns the clickable container found in onCreateView, which is null before inflation.
        return containerView;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_pay_user_agreement_card, parent, false);
        containerView = itemView.findViewById(R.id.rl_pay_clubcard);
        titleView = itemView.findViewById(R.id.tv_pay_clubcard_title);
        agreeCheckBox = itemView.findViewById(R.id.user_agree_cb);

        //强制非同意状态
        agreeCheckBox.setChecked(false);
        // No listener is attached yet at this point, so this explicit post is what tells
        // subscribers the box starts unchecked.
        EventBus.getDefault().post(new PayUserAgreementCell.AgreementCheckTask(false));
        return itemView;
    }

    @Override
    public boolean bind(Object data) {
        ItemCell cell = (ItemCell) data;
        // instanceof also rejects null, leaving the views unchanged and returning false.
        if (!(cell instanceof PayUserAgreementCell)) {
            return false;
        }
        agreementCell = (PayUserAgreementCell) cell;
        ViewBindings.setText(titleView, agreementCell.getTitle());
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cell without a click event makes the row tap do nothing.
                if (agreementCell.getClickEvent() != null) {
                    EventCenter.dispatch(context, agreementCell.getClickEvent());
                }
            }
        });
        //设置同意协议checkbox状态监听
        ageeCheckBoxSetListener();
        return false;
    }

    //设置同意协议checkbox状态监听
    private void ageeCheckBoxSetListener() {
        // Setting the listener replaces any earlier one, so after repeated binds each change still
        // posts exactly one event.
        agreeCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //发送勾选状态事件
                EventBus.getDefault().post(new PayUserAgreementCell.AgreementCheckTask(isChecked));
            }
        });
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PayUserAgreementViewHolder holder = new PayUserAgreementViewHolder(context);
            final View view = holder.createView(parent);

            view.setTag(holder);

            return view;
        }
    }
}
