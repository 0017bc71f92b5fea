/*
 * Gson model for a poster share: a success flag and message, a scene id, mini program poster
 * fields, poster layout data with typed view templates, and a free-form extra_data map.
 * getAnalyseMap turns the "big_data" entry of extra_data into typed per-channel analytics.
 * getLocalUrl normalizes a local file path into a file URL. Nested classes describe the mini
 * program card, the poster background with its template list, and an image-with-logo pair. Two
 * callback fields sit beside the parsed data.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;
import com.valsaro.beishop.bdbase.sharenew.callback.CompletionListener;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentProductInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentShareBottom;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentUserInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtFightGroup;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtImage;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtLiveShare;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtMultiImages;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtProduct;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtProductBrand;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtProductNewer;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtShop;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtUserInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtVip;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtVisitorShareInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtVisitorShareInfoSix;

import java.util.List;
import java.util.Map;

public class SharePosterInfo extends MineBexBaseModel {

    /**
     * Scene id strings; SCENE_PRODUCT and SCENE_PRODUCT2 are distinct values.
     */
    public static final String SCENE_PRODUCT_SINGLE_PIC = "product_poster_custom_img";
    public static final String SCENE_COMMENT = "comment";
    public static final String SCENE_GROUP = "fight_group";
    public static final String SCENE_VISITOR_POSTER_ALERT = "visitor_poster_alert";
    public static final String SCENE_VISITOR_RECOM_ITEMS_SIX = "visitor_recom_items_six";
    public static final String SCENE_LIVE_SHARE = "scene_live_share";
    public static final String SCENE_FANS = "fans_guide";
    public static final String SCENE_SHOP = "shop";
    public static final String SCENE_PRODUCT = "product_poster_alert";
    public static final String SCENE_PRODUCT2 = "product";
    public static final String SCENE_DISCOVERY_TRIAL_POSTER = "free_trial";
    public static final String SCENE_DISCOVERY_OPEN_WX = "community_open_wx";
    public static final String SCENE_MATERIAL_CHOOSE = "material_choose_img";
    public static final String SCENE_IMAGES_TO_WEIXIN = "images_to_weixin";
    public static final String SCENE_SAVE_VIDEO = "community_save_video";
    public static final String SCENE_DOWNLOAD_MATERIAL = "download_material";

    // 多图分享
    public static final String SCENE_MULTI_IMGS_SAVE = "images_to_timeline_alert"; //保存海报
    /**
     * Paired with the save scene above: one id for saving multi-image posters, one for sharing
     * them to the timeline.
     */
    public static final String SCENE_MULTI_IMGS_TO_TIMELINE = "images_to_timeline"; // 分享朋友圈

    // weex snapshot
    public static final String SCENE_WEEX_SNAPSHOT = "hybrid_alert";

    /**
     * The initializer keeps this true when "success" is absent, provided Gson builds the instance
     * through its constructor.
     */
    @SerializedName("success")
    public boolean mSuccess = true;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("use_new_wxid")
    public boolean useNewWx;

    @SerializedName("scene_id")
    public String sceneId;

    @SerializedName("mini_program_poster")
    public MiniProgramPoster miniProgramPoster;

    @SerializedName("poster_data")
    public PosterData posterData;

    /**
     * Gson decodes nested JSON objects here as maps and numbers as Double. This is why the dialogs
     * can cast entries such as share_record_request to Map.
     */
    @SerializedName("extra_data")
    public Map<String, Object> extraData;

    // 用于拿到extra_data中的大数据信息
    public SharePosterBigData getAnalyseMap() {
        // Returns null when there is no extraData or no "big_data" key.
        if (extraData != null && extraData.containsKey("big_data")) {
            // Round-trips the raw value through JSON to get a typed object. Each call builds a new
            // instance, so edits to the result are not kept. A null big_data value serializes to
            // "null", which parses back to null.
            String json = new Gson().toJson(extraData.get("big_data"));
            return new Gson().fromJson(json, SharePosterBigData.class);
        }
        return null;
    }

    // weex data
    @SerializedName("weex_data")
    public Map<String, Object> weexData;

    // weex url
    @SerializedName("weex_url")
    public String weexUrl;

    // 回调
    public HybridCallback hybridActionCallback;

    public CompletionListener sharePosterCallback;

    /**
     * Fields for a mini program card: image, avatar, nickname, description and button text.
     */
    public static class MiniProgramPoster extends MineBexBaseModel {
        @SerializedName("image")
        public String image;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("nick")
        public String nick;

        @SerializedName("desc")
        public String desc;

        @SerializedName("button_text")
        public String buttonText;
    }

    public static class PosterData extends MineBexBaseModel {
        /*背景图*/
        @SerializedName("view_bg_image")
        public String bgImgUrl;

        /**
         * Each entry picks its kind by template via setType.
         */
        @SerializedName("view_contents")
        public List<PosterViewTemplate> viewTemplates;
    }

    /**
     * Each entry fills only the section fields whose keys appear in its JSON. The template string
     * becomes the multitype type key.
     */
    public static class PosterViewTemplate extends TypeModel {
        /*模版类型*/
        @SerializedName("template")
        public String template;

        /*图片*/
        @SerializedName("image")
        public PtImage image;

        /*商品*/
        @SerializedName(value = "product_info", alternate = {"normal_product_info"})
        public PtProduct productInfo;

        /*直播*/
        @SerializedName("live_share")
        public PtLiveShare mPtLiveShare;

        /*图片 | LOGO*/
        @SerializedName("image_logo")
        public ImageLogoBean mImageLogo;

        /**
         * Reuses the award result type nested in PtLiveShare.
         */
        @SerializedName("live_award")
        public PtLiveShare.LiveShareAwardResult liveAward;

        /*拼团*/
        @SerializedName("fight_group")
        public PtFightGroup mFightGroup;

        /*会员*/
        @SerializedName("fans_guide")
        public PtVip vip;

        @SerializedName("shop")
        public PtShop shop;

        /*商品*/
        @SerializedName("brand_product_info")
        public PtProductBrand productBrandInfo;

        @SerializedName("newer_product_info")
        public PtProductNewer productNewerInfo;

        @SerializedName("visitor_share_info")
        public PtVisitorShareInfo visitorShareInfo;

        @SerializedName("visitor_share_info_six")
        public PtVisitorShareInfoSix mVisitorShareInfoNewSix;

        /*用户信息*/
        @SerializedName("user_info")
        public PtUserInfo mPtUserInfo;

        @SerializedName("multi_images")
        public PtMultiImages multiImages;

        @SerializedName("comment_user_info")
        public PtCommentUserInfo commentUserInfo;

        @SerializedName("comment_product_info")
        public PtCommentProductInfo commentProductInfo;

        @SerializedName("comment_share_bottom")
        public PtCommentShareBottom commentShareBottom;

        /**
         * Comment-scene text reuses the share panel's ShareTemplateText.
         */
        @SerializedName("comment_share_text")
        public ShareTemplateText commentShareText;

        /**
         * Free-trial product data reuses the comment product type.
         */
        @SerializedName("free_trial_product_info")
        public PtCommentProductInfo freeTrialProductInfo;

        /**
         * A missing template leaves type null.
         */
        @Override
        public void setType() {
            type = template;
        }
    }

    @SerializedName("local_url")
    public String localUrl;

    public String getLocalUrl() {
        if (!TextUtils.isEmpty(localUrl)) {
            // Writing back means a serialized model taken after this call carries the prefixed
            // value.
            if (!localUrl.startsWith("file://"))
                localUrl = "file://" + localUrl;
            return localUrl;
        }
        return "";
    }

    /**
     * An image paired with a logo, both using the poster image type.
     */
    public static class ImageLogoBean extends MineBexBaseModel {
        /*图片*/
        @SerializedName("image")
        public PtImage mImage;
        /*logo*/
        @SerializedName("logo")
        public PtImage mLogo;
    }
}
