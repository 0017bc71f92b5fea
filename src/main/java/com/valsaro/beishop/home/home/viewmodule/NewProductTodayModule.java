/*
 * Lists time-limited new products in a RecyclerView inside a home section. bindData lets the base
 * class hide the section for null or empty data, then installs a fresh layout manager and adapter.
 * The adapter fills one row per item: image, promotion icon, title, optional subtitle, today and
 * original prices, an optional earning label, a sold-out mark and a divider. It also sends a click
 * event when a row is tapped. The view holder binds its row views through ButterKnife when it is
 * created.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewProductTodayModule extends BaseModule<List<HomeNewProductModel.ItemsBean>> {

    @BindView
    RecyclerView recyclerViewToday;
    private NewProductTodayAdapter adapter;

    /**
     * Runs on every bind, replacing the old layout manager and adapter with new ones. With null
     * data the section is hidden and the adapter holds an empty list.
     */
    @Override
    public void bindData(List<HomeNewProductModel.ItemsBean> data) {
        super.bindData(data);

        adapter = new NewProductTodayAdapter(context, data);
        recyclerViewToday.setLayoutManager(new WrapLinearLayoutManager(context));
        recyclerViewToday.setAdapter(adapter);
    }

    /**
     * Inner adapter that keeps its own context and never changes its list after construction, so
     * new data needs a new adapter.
     */
    final class NewProductTodayAdapter extends RecyclerView.Adapter {

        Context context;
        private List<HomeNewProductModel.ItemsBean> items;

        /**
         * A null list is replaced with an empty one, so getItemCount and get never see null.
         */
        public NewProductTodayAdapter(Context context, List<HomeNewProductModel.ItemsBean> items) {
            this.context = context;
            this.items = items;
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent the row root's own layout_ attributes are dropped, and
            // RecyclerView gives the row the layout manager's default layout params instead.
            return new NewProductTodayViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_new_product_today, null, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            NewProductTodayViewHolder holder = (NewProductTodayViewHolder) viewHolder;
            // Each optional view below has its visibility set in both branches, so a recycled row
            // does not keep the previous item's visibility.
            final HomeNewProductModel.ItemsBean bean = items.get(position);
            ImageLoader.with(context).load(bean.mImg).prepare().into(holder.ivProduct);
            BeidianUtils.setIconPromotionImage(bean.mIconPromotions, holder.ivLeftTop);
            holder.tvProductDesc.setText(bean.mTitle);

            // A null or empty subtitle hides the second line entirely.
            if (TextUtils.isEmpty(bean.mSubDesc)) {
                holder.tvProductSecondDesc.setVisibility(View.GONE);
            } else {
                holder.tvProductSecondDesc.setVisibility(View.VISIBLE);
                holder.tvProductSecondDesc.setText(bean.mSubDesc);
            }

            holder.tvMoneyToday.setText(CommonUtil.formatTrimmedDecimal(bean.mTodayPrice, 100));

            // Earning labels are shown only when isBdUser returns true and a commission is
            // present.
            if (LoginTypeManager.isBdUser() && bean.mCommission != null) {
                holder.tvEarn.setVisibility(View.VISIBLE);
                holder.tvMoneyEarn.setVisibility(View.VISIBLE);

                holder.tvEarn.setText(bean.mCommission.mDesc);
                holder.tvMoneyEarn.setText(CommonUtil.formatTrimmedDecimal(bean.mCommission.mValue, 100));
            } else {
                holder.tvEarn.setVisibility(View.GONE);
                holder.tvMoneyEarn.setVisibility(View.GONE);
            }

            // Stock of 0 or below, such as 0 or -1, shows the sold-out mark; a stock of 1 hides
            // it.
            holder.ivSaleOut.setVisibility(bean.mStock <= 0 ? View.VISIBLE : View.GONE);

            holder.tvMoneyOrigin.setText(CommonUtil.formatTrimmedDecimal(bean.mPrice, 100));

            // The last row's divider is INVISIBLE rather than GONE, so every row keeps the same
            // height; with 3 items, only position 2 hides it.
            holder.tvViewLine.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);

            // A new listener is set on each bind. It captures bean and position at bind time, so
            // the tracked position is the one the row had when it was last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target is opened before the event_click event, which carries the item id
                    // and its position.
                    BeidianUtils.openTarget(context, bean.mTarget);
                    //埋点
                    Map<String, Object> eventMap = new HashMap<String, Object>();
                    eventMap.put("e_name", "上新tab_限时尝鲜商品点击");
                    eventMap.put("id", bean.mIid);
                    eventMap.put("position", position);
                    PageTracker.getInstance().trackGlobalEvent("event_click", eventMap);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list, which is empty rather than null when no data was
            // given.
            return items.size();
        }

    }

    /**
     * Static, so it holds no reference to the module. Its fields are filled by the generated
     * binding when the constructor calls ButterKnife.bind.
     */
    public static class NewProductTodayViewHolder extends RecyclerView.ViewHolder {

        @BindView
        ImageView ivProduct;
        @BindView
        ImageView ivLeftTop;
        @BindView
        TextView tvProductDesc;
        @BindView
        public TextView tvProductSecondDesc;
        @BindView
        TextView tvMoneySign;
        @BindView
        TextView tvMoneyToday;
        @BindView
        TextView tvEarn;
        @BindView
        TextView tvMoneyEarn;
        @BindView
        ImageView ivSaleOut;
        @BindView
        View viewDashLine;
        @BindView
        TextView tvMoneySignRight;
        @BindView
        TextView tvMoneyOrigin;
        @BindView
        View tvViewLine;

        public NewProductTodayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
