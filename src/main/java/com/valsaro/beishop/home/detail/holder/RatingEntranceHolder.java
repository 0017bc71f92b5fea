/*
 * Fills the product-detail reputation block from a PdtMaterialListResult: a header with the total
 * count, favourable-rate text and percentage, one pinned review row, and a one-line strip of
 * rating tags. bind hides the whole root when the result's hide flag is set. Otherwise it shows
 * the root and, if the post list has entries, runs bindSummary and then bindLabels. Taps on the
 * header, the label strip and the pinned row post a JumpCommentListEvent carrying itemId on the
 * default EventBus; a tap on a single tag posts one carrying that tag's id.
 */
package com.valsaro.beishop.home.detail.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.model.JumpCommentListEvent;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.view.CustomerRatingLabelLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商详好评晒单 Item
 */
public class RatingEntranceHolder extends BaseHolder<Object> implements View.OnClickListener {

    /**
     * Read only at tap time by trackEvent and openCommentList, so a caller can assign it any time
     * before the user taps; it defaults to 0.
     */
    public int itemId;
    public int position;
    public CommentListener listener;

    @BindView(R2.id.container_header)
    View mContainerHeader;
    @BindView(R2.id.container_list_and_bottom)
    LinearLayout mContainerListAndBottom;
    @BindView(R2.id.tv_title)
    TextView mTvRateTitle;
    @BindView(R2.id.tv_desc)
    TextView mTvTitleDesc;
    @BindView(R2.id.tv_rate)
    TextView mTvRatePercent;
    @BindView(R2.id.container_rating_list)
    LinearLayout mContainerRateList;
    @BindView(R2.id.custom_tags_layout)
    CustomerRatingLabelLayout mLabelLayout;

