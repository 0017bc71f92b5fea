/*
 * Binds a mixed list of collection entries in a grid RecyclerView. getDataViewType maps each
 * item's class to a view type, and the adapter then creates and fills the matching holder. Product
 * rows carry most of the work: promotion icons and colored title tags are drawn as image spans in
 * front of the title. Price, stock, the replenish button and the sale start time also differ for
 * bd users. The public long-click listener is handed to each product row at bind time, and
 * onAttachedToRecyclerView sets span sizes so guess-you-like items take one span and every other
 * type takes two.
 */
package com.valsaro.beishop.mine.collection.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionEmptyPageInfo;
import com.valsaro.beishop.mine.collection.model.CollectionProductItem;
import com.valsaro.beishop.mine.collection.util.ColorUtils;
import com.valsaro.beishop.mine.collection.util.SpanImageCallback;
import com.valsaro.beishop.mine.collection.viewholder.GuessULikeHolder;
import com.valsaro.beishop.mine.collection.viewholder.InvalidHolder;
import com.valsaro.beishop.mine.collection.viewholder.ProductEmptyHolder;
import com.valsaro.beishop.mine.collection.viewholder.ProductHolder;
import com.valsaro.beishop.mine.collection.viewholder.TitleHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectionProductAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Read on each product bind and passed into that row's long-click listener together with the
     * item and its position, so a new value only reaches rows bound afterwards.
     */
    public ProductHolder.ItemLongClickListener listener;
    public CollectionEmptyPageInfo emptyPageInfo;
    public Object extraInfo;

    public CollectionProductAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    // view types: 0 title, 1 product, 2 guess you like, 3 empty page, -1 invalid
    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return TitleHolder.create(context, parent);
        }
        if (viewType == 2) {
            return GuessULikeHolder.create(context);
        }
        if (viewType == 1) {
            return ProductHolder.create(context, parent);
        }
        if (viewType == 3) {
            return ProductEmptyHolder.create(context, parent);
        }
        // Any other type, including the -1 that getDataViewType returns for an unknown or
        // out-of-range item, gets an InvalidHolder.
        return InvalidHolder.create(context);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a stale position; getDataViewType uses the same bounds and answers -1 for
        // it.
        if (position < 0 || items == null || position >= items.size()) {
            return;
        }
        Object dataObject = items.get(position);
        // The casts below rely on the type having been chosen from the item's class in
        // getDataViewType, and the holder having been created in onCreateDataViewHolder for that
        // same type.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            TitleHolder titleHolder = (TitleHolder) holder;
            TitleHolder.TitleItem item = (TitleHolder.TitleItem) dataObject;
            if (item != null && !TextUtils.isEmpty(item.text)) {
                titleHolder.titleView.setText(item.text);
            }
            return;
        }
        if (viewType == 2) {
            GuessULikeHolder guessULikeHolder = (GuessULikeHolder) holder;
            RecommendItemInfo itemInfo = (RecommendItemInfo) dataObject;
            guessULikeHolder.recommendView.setData(itemInfo);
            guessULikeHolder.recommendView.setOnProductClickListener(new GuessULikeHolder.RecommendProductClickListener(guessULikeHolder, itemInfo));
            return;
        }
        if (viewType == 1) {
            ProductHolder productHolder = (ProductHolder) holder;
            Context context = this.context;
            CollectionProductItem item = (CollectionProductItem) dataObject;
            ProductHolder.ItemLongClickListener longClickListener = listener;
            ImageLoader.with(context).load(item.img).prepare().into(productHolder.mIvImage);
            BeidianUtils.setIconPromotionImage(item.iconImages, productHolder.mIvLeftTop);
            // The sold-out overlay shows when stock parses to zero or less; the same test later
            // decides whether the replenish button appears.
            productHolder.mIvSaleOut.setVisibility(CommonUtil.parseInt(item.stock) <= 0 ? View.VISIBLE : View.GONE);
            TextView tvTitle = productHolder.mTvTitle;
            String title = item.title;
            List<IconPromotion> iconPromotions = item.iconPromotions;
            List<CollectionProductItem.ProductTitleStyle> tags = item.ocTitles;
            // Spans are built when there is at least one promotion icon or title tag; null lists
            // are swapped for empty ones so the slot counts below add up.
            if (iconPromotions != null && !iconPromotions.isEmpty() || tags != null && !tags.isEmpty()) {
                List<IconPromotion> icons = iconPromotions == null ? new ArrayList<>() : iconPromotions;
                if (tags == null) {
                    tags = new ArrayList<>();
                }
                // one "oval " placeholder per icon and tag, replaced by image spans
                StringBuffer buffer = new StringBuffer();
                // Each placeholder is five characters, so slot i starts at i*5; icons take the
                // first slots and tags follow, e.g. 2 icons and 1 tag give "oval oval oval "
                // followed by the title.
                for (int j = 0; j < icons.size() + tags.size(); j++) {
                    buffer.append("oval ");
                }
                StringBuffer titleBuffer = buffer.append(title);
                SpannableString spannable = new SpannableString(titleBuffer);
                // Only tags are drawn here, since index starts after the icon slots; with 2 icons
                // and 1 tag the single tag gets index 2.
                for (int index = icons.size(); index < icons.size() + tags.size(); index++) {
                    CollectionProductItem.ProductTitleStyle tag = tags.get(index - icons.size());
                    Drawable drawable;
                    if (tag == null) {
                        drawable = null;
                    } else {
                        // render the tag into a TextView and use its drawing cache as the span image
                        TextView tagView = new TextView(context);
                        // Trims the title on the model itself; a 16-character title becomes its
                        // first 12 characters plus "...", 15 in all, and a later bind trims that
                        // to the same string again.
                        if (tag.title.length() > 12) {
                            tag.title = tag.title.substring(0, 12) + "...";
                        }
                        tagView.setText(tag.title);
                        tagView.setEllipsize(TextUtils.TruncateAt.END);
                        tagView.setTextColor(ColorUtils.parseColor(tag.textColor));
                        // Halves the font value, scales it by the app's scaledDensity and rounds
                        // to whole pixels: font 24 at scaledDensity 3 gives 12*3+0.5 = 36.5, cast
                        // to 36 px.
                        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((float) (tag.font / 2.0) * MinebexApp.getInstance()
                                .getApplicationContext().getResources().getDisplayMetrics().scaledDensity + 0.5F));
                        tagView.setGravity(Gravity.CENTER);
                        tagView.setIncludeFontPadding(false);
                        GradientDrawable background = new GradientDrawable();
                        background.setShape(GradientDrawable.RECTANGLE);
                        background.setCornerRadius(CommonUtil.dp2px(6.0F));
                        background.setColor(ColorUtils.parseColor(tag.bgColor));
                        tagView.setBackgroundDrawable(background);
                        tagView.setPadding(CommonUtil.dp2px(8.0F), CommonUtil.dp2px(0.0F), CommonUtil.dp2px(8.0F), CommonUtil.dp2px(0.0F));
                        // The view is never attached to a window, so it is measured with unbounded
                        // specs and laid out at its own size by hand; the drawing cache needs this
                        // laid-out size to hold the tag image.
                        tagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        tagView.layout(0, 0, tagView.getMeasuredWidth(), tagView.getMeasuredHeight());
                        tagView.buildDrawingCache();
                        Bitmap drawingCache = tagView.getDrawingCache();
                        drawable = new BitmapDrawable(drawingCache);
                    }
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        BeidianUtils.CenteredImageSpan span = new BeidianUtils.CenteredImageSpan(drawable);
                        // The span covers the four letters of "oval" and leaves the trailing space
                        // as a gap; tag index 2 spans characters 10 to 14.
                        int start = index * 5;
                        spannable.setSpan(span, start, start + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // With no icons the spannable is final and is set at once. When there are icons
                // this method does not set the text; instead, the spannable and text view go to
                // SpanImageCallback with each icon's slot index j and size.
                if (icons.size() <= 0) {
                    tvTitle.setText(spannable);
                }
                for (int j = 0; j < icons.size(); j++) {
                    IconPromotion promotion = icons.get(j);
                    int iconWidth = promotion.mIconWidth;
                    int iconHeight = promotion.mIconHeight;
                    // One fetch per icon, loaded through the application instance and without a
                    // placeholder.
                    ImageRequest request = ImageLoader.with(MinebexApp.getInstance())
                            .load(promotion.mIcon).withoutPlaceholder();
                    request.listener = new SpanImageCallback(iconWidth, iconHeight, spannable, j, tvTitle);
                    request.fetch();
                }
            } else {
                tvTitle.setText(title);
            }
            // Every visibility here is set in both branches because holders are reused. Bd users
            // see shopkeeper price, price and commission in the combined view, and others see the
            // plain price.
            if (LoginTypeManager.isBdUser()) {
                productHolder.mTvPrice.setVisibility(View.GONE);
                productHolder.mVipPriceCommissionView.setVisibility(View.VISIBLE);
                productHolder.mVipPriceCommissionView.setPrice(item.shopkeeperPrice, item.price);
                productHolder.mVipPriceCommissionView.bindCommission(item.commission);
            } else {
                productHolder.mVipPriceCommissionView.setVisibility(View.GONE);
                productHolder.mTvPrice.setPrice(item.price);
            }
            // Listeners are replaced on every bind, so a recycled row acts on its current item;
            // the long-click listener also receives the adapter position.
            productHolder.itemView.setOnClickListener(new ProductHolder.ProductClickListener(productHolder, context, item));
            productHolder.itemView.setOnLongClickListener(new ProductHolder.ProductLongClickListener(productHolder, longClickListener, item, position));
            // Non-bd users also see the origin price. In both branches the replenish button shows
            // only when stock parses to zero or less, with a label per user type and a checked
            // state taken from hasReplenish.
            if (!LoginTypeManager.isBdUser()) {
                productHolder.mTvBuyerOriginPrice.setVisibility(View.VISIBLE);
                BeidianUtils.setOriginPrice(productHolder.mTvBuyerOriginPrice, "", item.originPrice);
                if (CommonUtil.parseInt(item.stock) <= 0) {
                    productHolder.mTvBuy.setVisibility(View.VISIBLE);
                    productHolder.mTvBuy.setText("上架提醒");
                    productHolder.mTvBuy.setChecked(item.hasReplenish);
                    productHolder.mTvBuy.setOnClickListener(productHolder.new ReplenishClickListener(item));
                } else {
                    productHolder.mTvBuy.setVisibility(View.GONE);
                }
            } else {
                productHolder.mTvBuyerOriginPrice.setVisibility(View.GONE);
                if (CommonUtil.parseInt(item.stock) <= 0) {
                    productHolder.mTvBuy.setVisibility(View.VISIBLE);
                    productHolder.mTvBuy.setText("求补货");
                    productHolder.mTvBuy.setChecked(item.hasReplenish);
                    productHolder.mTvBuy.setOnClickListener(productHolder.new ReplenishClickListener(item));
                } else {
                    productHolder.mTvBuy.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(item.repurchaseText)) {
                productHolder.mTvRepurchase.setVisibility(View.VISIBLE);
                productHolder.mTvRepurchase.setText(item.repurchaseText);
            } else {
                productHolder.mTvRepurchase.setVisibility(View.GONE);
            }
            // A sale start time in the future shows the formatted time with a start suffix in
            // green; otherwise the label is hidden so a reused row loses it.
            if (TimeUtils.isFutureTime(item.gmtBegin)) {
                productHolder.mTvTimeOpen.setVisibility(View.VISIBLE);
                productHolder.mTvTimeOpen.setText(String.format("%s开抢", BeidianUtils.formatTime(item.gmtBegin)));
                productHolder.mTvTimeOpen.setTextColor(MinebexApp.getInstance().getResources()
                        .getColor(R.color.color_1EAE44));
                return;
            }
            productHolder.mTvTimeOpen.setVisibility(View.GONE);
            return;
        }
        if (viewType == 3) {
            ProductEmptyHolder productHolder = (ProductEmptyHolder) holder;
            Context context = this.context;
            // The empty-page entry supplies the hint, the button label, and the data handed to the
            // browse click listener.
            CollectionEmptyPageInfo emptyPageInfo = (CollectionEmptyPageInfo) dataObject;
            productHolder.titleView.setText(emptyPageInfo.hint);
            productHolder.buttonView.setText(emptyPageInfo.targetTitle);
            productHolder.buttonView.setOnClickListener(new ProductEmptyHolder.BrowseClickListener(productHolder, context, emptyPageInfo));
        }
    }

    @Override
    public final int getDataCount() {
        return super.getDataCount();
    }

    @Override
    public final int getDataViewType(int position) {
        // onCreateDataViewHolder, onBindDataViewHolder and the span lookup all rely on these
        // numbers, so a new item class needs a value in each; null or any other object gives -1.
        if (position >= 0 && items != null && position < items.size()) {
            Object item = items.get(position);
            if (item instanceof CollectionProductItem) {
                return 1;
            }
            if (item instanceof RecommendItemInfo) {
                return 2;
            }
            if (item instanceof TitleHolder.TitleItem) {
                return 0;
            }
            if (item instanceof CollectionEmptyPageInfo) {
                return 3;
            }
        }
        return -1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Assumes a GridLayoutManager is already set when the adapter attaches; any other layout
        // manager makes this cast fail.
        final CollectionProductAdapter adapter = this;
        ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // Titles and products take two spans, as do the empty page and invalid rows below.
                if (viewType == 0 || viewType == 1)
                {
                    return 2;
                }
                // guess-you-like items are shown two per row
                if (viewType == 2) {
                    return 1;
                }
                if (viewType == 3){
                    return 2;
                }
                return 2;
            }
        });
    }

}
