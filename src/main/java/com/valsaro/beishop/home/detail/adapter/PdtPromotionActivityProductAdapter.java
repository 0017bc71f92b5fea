/*
 * Renders promotion products as rows showing an image, title, promotion text and, when positive, a
 * promotion price and an original price, with a top divider on the first row and a bottom divider
 * on the last. Rows come from the list handed to the base adapter, read here as items by position.
 * Tapping a row opens the product's own target through UrlRouter; if that is empty, it falls back
 * to the adapter-wide target from the constructor.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PromotionActivityV2Model;
import com.makeramen.RoundedImageView;

import java.util.List;

/**
 * 商详促销活动商品列表
 *
 */
public class PdtPromotionActivityProductAdapter extends BaseRecyclerViewAdapter<PromotionActivityV2Model.Product> {
    /**
     * Link supplied by the caller, opened for rows whose item has no target of its own.
     */
    private String target;
    /**
     * Context from the constructor, used both for image loading and for routing on click.
     */
    private Context context7;


    /**
     * dataList goes to the base adapter; every bind below reads rows from its items list by
     * position.
     */
    public PdtPromotionActivityProductAdapter(Context context, List<PromotionActivityV2Model.Product> dataList, String target) {
        super(context, dataList);
        this.context7= context;
        this.target = target;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_promotion_activity_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // Each branch sets both dividers because holders are recycled. With 3 items: row 0 shows
        // only the first divider, row 2 only the last, row 1 neither. With a single item, the
        // position 0 branch wins, so only the first divider shows.
        if (position == 0) {
            mHolder.firstDivider.setVisibility(View.VISIBLE);
            mHolder.lastDivider.setVisibility(View.GONE);
        } else if (position == items.size() - 1) {
            mHolder.firstDivider.setVisibility(View.GONE);
            mHolder.lastDivider.setVisibility(View.VISIBLE);
        } else {
            mHolder.firstDivider.setVisibility(View.GONE);
            mHolder.lastDivider.setVisibility(View.GONE);
        }

        ImageLoader.with(context7).load(items.get(position).img).into(mHolder.image);//商品图

        mHolder.title.setText(items.get(position).title);
        mHolder.promotionText.setText(items.get(position).promotionText);
        // The null check comes first so the boxed price is never unboxed when null. The prefix
        // label and the price are shown or hidden together, so a missing, zero or negative price
        // hides both.
        if (items.get(position).promotionPrice != null && items.get(position).promotionPrice > 0) {
            mHolder.prePrice.setVisibility(View.VISIBLE);
            mHolder.promotionPrice.setVisibility(View.VISIBLE);
            // An empty prefix is passed, so any currency sign comes from the separate prePrice
            // view.
            mHolder.promotionPrice.setText(BeidianUtils.formatPrice("", items.get(position).promotionPrice));
        } else {
            mHolder.prePrice.setVisibility(View.GONE);
            mHolder.promotionPrice.setVisibility(View.GONE);
        }

        // Same rule as the promotion price: shown only when non-null and greater than 0.
        if (items.get(position).originPrice != null && items.get(position).originPrice > 0) {
            mHolder.originPrice.setVisibility(View.VISIBLE);
            BeidianUtils.setOriginalPrice(mHolder.originPrice, "", items.get(position).originPrice);
        } else {
            mHolder.originPrice.setVisibility(View.GONE);
        }

        // The item's own target takes precedence. The adapter-wide target is used only when the
        // item has none.
        if (TextUtils.isEmpty(items.get(position).target)) {
            if(!TextUtils.isEmpty(target)){
                mHolder.itemView.setOnClickListener(view -> onBlankItemClick(view));
            }
        } else {
            // Copied to a local so the click opens the target read at bind time, not whatever sits
            // at this position later.
            String itemTarget = items.get(position).target;
            mHolder.itemView.setOnClickListener(view -> UrlRouter.open(context7, itemTarget, null));
        }
    }

    /**
     * Opens the adapter-wide target passed to the constructor.
     */
    private void onBlankItemClick(View view) {
        UrlRouter.open(context7, target, null);
    }

    @Override
    public final int getDataViewType(int position) {
        // All rows use one layout, so one view type.
        return 0;
    }

    @Override
    public final int getDataCount() {
        return items.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds don't repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView image;
        private final TextView title;
        private final TextView promotionText;
        private final TextView prePrice;
        private final TextView promotionPrice;
        private final TextView originPrice;
        private final View firstDivider;
        private final View lastDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            promotionText = itemView.findViewById(R.id.tv_promotion_text);
            prePrice = itemView.findViewById(R.id.tv_pre_price);
            promotionPrice = itemView.findViewById(R.id.tv_promotion_price);
            originPrice = itemView.findViewById(R.id.tv_origin_price);
            firstDivider = itemView.findViewById(R.id.divider_first);
            lastDivider = itemView.findViewById(R.id.divider_last);
        }
    }
}
