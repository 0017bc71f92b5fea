/*
 * Holds the pay-result response that Gson fills from JSON, matching keys through @SerializedName,
 * along with nested beans for popups, cash-back, clock-in, promotion and WeChat manager prompts.
 * The class also implements Parcelable, but only six fields cross a Parcel: mGroupCode,
 * mMemberStatus, mTradeActivityInfos, mVideoInfo, mNoticeInfo and mNoticeBtnInfo. They are written
 * and read in that same order. Every other field declared here comes back at its Java default
 * (null, false or 0) after unparceling. Code that receives a parcelled PayResult can therefore
 * rely only on those six.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.order.OrderBag;

import java.util.List;

public class PayResult extends CommonData implements Parcelable{

    /**
     * Named values for mMemberStatus. The field is a plain int, so Gson stores any other number
     * from the JSON unchanged, and a missing key leaves 0, which matches none of these three.
     */
    public static final int MEMBER_STATUS_SUCCESS = 1;
    public static final int MEMBER_STATUS_WAITING = 2;
    public static final int MEMBER_STATUS_FAILED = 3;

    /**
     * Groups the cash-back and deposit data that arrive nested under the show_info key. These
     * values are not parcelled with PayResult.
     */
    public static class ShowInfo extends MineBexBaseModel{

        @SerializedName("cash_back")
        public CashBackModel mCashBackModel;

        @SerializedName("deposit_presll_info")
        public DepositPresllInfo depositPresllInfo;
    }

    /**
     * Popup ad data. Its int fields width, height and commission stay 0 when their keys are
     * absent, so a 0 cannot be told apart from a missing value.
     */
    public static class BdPopupAds extends MineBexBaseModel {
        public String avatar;
        public String img;
        public String target;
        public String title;
        public String subtitle;
        public String type;
        public int width;
        public int height;
        public int commission;
        public String desc;

        @SerializedName("beidian_cms_group")
        public BeidianCmsGroupBean mBeidianCmsGroup;
    }

    public static class NewMemberPopviewModel  extends MineBexBaseModel{
        public String img_url;
        public String jump_target;
        public String jump_title;
        public String sub_title;
        public String title;
    }

    public NewMemberPopviewModel wechat_pay_guide;

    @SerializedName("group_code")
    public String mGroupCode;

    @SerializedName("is_invite_item")
    public boolean mIsInviteItem;

    /**
     * Parcelled as an int right after mGroupCode. It is compared by value against the
     * MEMBER_STATUS_* constants above.
     */
    @SerializedName("member_status")
    public int mMemberStatus;

    @SerializedName("bh_pay_info")
    public BeihuaPayInfoModel bhPayInfo;

    /**
     * Describes two buttons, left and right. Each button has its own text, URL and red flag, so
     * the pairs leftBtnDesc/leftUrl/leftRed and rightBtnDesc/rightUrl/rightRed belong together.
     */
    public static class BeihuaPayInfoModel extends MineBexBaseModel {
        @SerializedName("right_button_desc")
        public String rightBtnDesc;

        @SerializedName("left_button_desc")
        public String leftBtnDesc;

        @SerializedName("desc")
        public String bhDesc;

        @SerializedName("left_url")
        public String leftUrl;

        @SerializedName("right_url")
        public String rightUrl;

        @SerializedName("left_red")
        public boolean leftRed;

        @SerializedName("right_red")
        public boolean rightRed;
    }

    /**
     * Nests two info beans, for the add-manager prompt and the manager popup, beside a scene id
     * string. All three arrive under one beidian_wechat_popup key.
     */
    public static class BeidianWechatPopupBean extends MineBexBaseModel {

        @SerializedName("add_manager_info")
        public AddManagerInfoBean addManagerInfo;

        @SerializedName("manager_popup_info")
        public ManagerPopupInfoBean managerPopupInfo;

        @SerializedName("scene_id")
        public String sceneId;

        public static class AddManagerInfoBean extends MineBexBaseModel {

            @SerializedName("btn_text")
            public String btnText;

            @SerializedName("text")
            public String text;

            @SerializedName("title")
            public String title;
        }

        public static class ManagerPopupInfoBean extends MineBexBaseModel {

            @SerializedName("text")
            public String text;

            @SerializedName("title")
            public String title;

            @SerializedName("wechat_id")
            public String wechatId;

            @SerializedName("wechat_img")
            public String wechatImg;
        }
    }

    /**
     * Holds the popup content (pop_info) and the retry prompt (retry_info). Either one stays null
     * if its key is missing from the JSON.
     */
    public static class BeidianCmsGroupBean extends MineBexBaseModel {

        @SerializedName("pop_info")
        public PopInfo mPopInfo;

        @SerializedName("retry_info")
        public RetryInfo mRetryInfo;

        /**
         * Not a MineBexBaseModel, unlike the surrounding beans.
         */
        public static final class PopInfo {

            @SerializedName("avatar")
            public String avatar;

            @SerializedName("button_text")
            public String buttonText;

            @SerializedName("title")
            public String title;

            @SerializedName("bottom_text")
            public String bottomText;

            @SerializedName("desc")
            public String desc;

            @SerializedName("url_key")
            public String urlKey;

            @SerializedName("bg_img")
            public String bgImg;

            @SerializedName("share_cms")
            public String shareCms;

            @SerializedName("share_cms_beibi")
            public String shareCmsBeibi;

            /**
             * Private and read only through isGroupTypeTwo(). Callers see a yes/no answer rather
             * than the raw number.
             */
            @SerializedName("group_type")
            private int groupType;

            @SerializedName("cms_promotion_info")
            public CMSPromotionInfo cmsPromotionInfo;

            /**
             * True only when group_type was exactly 2. A missing key leaves 0, and 0 gives false.
             */
            public final boolean isGroupTypeTwo() {
                return groupType == 2;
            }
        }

        /**
         * Carries its own mGroupType from a separate group_type key. It is independent of
         * PopInfo.groupType, so the two can differ.
         */
        public static class CMSPromotionInfo extends MineBexBaseModel {
            @SerializedName("total_cms_amt")
            public int mTotalCmsAmt;

            @SerializedName("total_cms_amt_desc")
            public String mTotalCmsAmtDesc;

            @SerializedName("promotion_cms_title")
            public String mPromotionCmsTitle;

            @SerializedName("promotion_cms_amt")
            public int mPromotionCmsAmt;

            @SerializedName("cms_amt")
            public int mCmsAmt;

            @SerializedName("group_type")
            public int mGroupType;
        }

        public static final class RetryInfo {

            @SerializedName("abandon_button_text")
            public String abandonButtonText;

            @SerializedName("share_button_text")
            public String shareButtonText;

            @SerializedName("desc")
            public String desc;

            @SerializedName("title")
            public String title;
        }
    }

    /**
     * Clock-in data. The gmt_begin, gmt_end and clock_time values are read as long because they
     * are numbers, and they stay 0 when absent.
     */
    public static class ColokInfoModel extends MineBexBaseModel{

        @SerializedName("title")
        public String title;

        @SerializedName("left_icon")
        public String mLeftIcon;

        @SerializedName("content")
        public String mContent;

        @SerializedName("fail_notice")
        public String failNotice;

        @SerializedName("success_notice")
        public String successNotice;

        @SerializedName("target")
        public String target;

        @SerializedName("gmt_begin")
        public long beginTime;

        @SerializedName("gmt_end")
        public long endTime;

        @SerializedName("clock_time")
        public long clockTime;

    }

    @Expose
    @SerializedName("activity_infos")
    public List<TradeActivityInfo> mTradeActivityInfos;

    @SerializedName("video_info")
    public VideoInfo mVideoInfo;

    @SerializedName("pay_warning_text")
    public String mPayWarningText;

    @SerializedName("jump_url")
    public String mJumpUrl;

    @SerializedName("clock_info")
    public ColokInfoModel clockInfo ;

    @SerializedName("show_info")
    public ShowInfo mShowInfo;

    /**
     * Starts false, and Gson overwrites it only when fightgroup_pay_success is present.
     */
    @SerializedName("fightgroup_pay_success")
    public boolean isJumpFightGroupPaySuccess = false;

    @SerializedName("fightgroup_list_url")
    public String mFightGroupShareUrl;

    @SerializedName("fightgroup_info")
    public String mFightGroupInfo;

    @SerializedName("fightgroup_countdown")
    public long mFightGroupCountDown;

    @SerializedName("share_coupon_info")
    public IPaySuccessCouponShare.Model mShareCouponInfo;

    @SerializedName("app_turn_back_info")
    public AppTurnBackInfo mTurnBackInfo;

    @SerializedName("common_notice_info")
    public PaySuccessNoticeInfo mNoticeInfo;

    @SerializedName("common_popup_btn_info")
    public PaySuccessBtnInfo mNoticeBtnInfo;

    /**
     * Android uses this to rebuild PayResult from a Parcel through the protected constructor
     * below.
     */
    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            return new PayResult(in);
        }
        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };

    @SerializedName("beidian_popup_ads")
    public BdPopupAds mBdPopupAds;

    @SerializedName("beidian_wechat_popup")
    public BeidianWechatPopupBean beidianWechatPopup;

    /**
     * 订单包
     */
    @SerializedName("order_bag")
    public OrderBag mOrderBag;

    @SerializedName("order_infos")
    public OrderCheckInfo mOrderCheckInfo;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one method must
     * be mirrored in the other, or later reads will pick up the wrong bytes.
     */
    protected PayResult(Parcel in) {
        mGroupCode = in.readString();
        mMemberStatus = in.readInt();
        // Pairs with writeTypedList. A null list written there comes back as null here, not as an
        // empty list.
        mTradeActivityInfos = in.createTypedArrayList(TradeActivityInfo.CREATOR);
        // Each readParcelable here matches a writeParcelable. A null object written there reads
        // back as null.
        mVideoInfo = in.readParcelable(VideoInfo.class.getClassLoader());
        mNoticeInfo = in.readParcelable(PaySuccessNoticeInfo.class.getClassLoader());
        mNoticeBtnInfo = in.readParcelable(PaySuccessBtnInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same six fields in the same order the constructor reads them. No other field of
     * PayResult is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGroupCode);
        dest.writeInt(mMemberStatus);
        dest.writeTypedList(mTradeActivityInfos);
        dest.writeParcelable(mVideoInfo, flags);
        dest.writeParcelable(mNoticeInfo, flags);
        dest.writeParcelable(mNoticeBtnInfo, flags);
    }
}
