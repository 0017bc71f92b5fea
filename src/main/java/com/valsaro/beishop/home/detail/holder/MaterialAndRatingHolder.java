/*
 * Renders the product-detail section that combines materials and ratings: a title with the total
 * count, one description line, and a horizontal list of cards. bind hides the whole section on
 * null data; otherwise it fills the title and description and, when the count is positive and
 * items exist, builds a new horizontal layout manager and adapter on every call. The nested
 * adapter draws "post", "material" and "rate" entries with one card layout, plus a trailing "more"
 * card when the data reports more entries. bind relies on the view fields that
 * MaterialAndRatingHolder_ViewBinding assigns.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.model.MaterialInfo;
import com.valsaro.beishop.home.detail.model.PostInfo;
import com.valsaro.beishop.home.detail.model.RateInfo;
import com.valsaro.beishop.home.detail.model.RatingList;
import com.valsaro.beishop.home.detail.model.RatingList.PostItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品素材和评价
 */
public class MaterialAndRatingHolder extends BaseHolder<RatingList> {

    /**
     * Attached to the description text on every bind; when it is null the description gets no
     * click action.
     */
    private View.OnClickListener clickListener;
    /**
     * Root of the section. bind sets it to GONE only for null data and never sets it back to
     * VISIBLE, so a holder that once got null stays hidden.
     */
    @BindView(R2.id.pdtdetail_recommend_content)
    View mContainer;
    @BindView(R2.id.tv_title_material_and_rating)
    TextView mTvTitle;
    @BindView(R2.id.tv_desc_material_and_rating)
    TextView mTvDesc;
    @BindView(R2.id.rcy_meterial_and_rating)
    RecyclerView mRecyclerView;
    /**
     * Read through the holder at click time rather than captured at bind, so a listener set after
     * bind is still seen by the item click handler.
     */
    MaterialAndRatingClickListener listener;

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.pdtdetail_material_and_rating_layout, container, false);
    }

    /**
     * The title is always set for non-null data, but the description and the list each depend on
     * mCount and on the item list.
     */
    @Override
    public final void bind(final RatingList data) {
        final RatingList data1 = data;
        if (data1 == null) {
            mContainer.setVisibility(View.GONE);
            return;
        }


        mTvDesc.setOnClickListener(clickListener);

        // Legacy plain users get a ratings-only title, all others the material-and-rating title;
        // with mCount 12 the second gives "素材&评价(12)".
        if (LoginTypeManager.isPlainUserLegacy()) {
            mTvTitle.setText(String.format("商品评价(%s)", data1.mCount));
        } else {
            mTvTitle.setText(String.format("素材&评价(%s)", data1.mCount));
        }

        // A zero or negative count shows the new-product message. Otherwise the text is replaced
        // only when favourableComment has both text and rate, so if either is missing the
        // description keeps its earlier text.
        if (data1.mCount <= 0) {
            mTvDesc.setText("新品上线暂无评价");
        } else if (data1.favourableComment != null && data1.favourableComment.text != null && data1.favourableComment.rate != null) {
            String goodRate = data1.favourableComment.text + " " + data1.favourableComment.rate;
            SpannableString color = new SpannableString(goodRate);
            // The colour runs from the end of the label to the end of the string, covering the
            // space and the rate: text "好评率" (3 chars) and rate "98%" give "好评率 98%" (7 chars),
            // coloured over [3, 7).
            color.setSpan(new ForegroundColorSpan(MinebexApp.getApplication().getResources().getColor(R.color.color_DC3E3E)), data1.favourableComment.text.length(), goodRate.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvDesc.setText(color);
        }

        // The list is hidden when the count is not positive or there are no items, even if hasMore
        // is set.
        if (data1.mCount <= 0 || data1.mPostItems == null || data1.mPostItems.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            // A new manager and adapter per bind mean no items or scroll state carry over from an
            // earlier bind.
            LinearLayoutManager manager = new WrapLinearLayoutManager(MinebexApp.getApplication());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(manager);
            final MaterialAndRatingAdapter adapter = new MaterialAndRatingAdapter(MinebexApp.getApplication().getApplicationContext(), null);
            adapter.itemClickListener = new BaseRecyclerViewAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (MaterialAndRatingHolder.this.listener != null) {
                        // The position is checked against the adapter's current items before the
                        // item is read, so a stale position cannot index past the end.
                        if (adapter != null && adapter.getItems() != null && position < adapter.getItems().size()) {
                            adapter.getItems().get(position);
                            MaterialAndRatingClickListener currentListener = MaterialAndRatingHolder.this.listener;
                        }
                    }
                }
            };
            mRecyclerView.setAdapter(adapter);
            // Copying into a new list keeps the appended "more" entry out of data1.mPostItems.
            // With 3 items and hasMore the adapter gets 4 entries, and the last one can become the
            // "more" card.
            List<PostItem> postItems = new ArrayList<>();
            postItems.addAll(data1.mPostItems);
            if (data1.hasMore) {
                postItems.add(new PostItem(data1.mMoreUrl));
            }

            if (!postItems.isEmpty()) {
                // The items are replaced in place and notifyDataSetChanged is called, so the
                // adapter that is already attached redraws.
                adapter.items.clear();
                adapter.items.addAll(postItems);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Type of the holder's listener field; it declares no methods.
     */
    public interface MaterialAndRatingClickListener {
    }

    /**
     * View type 1 is a normal card and 2 the trailing "more" card; both holders extend
     * PdtPostBaseViewHolder, so the margin step applies to both.
     */
    static final class MaterialAndRatingAdapter extends BaseRecyclerViewAdapter<PostItem> {
        public MaterialAndRatingAdapter(Context context, List<PostItem> items) {
            super(context, items);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than 1 gets the "more" layout.
            if (viewType == 1) {
                return new MaterialAndRatingViewHolder(LayoutInflater.from(this.context).inflate(R.layout.pdtdetail_material_and_rating_item, parent, false));
            }
            return new HasMoreViewHolder(LayoutInflater.from(this.context).inflate(R.layout.pdtdetail_material_and_rating_hasmore, parent, false));
        }

        @Override
        public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The fields to show are chosen by data.type. An unknown type leaves the recycled
            // views unchanged, and a null info object returns early, which also skips the margin
            // step below.
            if (holder instanceof MaterialAndRatingViewHolder) {
                MaterialAndRatingViewHolder itemViewHolder = (MaterialAndRatingViewHolder) holder;
                PostItem data = getItem2(position);
                if ("post".equals(data.type)) {
                    PostInfo postInfo = data.mPostInfo;
                    if (postInfo == null) {
                        return;
                    }

                    BeidianUtils.setTextWithIcon(itemViewHolder.title, postInfo.mSummary, postInfo.mTitleIcon);
                    itemViewHolder.name.setText(postInfo.mNick);
                    AvatarImageLoader.createLoader(this.context).load(postInfo.mAvatar).into(itemViewHolder.head);
                    if (postInfo.mImgs != null && postInfo.mImgs.size() > 0) {
                        itemViewHolder.imageContainer.setVisibility(View.VISIBLE);
                        // Posts show mHeadImg as the picture, while the count comes from mImgs;
                        // four images give "4图".
                        ImageRequest imageRequest = ImageLoader.with(this.context).load(postInfo.mHeadImg);
                        imageRequest.placeholderRes = R.drawable.default_640_640;
                        imageRequest.into(itemViewHolder.icon);
                        itemViewHolder.iconCount.setText(postInfo.mImgs.size() + "图");
                    } else {
                        itemViewHolder.imageContainer.setVisibility(View.GONE);
                    }
                } else if ("material".equals(data.type)) {
                    MaterialInfo materialInfo = data.mMaterialInfo;
                    if (materialInfo == null) {
                        return;
                    }
                    BeidianUtils.setTextWithIcon(itemViewHolder.title, materialInfo.mShareDesc, materialInfo.mTitleIcon);
                    itemViewHolder.name.setText(materialInfo.mNick);
                    AvatarImageLoader.createLoader(this.context).load(materialInfo.mAvatar).into(itemViewHolder.head);
                    if (materialInfo.mImgs != null && materialInfo.mImgs.size() > 0) {
                        itemViewHolder.imageContainer.setVisibility(View.VISIBLE);
                        // Materials and ratings show the first entry of mImgs as the picture.
                        ImageRequest imageRequest = ImageLoader.with(this.context).load(materialInfo.mImgs.get(0));
                        imageRequest.placeholderRes = R.drawable.default_640_640;
                        imageRequest.into(itemViewHolder.icon);
                        itemViewHolder.iconCount.setText(materialInfo.mImgs.size() + "图");
                    } else {
                        itemViewHolder.imageContainer.setVisibility(View.GONE);
                    }
                } else if ("rate".equals(data.type)) {
                    RateInfo rateInfo = data.mRateInfo;
                    if (rateInfo == null) {
                        return;
                    }
                    // For ratings the comment text serves as the card title.
                    BeidianUtils.setTextWithIcon(itemViewHolder.title, rateInfo.mComment, rateInfo.mTitleIcon);
                    itemViewHolder.name.setText(rateInfo.mNick);
                    AvatarImageLoader.createLoader(this.context).load(rateInfo.mAvatar).into(itemViewHolder.head);
                    if (rateInfo.mImgs != null && rateInfo.mImgs.size() > 0) {
                        itemViewHolder.imageContainer.setVisibility(View.VISIBLE);
                        ImageRequest imageRequest = ImageLoader.with(this.context).load(rateInfo.mImgs.get(0));
                        imageRequest.placeholderRes = R.drawable.default_640_640;
                        imageRequest.into(itemViewHolder.icon);
                        itemViewHolder.iconCount.setText(rateInfo.mImgs.size() + "图");
                    } else {
                        itemViewHolder.imageContainer.setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof HasMoreViewHolder) {
                HasMoreViewHolder moreHolder = (HasMoreViewHolder) holder;
                PostItem moreItem = getItem2(position);

                // The "more" card only loads the image at mHashMoreUrl into its icon.
                ImageLoader.with(this.context).load(moreItem.mHashMoreUrl).into(moreHolder.moreIcon);
            }

            // First card: 12dp left margin. Last card: 9dp left and 12dp right. Others: 9dp left.
            // In a one-item list position 0 is both first and last, and the first branch wins, so
            // only the 12dp left margin is set.
            if (holder instanceof PdtPostBaseViewHolder) {
                PdtPostBaseViewHolder postholder = (PdtPostBaseViewHolder) holder;
                // The cast holds only when R.id.container is the root of the item layout, because
                // only the root view carries RecyclerView.LayoutParams.
                RecyclerView.LayoutParams containerParam = (RecyclerView.LayoutParams) postholder.container.getLayoutParams();
                boolean first = position == 0;
                boolean last = position == items.size() - 1;

                if (first) {
                    containerParam.leftMargin = CommonUtil.dpToPxAppContext(12);
                } else if (last) {
                    containerParam.leftMargin = CommonUtil.dpToPxAppContext(9);
                    containerParam.rightMargin = CommonUtil.dpToPxAppContext(12);
                } else {
                    containerParam.leftMargin = CommonUtil.dpToPxAppContext(9);
                }
            }
        }

        /**
         * Returns 2 only for the last position when its mHashMoreUrl is non-empty. With 4 items
         * and a URL on the last one, position 3 gives 2 and positions 0 to 2 give 1, even if they
         * carry a URL.
         */
        @Override
        public final int getDataViewType(int position) {
            if (position == getDataCount() - 1) {
                PostItem postItem = items.get(position);
                if (!TextUtils.isEmpty(postItem.mHashMoreUrl)) {
                    return 2;
                }
            }
            return 1;
        }

        /**
         * A null item list counts as zero entries.
         */
        @Override
        public final int getDataCount() {
            if (this.items == null) {
                return 0;
            }
            return this.items.size();
        }

        /**
         * The id equals the position, so an id names whatever item currently sits at that
         * position, not a particular item.
         */
        @Override
        public final long getItemId(int position) {
            return (long) position;
        }

        /**
         * Card holder. fl_img is the frame around the picture and count, hidden when an entry has
         * no images.
         */
        public class MaterialAndRatingViewHolder extends PdtPostBaseViewHolder {
            private TextView title;
            private ImageView icon;
            private TextView iconCount;
            private FrameLayout imageContainer;
            private TextView name;
            private CircleImageView head;

            public MaterialAndRatingViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_title);
                icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                iconCount = (TextView) itemView.findViewById(R.id.tv_icon_count);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                head = (CircleImageView) itemView.findViewById(R.id.civ_head);
                imageContainer = (FrameLayout) itemView.findViewById(R.id.fl_img);
            }
        }

        /**
         * Holder for the trailing "more" card, which shows a single image.
         */
        public class HasMoreViewHolder extends PdtPostBaseViewHolder {
            private ImageView moreIcon;

            public HasMoreViewHolder(View itemView) {
                super(itemView);
                moreIcon = (ImageView) itemView.findViewById(R.id.iv_hasmore);
            }
        }

        /**
         * Holds the container view whose layout margins onBindDataViewHolder adjusts by position.
         */
        public class PdtPostBaseViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout container;

            public PdtPostBaseViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.container);
            }
        }
    }
}
