/*
 * Renders the balance header. onCreateView caches the title, withdraw amount, usable-balance block
 * and pending-income views, and onBindCell copies the matching strings from an
 * OrderBalanceHeadCell into them. Tapping the usable-balance container runs WithdrawClickListener,
 * which reads the bound cell from this holder's package-visible field. The nested factory creates
 * the holder's view and tags it with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderBalanceHeadCell;

public final class BalanceHeadViewHolder extends CellViewHolder{

    /**
     * Latest bound cell. WithdrawClickListener reads its target on each tap, so a rebind changes
     * what the next tap uses.
     */
    OrderBalanceHeadCell cell;


    private TextView titleView;
    private TextView withdrawMoneyView;

    private RelativeLayout canUseContainer;
    private TextView canUseTitleView;
    private TextView canUseMoneyView;

    private TextView canUseTagView;

    private LinearLayout waitIncomeLayout;
    private TextView waitIncomeTitleView;
    private TextView waitIncomeView;

    public BalanceHeadViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // Inflates with the parent's context, unlike holders that use their own. The parent only
        // supplies layout params; attachToRoot is false, so the view is not attached here.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_order_balance_header_view, parent, false);

        titleView = view.findViewById(R.id.tv_title);
        withdrawMoneyView = view.findViewById(R.id.tv_money_left);
        canUseContainer = (RelativeLayout) view.findViewById(R.id.rl_can_use);
        canUseMoneyView = view.findViewById(R.id.tv_can_use_money);
        canUseTitleView = view.findViewById(R.id.tv_can_use_title);
        canUseTagView = view.findViewById(R.id.tv_can_use_tag);
        waitIncomeLayout = (LinearLayout) view.findViewById(R.id.ll_wait_income);
        waitIncomeView = view.findViewById(R.id.tv_wait_income);
        waitIncomeTitleView = view.findViewById(R.id.tv_wait_income_title);
        return view;
    }

    @Override
    public final boolean onBindCell(Object cellModel) {
        // Data that is not an ItemCell throws ClassCastException at this cast. Null or a different
        // ItemCell subtype fails the instanceof check and leaves every view as it was.
        ItemCell itemModel = (ItemCell) cellModel;
        if (itemModel instanceof OrderBalanceHeadCell){
            cell = (OrderBalanceHeadCell) itemModel;


            // Texts are set with no empty check, so each getter's value, including null or empty,
            // replaces the previous text.
            titleView.setText(cell.getTitle());
            withdrawMoneyView.setText(cell.getWihtdrawMoney());
            canUseMoneyView.setText(cell.getCanUseMoney());
            canUseTitleView.setText(cell.getCanUsetitle());
            canUseTagView.setText(cell.getCanUseTag());
            waitIncomeView.setText(cell.getWithIncome());
            waitIncomeTitleView.setText(cell.getWithIncomeTitle());

            //点击取现
            canUseContainer.setOnClickListener(new WithdrawClickListener(this));

        }
        // Returns false whether or not the cell matched.
        return false;
    }

    public static final class BalanceHeadViewHolderFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BalanceHeadViewHolder holder = new BalanceHeadViewHolder(context);
            View view = holder.createView(parent);

            view.setTag(holder);

            return view;
        }
    }

}
