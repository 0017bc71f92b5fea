/*
 * Describes how a payment-success share view is obtained and placed on screen. It also defines two
 * data carriers for that flow. An implementation returns the share view for a BaseActivity, and
 * ShareViewAttacher can then lay any view over that activity's content. Model holds the share
 * fields and turns them into a beibeiaction query URL through toQueryAction. VipNoticeInfo is a
 * Gson-mapped notice payload with invite and rebate text, a button target and a nested ShareInfo.
 */
package com.valsaro.minebex.interfaces;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ShareInfo;

import java.net.URLEncoder;

/**
 * 付款成功分享组件接口
 */
public interface IPaySuccessCouponShare {

    /**
     * Implementations build the share view for the given activity; nothing here attaches it, so
     * callers pass the result to ShareViewAttacher themselves.
     */
    View getShareCouponView(BaseActivity activity);

    final class ShareViewAttacher {
        public static void attachToActivity(Activity activity, View view) {
            // android.R.id.content is the container that holds the activity's layout. The view is
            // added as its last child, so the FrameLayout draws it above everything already there.
            // When the container is not found, nothing is added.
            FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (frameLayout != null) {
                frameLayout.addView(view);
            }
        }
    }

    class Model extends MineBexBaseModel {
        public String share_platform;
        public String share_title;
        public String share_sub_title;
        public String share_url;
        public String share_img_url;
        public String img_url;

        public String title;
        public String sub_title;

        public String miniprogram_path;
        public String miniprogram_id;

        public String toQueryAction() {
            String url = "beibeiaction://bb/pay/get_ipaycouponshare"
                    + "?share_platform=" + (TextUtils.isEmpty(share_platform) ? "weixin_timeline" : share_platform);
            if (!TextUtils.isEmpty(share_title)) {
                url += "&share_title=" + tryURLEncoding(share_title);
            }
            if (!TextUtils.isEmpty(share_sub_title)) {
                url += "&share_sub_title=" + tryURLEncoding(share_sub_title);
            }
            if (!TextUtils.isEmpty(share_url)) {
                url += "&share_url=" + tryURLEncoding(share_url);
            }
            if (!TextUtils.isEmpty(share_img_url)) {
                url += "&share_img_url=" + tryURLEncoding(share_img_url);
            }
            if (!TextUtils.isEmpty(img_url)) {
                url += "&img_url=" + tryURLEncoding(img_url);
            }
            if (!TextUtils.isEmpty(title)) {
                url += "&title=" + tryURLEncoding(title);
            }
            if (!TextUtils.isEmpty(sub_title)) {
                url += "&sub_title=" + tryURLEncoding(sub_title);
            }
            if (!TextUtils.isEmpty(miniprogram_path)) {
                url += "&miniprogram_path=" + tryURLEncoding(miniprogram_path);
            }
            if (!TextUtils.isEmpty(miniprogram_id)) {
                url += "&miniprogram_id=" + tryURLEncoding(miniprogram_id);
            }
            return url;
        }

        /**
         * Encodes every value, so characters such as "&", "=" or spaces cannot split the query
         * into extra parameters.
         */
        private String tryURLEncoding(String s) {
            return URLEncoder.encode(s);
        }
    }

    /**
     * Gson fills the fields through the SerializedName keys. template_data stays a raw JsonObject,
     * so its shape is not fixed by this class.
     */
    class VipNoticeInfo extends MineBexBaseModel {
        @SerializedName("iid")
        public String mIid;

        @SerializedName("notice_type")
        public int mNoticeType;

        @SerializedName("template_data")
        public JsonObject mTemplateData;

        @SerializedName("share_code")
        public String mShareCode;

        @SerializedName("invite_desc")
        public String mInviteDesc;

        @SerializedName("rebate_desc")
        public String mRebateDesc;

        @SerializedName("recorded_desc")
        public String mRecordedDesc;

        @SerializedName("btn_title")
        public String mBtnTitle;

        @SerializedName("btn_jump_url")
        public String mBtnJumpUrl;

        @SerializedName("share_info")
        public ShareInfo mShareInfo;


        /**
         * Encodes only values that contain "?"; values without it pass through unencoded.
         */
        private String tryURLEncoding(String s) {
            return s.contains("?") ? URLEncoder.encode(s) : s;
        }
    }
}
