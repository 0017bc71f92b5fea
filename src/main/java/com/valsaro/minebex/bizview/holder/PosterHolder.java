/*
 * Binds a PosterModel into a poster card. The card shows a banner image, promotion icons, buying
 * info, a status overlay, country, seller tags, a bracketed topic title, a promotion tag, prices,
 * avatars and an action button. create inflates the layout and the constructor caches every view
 * once. bind fills these views, delegating the title to bindTitle and the price, button and
 * avatars to bindPriceAndAvatars. The ended and not-started states come from TimeUtils.diffFromNow
 * on endTime and beginTime, checked again at each bind. A click opens the poster target through
 * HBRouter and sends a tracking event built from the model's analyse data.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizEntity;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.PosterModel;
import com.valsaro.minebex.bizview.util.ViewUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.PlaceholderRes;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PosterHolder extends BaseBizHolder {

    private Context context;
    private CustomImageView fightImage;
    private IconPromotionView promotionView;
    private CustomImageView statusImage;
    private TextView fightNumView;
    private LinearLayout showNumContainer;
    private CircleImageView countryIcon;
    private TextView countryName;
    private LinearLayout sellerLabelContainer;
    private TextView titleView;
    private TextView promotionTagView;
    private TextView promotionDescView;
    private LinearLayout promotionContainer;
    private LinearLayout goToNewContainer;
    private TextView groupTipView;
    /**
     * The two avatar slots in layout order; bindPriceAndAvatars loads the first N of them and
     * hides the rest.
     */
    private List<CircleImageView> avatarViews;
    private PriceTextView priceView;
    private PriceTextView originPriceView;

    private PosterHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        fightImage = itemView.findViewById(R.id.iv_fight_img);
        promotionView = itemView.findViewById(R.id.biz_poster_icon_promotion_view);
        statusImage = itemView.findViewById(R.id.biz_poster_iv_fight_status);
        fightNumView = itemView.findViewById(R.id.tv_fight_num);
        showNumContainer = itemView.findViewById(R.id.ll_show_num);
        countryIcon = itemView.findViewById(R.id.iv_fight_country);
        countryName = itemView.findViewById(R.id.tv_fight_country);
        sellerLabelContainer = itemView.findViewById(R.id.ll_seller_label);
        titleView = itemView.findViewById(R.id.tv_fight_title);
        promotionTagView = itemView.findViewById(R.id.tv_promotion_tag);
        promotionDescView = itemView.findViewById(R.id.tv_promotion_desc);
        promotionContainer = itemView.findViewById(R.id.ll_promotion);
        goToNewContainer = itemView.findViewById(R.id.ll_fight_goto_new);
        groupTipView = itemView.findViewById(R.id.tv_group_tip_new);
        avatarViews = new ArrayList<>();
        avatarViews.add((CircleImageView) itemView.findViewById(R.id.iv_avatar1));
        avatarViews.add((CircleImageView) itemView.findViewById(R.id.iv_avatar2));
        priceView = itemView.findViewById(R.id.tv_price_new);
        originPriceView = itemView.findViewById(R.id.tv_origin_price_new);
    }

    /**
     * Appended to the banner URL by the image request. It is chosen once, at class load, from
     * ImageLoader.webpEnabled, so a later change to that flag does not alter it.
     */
    private static String imageSuffix = ImageLoader.webpEnabled ? "!750x350.webp" : "!750x350.jpg";


    @Override
    public final void bind(BizEntity entity) {
        // Skips binding entirely for a null entity, a non-BizModel entity or a missing poster
        // model.
        if (entity == null || !(entity instanceof BizModel) || ((BizModel) entity).posterModel == null) return;
        final BizModel model = (BizModel) entity;

        final PosterModel posterModel = model.posterModel;

        // Shows the loading-banner placeholder while the suffixed URL loads.
        ImageRequest bannerRequest = ImageLoader.with(context).load(posterModel.bannerImg);
        bannerRequest.placeholderRes = PlaceholderRes.loadingBannerRes;
        bannerRequest.urlSuffix = imageSuffix;
        bannerRequest.into(fightImage);
        promotionView.setIconPromotionList(posterModel.iconPromotions);
        // The container follows buyingInfo as well as the text view, so an empty value removes the
        // whole row, not just its text.
        if (TextUtils.isEmpty(posterModel.buyingInfo)) {
            showNumContainer.setVisibility(View.GONE);
        } else {
            showNumContainer.setVisibility(View.VISIBLE);
        }
        ViewUtils.setTextOrHide(fightNumView,posterModel.buyingInfo);
        // A non-negative difference from endTime counts as ended. Ended takes precedence over sold
        // out (stock 0) for the overlay, and any other state hides the overlay.
        boolean isGameOver = TimeUtils.diffFromNow(posterModel.endTime) >= 0;
        if (isGameOver) {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.biz_img_game_over);
        } else if (posterModel.stock == 0) {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.biz_img_poster_sellout);
        } else {
            statusImage.setVisibility(View.GONE);
        }

        ViewUtils.setImageOrHide(countryIcon,posterModel.countryIcon,context);
        ViewUtils.setTextOrHide(countryName,posterModel.countryName);
        LinearLayout labelContainer = sellerLabelContainer;
        List<String> titleTags = posterModel.titleTags;
        if (labelContainer != null) {
            if (titleTags != null && titleTags.size() > 0) {
                labelContainer.setVisibility(View.VISIBLE);
                // Clears the tags of a previous bind before adding new ones, because a recycled
                // row reuses this container.
                labelContainer.removeAllViews();
                for (int i = 0; i < titleTags.size(); i++) {
                    String tag = titleTags.get(i);
                    // Each tag is a 19dp-high TextView with 8dp horizontal padding, 12sp text and
                    // the tag background drawable.
                    int labelHeight = CommonUtil.dpToPxAppContext(19);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, labelHeight);
                    TextView tagView = new TextView(context);
                    // Only index 1 gets the 4dp left margin; the tag at index 0 and any tag from
                    // index 2 on get no margin.
                    if (i == 1) {
                        params.setMargins(CommonUtil.dpToPxAppContext(4), 0, 0, 0);
                    }
                    tagView.setTextSize(12f);
                    tagView.setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.biz_poster_texttag_bg));
                    tagView.setLayoutParams(params);
                    tagView.setPadding(CommonUtil.dpToPxAppContext(8), 0, CommonUtil.dpToPxAppContext(8), 0);
                    tagView.setText(tag);
                    tagView.setTextColor(context.getResources().getColor(R.color.color_3d3d3d));
                    labelContainer.addView(tagView);
                }
            } else {
                labelContainer.setVisibility(View.GONE);
            }
        }
        bindTitle(posterModel.promotionTxt, posterModel.title);

        // The promotion row needs both tag and desc; a missing data object or an empty field hides
        // the row.
        if (posterModel.promotionTagData == null ||
                TextUtils.isEmpty(posterModel.promotionTagData.desc) ||
                TextUtils.isEmpty(posterModel.promotionTagData.tag)) {
            promotionContainer.setVisibility(View.GONE);
        } else {
            promotionContainer.setVisibility(View.VISIBLE);
            promotionTagView.setText(posterModel.promotionTagData.tag);
            promotionDescView.setText(posterModel.promotionTagData.desc);
        }
        bindPriceAndAvatars(posterModel);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is skipped for an empty target, but the click is still tracked below.
                if (!TextUtils.isEmpty(posterModel.target)) {
                    HBRouter.open(context,posterModel.target);
                }
                HashMap<String, Object> analyseData = model.getAnalyseData();
                String title = posterModel.title;
                String target = posterModel.target;
                int iid = posterModel.iid;
                String itemTrackData = posterModel.itemTrackData;
                HashMap<String, Object> data = new HashMap<>();
                // Copies the model's analyse data first, so the keys put below replace any entries
                // with the same name.
                data.putAll(analyseData);
                String region = "item";
                if (!TextUtils.isEmpty(region)) {
                    data.put("region", region);
                }
                data.put("title", title);
                data.put("target", target);
                // An iid of -1 means there is no item id, so item_id is left out of the event.
                if (iid != -1) {
                    data.put("item_id", iid);
                }
                if (!TextUtils.isEmpty(itemTrackData)) {
                    data.put("item_track_data", itemTrackData);
                }
                // Sends the click event with a null page argument and the merged data map.
                PageTracker.getInstance().trackPageEvent(null, "全部商品_点击", data);
            }
        });
    }

    /**
     * Shows the title alone when the topic is empty. Otherwise it prefixes the title with the
     * topic in full-width brackets and colours the brackets and the topic with the main colour.
     */
    private void bindTitle(String topic, String title) {
        if (TextUtils.isEmpty(topic)) {
            titleView.setText(title);
        } else {
            String allText = "【" + topic + "】" + title;
            SpannableString topicStyle = new SpannableString(allText);
            ForegroundColorSpan main = new ForegroundColorSpan(context.getResources().getColor(R.color.fight_main_color));
            // The end index topic.length()+2 covers both brackets and the topic. For topic "New"
            // in "【New】Shoes" the span runs over characters 0 to 5.
            topicStyle.setSpan(main, 0, topic.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(topicStyle);
        }
    }

    /**
     * Picks one of four states in order (not begun, ended, sold out, open) and sets the price
     * colour, button background and tip text from it. It then sets both prices and fills the
     * avatar slots.
     */
    private void bindPriceAndAvatars(PosterModel model) {
        // A negative difference from beginTime means the start is still ahead, so the tip shows
        // the start hour.
        if (TimeUtils.diffFromNow(model.beginTime) < 0) {
            priceView.setTextColor(context.getResources().getColor(R.color.fight_main_green));
            groupTipView.setText(TimeUtils.formatHour(model.beginTime) + "点开抢");
            goToNewContainer.setBackgroundResource(R.drawable.biz_poster_btn_preview);
        } else if (TimeUtils.diffFromNow(model.endTime) >= 0) {
            priceView.setTextColor(context.getResources().getColor(R.color.fight_main_text_8f));
            goToNewContainer.setBackgroundResource(R.drawable.biz_poster_btn_sellout);
            groupTipView.setText("已结束");
        } else if (model.stock == 0) {
            priceView.setTextColor(context.getResources().getColor(R.color.fight_main_text_8f));
            goToNewContainer.setBackgroundResource(R.drawable.biz_poster_btn_sellout);
            groupTipView.setText("已抢光");
        } else {
            priceView.setTextColor(context.getResources().getColor(R.color.fight_main_color));
            goToNewContainer.setBackgroundResource(R.drawable.biz_poster_btn_normal);
            groupTipView.setText("去开团");
        }
        priceView.setPrice(model.groupPrice);
        originPriceView.setOrigiPrice(model.oriPrice);

        // A null avatar list counts as zero. With any avatars the button is 94dp wide and the tip
        // moves 13dp right; with none the button is 83dp wide and the tip has no margin.
        int size = model.avatars != null ? model.avatars.size() : 0;
        if (size > 0) {
            goToNewContainer.getLayoutParams().width = CommonUtil.dpToPxAppContext(94);
            ((ViewGroup.MarginLayoutParams) groupTipView.getLayoutParams()).leftMargin = CommonUtil.dpToPxAppContext(13);
        } else {
            goToNewContainer.getLayoutParams().width = CommonUtil.dpToPxAppContext(83);
            ((ViewGroup.MarginLayoutParams) groupTipView.getLayoutParams()).leftMargin = 0;
        }
        // With three avatars only the two slots load; with one avatar slot 0 loads and slot 1 is
        // hidden.
        for (int i = 0; i < avatarViews.size(); i++) {
            ImageView avatarView = avatarViews.get(i);
            if (i < size) {
                ImageRequest avatarRequest = ImageLoader.with(context).load(model.avatars.get(i));
                avatarRequest.placeholderRes = PlaceholderRes.loadingAvatarRes;
                avatarRequest.errorRes = PlaceholderRes.defaultBoyAvatarRes;
                avatarRequest.circleCrop().into(avatarView);
                avatarView.setVisibility(View.VISIBLE);
            } else {
                avatarView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Inflates without attaching to the parent; the RecyclerView adds the returned holder's view
     * itself.
     */
    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.biz_poster_holder_view, parent, false);
        return new PosterHolder(context, view);
    }
}