    /**
     * Starts true and is cleared only at the end of a bindLabels that built tag views. The tags
     * and their click handlers are therefore built at most once per holder, and a null or empty
     * tag list leaves the flag true so a later bind tries again.
     */
    private boolean labelsPending = true;
    private View rootView;
    /**
     * Latest result passed to bind; bindSummary and bindLabels read it, so it must be assigned
     * before either runs.
     */
    private PdtMaterialListResult materialList;

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the parent only supplies layout params. The root is
        // kept so bind can toggle visibility of the whole block.
        rootView = inflater.inflate(R.layout.pdtdetail_comment_entrance_layout, viewGroup, false);
        return rootView;
    }

    @Override
    public final void bind(Object object) {
        // Null or any other type is ignored and leaves the views exactly as the last bind set
        // them.
        if (object != null && object instanceof PdtMaterialListResult) {
            mContainerHeader.setOnClickListener(this);
            materialList = (PdtMaterialListResult) object;
            // A flag value of 1 hides the block and skips all filling; any other value shows it.
            if (materialList.mHideRateArea == 1) {
                rootView.setVisibility(View.GONE);
                return;
            } else {
                rootView.setVisibility(View.VISIBLE);
            }

            // With no posts the block stays visible, but the summary, pinned row and labels keep
            // whatever an earlier bind put there.
            if (materialList == null || materialList.getList() == null || materialList.getList().isEmpty()) {
                return;
            }
            bindSummary();
            bindLabels();
        }
    }

    /**
     * 事件统计
     */
    private void trackEvent(String eventName, int index) {
        // The header passes -1, so its event has no position key; the pinned row passes 1, so its
        // event carries position 1.
        Map<String, Object> event = new HashMap<>();
        event.put("router", "obm/product/detail");
        event.put("tab", "详情");
        event.put("e_name", eventName);
        event.put("iid", itemId);
        if (index >= 0) {
            event.put("position", index);
        }
        AnalyseManager2.getTracker().onPageStartWithParams(eventName, event);
    }

    private void bindSummary() {
        // Example: mCount 128 gives the title 口碑评价(128).
        mTvRateTitle.setText(String.format("口碑评价(%d)", materialList.mCount));
        // Without favourableComment, the description and percentage keep their previous text. An
        // empty rate hides only the percentage.
        if (materialList.favourableComment != null) {
            mTvTitleDesc.setText(materialList.favourableComment.text);
            if (!TextUtils.isEmpty(materialList.favourableComment.rate)) {
                mTvRatePercent.setText(materialList.favourableComment.rate);
                mTvRatePercent.setVisibility(View.VISIBLE);
            } else {
                mTvRatePercent.setVisibility(View.GONE);
            }
        }

        // Only the first post becomes the pinned row, and it is passed index 1 for analytics.
        PdtMaterialListResult.PostItem postItem = materialList.getList().get(0);
        // addRateItem appends to the list container, so earlier rows are cleared first.
        mContainerRateList.removeAllViews();
        addRateItem(postItem, 1);
        mContainerListAndBottom.setVisibility(View.VISIBLE);
    }

    private void bindLabels() {
        if (!labelsPending) {
            return;
        }
        mLabelLayout.setMaxLine(1);
        mLabelLayout.setOnClickListener(this);
        if (materialList.rateTags == null || materialList.rateTags.size() == 0) {
            mLabelLayout.setVisibility(View.GONE);
            return;
        }
        mLabelLayout.setVisibility(View.VISIBLE);
        mLabelLayout.setItems(materialList.rateTags);
        mLabelLayout.refreshItems();
        // Keeps the result these tags were built from, so a tag click reads the same rateTags even
        // after a later bind replaces materialList.
        final PdtMaterialListResult boundList = materialList;
        // Walks the children that refreshItems just created and assumes child i shows rateTags
        // entry i. Each child gets the rating background and a click that posts that tag's id and
        // logs its name.
        for (int i = 0; i < mLabelLayout.getChildCount(); i++) {
            mLabelLayout.getChildAt(i).setBackgroundResource(R.drawable.pdtdetail_rating_entrance_bg);

            final int index = i;
            mLabelLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new JumpCommentListEvent(String.valueOf(boundList.rateTags.get(index).id)));
                    Map<String, Object> event = new HashMap<>();
                    event.put("router", "obm/product/detail");
                    event.put("tab", boundList.rateTags.get(index).name);
                    AnalyseManager2.getTracker().onPageStartWithParams("APP商详_查看评价_点击评价标签", event);
                }
            });

        }
        labelsPending = false;
    }

    /**
     * 添加置顶评价条目
     */
    private void addRateItem(PdtMaterialListResult.PostItem item, int index) {
        // Each call inflates a new row and attaches it straight away; its child views are then
        // looked up by id on that row.
        View v = LayoutInflater.from(MinebexApp.getApplication()).inflate(R.layout.layout_pdtdetail_rate_entrance_item, mContainerRateList, false);
        mContainerRateList.addView(v);

        ImageView ivHeadIcon = v.findViewById(R.id.iv_head_icon);
        TextView tvDesc = v.findViewById(R.id.tv_desc);
        TextView tvRelationTag = v.findViewById(R.id.tv_relation_tag);
        TextView tvContent = v.findViewById(R.id.tv_content);
        TextView tvDiscoveryCount = v.findViewById(R.id.tv_discovery_count);
        LinearLayout llImgContent = v.findViewById(R.id.ll_img_content);

        List<String> imgUrlList = new ArrayList<>();
        // These empty defaults mean an unknown type yields a row with no nick, tag, count, images
        // or content, while the avatar load still runs.
        String avatar = "", nick = "", relationTag = "", description = "", discoveryCount = "";
        // 根据类型来显示
        if (TextUtils.equals(item.type, "post")) {
            avatar = item.mPostInfo.mAvatar;
            nick = item.mPostInfo.mNick;
            relationTag = item.mPostInfo.mRelationTag;
            description = item.mPostInfo.mSummary;
            imgUrlList = item.mPostInfo.mImgs;
            discoveryCount = "";
            // Example: likes "12" and shares "3" give "12赞·3分享". Only shares "3" gives "3分享".
            // Neither gives an empty string, which later hides the count view.
            if (!TextUtils.isEmpty(item.mPostInfo.mLikeTimes)) {
                discoveryCount = item.mPostInfo.mLikeTimes + "赞";
            }
            if (!TextUtils.isEmpty(item.mPostInfo.mLikeTimes) && !TextUtils.isEmpty(item.mPostInfo.mShareTimes)) {
                discoveryCount += "·";
            }
            if (!TextUtils.isEmpty(item.mPostInfo.mShareTimes)) {
                discoveryCount += item.mPostInfo.mShareTimes + "分享";
            }
        } else if (TextUtils.equals(item.type, "material")) {
            avatar = item.mMaterialInfo.mAvatar;
            nick = item.mMaterialInfo.mNick;
            relationTag = item.mMaterialInfo.mRelationTag;
            description = item.mMaterialInfo.mShareDesc;
            imgUrlList = item.mMaterialInfo.mImgs;
            discoveryCount = "";
            if (!TextUtils.isEmpty(item.mMaterialInfo.mLikeTimes)) {
                discoveryCount = item.mMaterialInfo.mLikeTimes + "赞";
            }
            if (!TextUtils.isEmpty(item.mMaterialInfo.mLikeTimes) && !TextUtils.isEmpty(item.mMaterialInfo.mShareTimes)) {
                discoveryCount += "·";
            }
            if (!TextUtils.isEmpty(item.mMaterialInfo.mShareTimes)) {
                discoveryCount += item.mMaterialInfo.mShareTimes + "分享";
            }
        } else if (TextUtils.equals(item.type, "rate")) {
            avatar = item.mRateInfo.mAvatar;
            nick = item.mRateInfo.mNick;
            relationTag = item.mRateInfo.mRelationTag;
            description = item.mRateInfo.mComment;
            imgUrlList = item.mRateInfo.mImgs;
            discoveryCount = "";
            if (!TextUtils.isEmpty(item.mRateInfo.mLikeTimes)) {
                discoveryCount = item.mRateInfo.mLikeTimes + "赞";
            }
            if (!TextUtils.isEmpty(item.mRateInfo.mLikeTimes) && !TextUtils.isEmpty(item.mRateInfo.mShareTimes)) {
                discoveryCount += "·";
            }
            if (!TextUtils.isEmpty(item.mRateInfo.mShareTimes)) {
                discoveryCount += item.mRateInfo.mShareTimes + "分享";
            }
        }

        AvatarImageLoader.createLoader(MinebexApp.getApplication())
                .load(avatar).circleCrop()
                .into(ivHeadIcon);

        // 文案
        if (!TextUtils.isEmpty(nick)) {
            tvDesc.setText(nick);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        // 标签(可能为空)
        if (!TextUtils.isEmpty(relationTag)) {
            tvRelationTag.setVisibility(View.VISIBLE);
            // With a relation tag, the nick is capped at the screen width minus 232dp to leave
            // room for the tag. Without one, the cap is the full screen width.
            tvDesc.setMaxWidth(CommonUtil.getScreenWidth(MinebexApp.getApplication()) - CommonUtil.dp2px(232.0f));
            tvRelationTag.setText(relationTag);
        } else {
            tvDesc.setMaxWidth(CommonUtil.getScreenWidth(MinebexApp.getApplication()));
            tvRelationTag.setVisibility(View.GONE);
        }

        // 发现数量(可能为空)
        if (!TextUtils.isEmpty(discoveryCount)) {
            tvDiscoveryCount.setText(discoveryCount);
            tvDiscoveryCount.setVisibility(View.VISIBLE);
        } else {
            tvDiscoveryCount.setVisibility(View.GONE);
        }

        // 图片
        if (!imgUrlList.isEmpty()) {
            // At most the first three image URLs are shown.
            if (imgUrlList.size() > 3) {
                imgUrlList = imgUrlList.subList(0, 3);
            }

            for (int i = 0; i < imgUrlList.size(); i++) {
                ImageView imageView = new ImageView(MinebexApp.getApplication());
                // Three equal squares share the screen width minus 66dp. Example: if the screen
                // width is 1080px and dp2px(66) returns 198, each image is (1080-198)/3 = 294px.
                int imageWidth = (CommonUtil.getScreenWidth(MinebexApp.getApplication()) - CommonUtil.dp2px(66.0f)) / 3;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                // Index 2 is the third image, so it gets no right margin; the first two each get a
                // 6dp gap after them.
                if (i != 2) {
                    layoutParams.rightMargin = CommonUtil.dp2px(6.0f);
                }
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageRequest createAdvRequest = ImageLoader.with(MinebexApp.getApplication())
                        .load(imgUrlList.get(i));
                createAdvRequest.priority = 3;
                createAdvRequest.prepare().into(imageView);
                llImgContent.addView(imageView);
            }
        }

        // 内容
        tvContent.setText(description);

        // 点击跳转
        final int position = index;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("APP商详_置顶评价", position);
                openCommentList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A header tap logs an event without a position before opening the list. Taps routed here
        // from the label strip or the root open the list without logging.
        if (v == mContainerHeader) {
            trackEvent("APP商详_买家口碑", -1);
            openCommentList();
        } else if (v == mLabelLayout) {
            openCommentList();
        } else if (v == rootView) {
            openCommentList();
        }
    }

    /**
     * The event carries only itemId; the actual navigation is left to whatever subscribes to
     * JumpCommentListEvent on the default bus.
     */
    private void openCommentList() {
        JumpCommentListEvent jcle = new JumpCommentListEvent();
        jcle.setIid(itemId);
        EventBus.getDefault().post(jcle);
    }

    public interface CommentListener {
    }

}
