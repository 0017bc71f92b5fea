/*
 * Binds each HomeProductModel in the list to a poster-style row: product image, title with icons,
 * sell count, stock, price, commission, first promotion icon and a sold-out overlay. Each call to
 * getView inflates a new row and builds a TimeSlotViewHolder that looks up the child views once
 * and is stored as the row's tag. The product begin time picks one of two layouts: once it has
 * passed, the shelf button is hidden, and before that the button is shown and styled from
 * mOnShelf. Click handling uses three listener fields shared by all rows, and the tags on the
 * views tell those listeners which product, and which position, was tapped.
 */
package com.valsaro.beishop.home.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.CommissionModel;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HomeTimeSlotListAdapter extends BaseListAdapter<HomeProductModel> {
    public enum Type {
        TYPE_HOME_LIST, TYPE_CATE_LIST, TYPE_TOMORROW_LIST
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {

        // The incoming view is not reused; a new row is inflated from the poster layout on every
        // call, and the holder built from it is kept as the row's tag.
        view = LayoutInflater.from(activity).inflate(R.layout.home_list_item_poster, null);

        TimeSlotViewHolder viewHolder = new TimeSlotViewHolder(view);
        view.setTag(viewHolder);

        HomeProductModel item = items.get(i);

        ImageLoader.with(activity).load(item.mRectImg).prepare().into(viewHolder.productImage);

        BdUtils.setTitleWithIcons(viewHolder.titleView, item.mTitle, item.mTitleIcons);

        // TextUtils.isEmpty is true for both null and "", so the sell-count text is hidden when
        // there is no value and shown only when there is one.
        if (TextUtils.isEmpty(item.mSellerCount)) {
            viewHolder.sellCountView.setVisibility(View.GONE);
        } else {
            viewHolder.sellCountView.setVisibility(View.VISIBLE);
            viewHolder.sellCountView.setText(item.mSellerCount);
        }

        viewHolder.stockView.setText(item.mStockDesc);

        viewHolder.priceView.setPrice(item.mPrice);

        // When there is no commission info, both commission fields are set to empty text. The
        // value goes through BdUtils.formatPrice with an empty first argument.
        if (item.mCommissionInfo != null) {
            viewHolder.commissionDescView.setText(item.mCommissionInfo.mDesc);
            viewHolder.commissionValueView.setText(BdUtils.formatPrice("", item.mCommissionInfo.mValue));
        } else {
            viewHolder.commissionDescView.setText("");
            viewHolder.commissionValueView.setText("");
        }

        List<IconPromotion> iconPromotions = item.mIconPromotions;
        ImageView promotionIcon = viewHolder.promotionIcon;
        // Only the first promotion is drawn. Its declared size is halved before the dp-to-px
        // conversion, so for example an icon with mIconWidth 80 and mIconHeight 40 is laid out at
        // 40dp by 20dp.
        if (iconPromotions != null && !iconPromotions.isEmpty()) {
            promotionIcon.setVisibility(View.VISIBLE);
            IconPromotion iconPromotion = iconPromotions.get(0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dpToPxAppContext(iconPromotion.mIconWidth / 2.0f), CommonUtil.dpToPxAppContext(iconPromotion.mIconHeight / 2.0f));
            promotionIcon.setLayoutParams(layoutParams);
            ImageLoader.with(activity).load(iconPromotion.mIcon).into(promotionIcon);
        } else {
            promotionIcon.setVisibility(View.GONE);
        }

        // The sold-out overlay shows whenever stock is zero or negative, and it is hidden for any
        // positive stock.
        viewHolder.saleOutIcon.setVisibility(item.mStock <= 0 ? View.VISIBLE : View.GONE);

        // The product is stored as the tag on the share view and on the row so the shared
        // listeners can recover it. The row also carries its list position under R.id.tag_first.
        viewHolder.shareView.setTag(item);
        viewHolder.shareView.setOnClickListener(shareListener);
        viewHolder.itemView.setTag(item);
        viewHolder.itemView.setTag(R.id.tag_first, i);

        viewHolder.itemView.setOnClickListener(itemClickListener);

        // Once the begin time has passed, the shelf button is hidden and the commission text uses
        // color_1EAE44. Before that time, the commission text uses colorAccent and the shelf
        // button is shown and styled.
        if (TimeUtils.hasPassed(item.mGmtBegin)) {
            viewHolder.shelfOperateView.setVisibility(View.GONE);
            setCommissionTextColor(item.mCommissionInfo, viewHolder, false);
        } else {
            setCommissionTextColor(item.mCommissionInfo, viewHolder, true);
            viewHolder.shelfOperateView.setVisibility(View.VISIBLE);
            TextView operateView = viewHolder.shelfOperateView;
            int textColor;
            int background;
            String text;
            int padding;
            // mOnShelf 0 gives a black button reading "上架" with 10dp side padding. A value of 1
            // gives the accent colour, the red shape and "已上架" with 4dp padding. Any other value
            // looks like 0 but uses 4dp padding.
            switch (item.mOnShelf) {
                case 0://未上架
                    textColor = R.color.text_main_00;
                    background = R.drawable.shape_btn_black_radius;
                    padding = CommonUtil.dpToPxAppContext(10);
                    text = "上架";
                    break;
                case 1://已上架
                    textColor = R.color.colorAccent;
                    background = R.drawable.shape_btn_red_radius;
                    padding = CommonUtil.dpToPxAppContext(4);
                    text = "已上架";
                    break;
                default:
                    textColor = R.color.text_main_00;
                    background = R.drawable.shape_btn_black_radius;
                    padding = CommonUtil.dpToPxAppContext(4);
                    text = "上架";
                    break;
            }
            operateView.setTextColor(MinebexApp.getContext().getResources().getColor(textColor));
            operateView.setBackgroundResource(background);
            operateView.setText(text);
            operateView.setPadding(padding, 0, padding, 0);

            viewHolder.shelfOperateView.setTag(item);
            viewHolder.shelfOperateView.setTag(R.id.tag_first, i);

            // The "type" entry holds the opposite of the current state: "下架" when the item is on
            // the shelf (1), and "上架" for every other value. It is attached to the button through
            // ViewBindHelper.appendData.
            Map<String, Object> data = new HashMap<>();
            data.put("type", item.mOnShelf == 1 ? "下架" : "上架");
            ViewBindHelper.appendData(viewHolder.shelfOperateView, data);
            viewHolder.shelfOperateView.setOnClickListener(shelfOperateListener);
        }
        return view;
    }

    @Override
    public final int getCount() {
        // The count comes straight from items, so items must be non-null before the list asks for
        // rows.
        return items.size();
    }

    /**
     * Does nothing when the commission or the holder is null, so rows without commission keep the
     * text colours from the layout.
     */
    private static void setCommissionTextColor(CommissionModel commissionInfo, TimeSlotViewHolder holder, boolean isOnTimeSlot) {
        if (commissionInfo == null || holder == null) {
            return;
        }
        int textColor = isOnTimeSlot ? R.color.colorAccent : R.color.color_1EAE44;
        holder.commissionDescView.setTextColor(MinebexApp.getContext().getResources().getColor(textColor));
        holder.commissionValueView.setTextColor(MinebexApp.getContext().getResources().getColor(textColor));
    }

    /**
     * Caches the row's child views once, when the row is inflated, so getView can bind fields
     * without repeated lookups.
     */
    static final class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImage, saleOutIcon, promotionIcon;
        private TextView titleView, sellCountView, stockView, commissionDescView, commissionValueView, shareView, shelfOperateView;
        private PriceTextView priceView;

        public TimeSlotViewHolder(View view) {
            super(view);

            productImage = view.findViewById(R.id.iv_product_img);
            saleOutIcon = view.findViewById(R.id.iv_sale_out);
            promotionIcon = view.findViewById(R.id.iv_promotion);

            titleView = view.findViewById(R.id.tv_title);
            sellCountView = view.findViewById(R.id.tv_sell_count);
            stockView = view.findViewById(R.id.tv_stock);
            priceView = view.findViewById(R.id.tv_price);
            commissionDescView = view.findViewById(R.id.tv_commission_desc);
            commissionValueView = view.findViewById(R.id.tv_commission_value);

            shareView = view.findViewById(R.id.tv_share);

            shelfOperateView = view.findViewById(R.id.tv_shelf_operate);

            // 商品图宽度铺满屏幕，高度按 750:350 的比例计算
            if (productImage != null) {
                // When the view already has layout params, that object is changed in place. For a
                // 1080px-wide screen the height works out to 1080 * 350 / 750 = 504px.
                ViewGroup.LayoutParams lp = productImage.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                lp.width = CommonUtil.getScreenWidth((MinebexApp.getContext()));
                lp.height = (int) ((lp.width * 350.0f) / 750.0f);
            }
        }
    }


    /**
     * Passes null to the BaseListAdapter constructor.
     */
    protected HomeTimeSlotListAdapter() {
        super(null);
    }

    /**
     * These three listeners are shared by all rows: one for the row itself, one for share and one
     * for the shelf button. Each reads the tags that getView set.
     */
    private View.OnClickListener itemClickListener, shareListener, shelfOperateListener;

}
