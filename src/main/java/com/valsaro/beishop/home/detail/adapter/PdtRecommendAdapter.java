/*
 * Shows recommended products as rows with title, main image, price and sell count. Tapping a row's
 * container opens the item's target through HBRouter. The adapter starts with an empty list, so it
 * shows nothing until items reach the base adapter.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;

/**
 * @description 详情页推荐商品adapter
 */
public class PdtRecommendAdapter extends BaseRecyclerViewAdapter<RecomItemModel> {

    public PdtRecommendAdapter(Context context) {
        // Starts empty, so getDataCount returns 0 until items are supplied.
        super(context, new ArrayList<RecomItemModel>());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_recommend_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        final RecomItemModel item = items.get(position);
        // An empty or null title leaves the TextView's current text unchanged.
        if (!TextUtils.isEmpty(item.title)) {
            vh.title.setText(item.title);
        }
        ImageRequest request = ImageLoader.with(context).load(item.img);
        // imageType is set on the request before prepare() so it applies to this load.
        request.imageType = 3;
        request.prepare().into(vh.productImage);//主图
        vh.price.setPrice(item.price);
        vh.sellCount.setText(item.sellerCount);
        // The listener captures the final item, so a click routes to the item bound at that
        // moment.
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("iid", item.iid);
                // Uses the adapter's context from the base class and the item's target string.
                HBRouter.open(PdtRecommendAdapter.this.context, item.target);
            }

        });

    }

    @Override
    public final int getDataViewType(int position) {
        return 0;
    }

    @Override
    public final int getDataCount() {
        return items.size();
    }

    /**
     * An inner class rather than static, so each holder refers to its enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private SquareImageView productImage;
        private TextView title;
        private PriceTextView price;
        private TextView sellCount;

        private PdtRecommendAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            adapter = PdtRecommendAdapter.this;
            // The casts match the view types declared in the row layout for these ids.
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            productImage = (SquareImageView) itemView.findViewById(R.id.iv_product_img);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            sellCount = (TextView) itemView.findViewById(R.id.tv_sell_count);
        }
    }
}
