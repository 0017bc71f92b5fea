/*
 * Shows a dialog listing share rules as title and description rows. The constructor inflates the
 * dialog layout, wires the close icon to dismiss, and attaches a vertical RecyclerView whose
 * RuleInfoAdapter is built over the public rules list. Callers fill rules and refresh adapter to
 * change the rows. The adapter inflates one row layout per item through the inner
 * RuleInfoViewHolder and binds each CouponShareRuleInfo's title and desc.
 */
package com.valsaro.beishop.mine.coupon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.model.CouponShareRuleInfo;

import java.util.ArrayList;
import java.util.List;

public final class BdRuleListDialog extends Dialog {
    /**
     * Rows shown by the adapter; it is handed to the adapter at construction, and the field is
     * final so that reference never changes.
     */
    public final ArrayList<CouponShareRuleInfo> rules = new ArrayList<>();
    public RuleInfoAdapter adapter;
    public TextView titleView;
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;

    public BdRuleListDialog(@NonNull Context context) {
        this(context, R.style.HBCustomContentDialogTheme);
    }

    private BdRuleListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Inflated with a null parent, so the content layout params are supplied in setContentView
        // below.
        rootView = getLayoutInflater().inflate(R.layout.layout_rule_list_alert_dialog, null);
        titleView = rootView.findViewById(R.id.tv_title);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdRuleListDialog.this.dismiss();
            }
        });
        recyclerView = rootView.findViewById(R.id.rv_rule_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
        adapter = new RuleInfoAdapter(this.context, rules);
        recyclerView.setAdapter(adapter);
        // Content size is fixed at 320 by 309 dp, converted to pixels, whatever the number of
        // rules.
        setContentView(rootView, new ViewGroup.LayoutParams(CommonUtil.dpToPxAppContext(320f),
                CommonUtil.dpToPxAppContext(309f)));
    }

    /**
     * Non-static inner class, so it must be created through an enclosing dialog instance, as
     * onCreateDataViewHolder does.
     */
    final class RuleInfoViewHolder extends RecyclerView.ViewHolder {
        private BdRuleListDialog dialog;
        private TextView titleView;
        private TextView descView;

        public RuleInfoViewHolder(View itemView) {
            super(itemView);
            dialog = BdRuleListDialog.this;
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }

    public final class RuleInfoAdapter extends BaseRecyclerViewAdapter<CouponShareRuleInfo> {
        private BdRuleListDialog dialog;

        public RuleInfoAdapter(Context context, List<CouponShareRuleInfo> list) {
            super(context, list);
            dialog = BdRuleListDialog.this;
        }

        @Override
        public int getDataViewType(int position) {
            // Every row uses the same view type, so onCreateDataViewHolder always builds a
            // RuleInfoViewHolder.
            return 1;
        }

        @Override
        public int getDataCount() {
            // An empty list yields zero rows.
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_rule_list_item, parent, false);
            return dialog.new RuleInfoViewHolder(view);
        }

        @Override
        public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            CouponShareRuleInfo ruleInfo = items.get(position);
            // The cast holds because every view type creates a RuleInfoViewHolder.
            RuleInfoViewHolder viewHolder = (RuleInfoViewHolder) holder;
            viewHolder.titleView.setText(ruleInfo.title);
            viewHolder.descView.setText(ruleInfo.desc);
        }

    }
}
