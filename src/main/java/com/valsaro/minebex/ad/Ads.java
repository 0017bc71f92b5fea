/*
 * Models one ad as Gson parses it from server JSON: images, text, a target with its data, a
 * display window, nested hotspot ads, child entries and tracking strings. isAvailable decides
 * whether the ad may be shown, using login state, server time, the type, and whether an installed
 * app can already open the data URI. getBundle flattens some fields into string extras.
 * writeToParcel and the Parcel constructor carry most fields between components. Extra analysis
 * values stay in memory only.
 */
package com.valsaro.minebex.ad;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告Model
 */
public class Ads extends MineBexBaseModel implements Parcelable {

    /**
     * String values the target field may carry. isAvailable only tells targets starting with http
     * apart from the rest, so these plain names always pass its install check.
     */
    public final static String TARGET_TUAN = "tuan";//团购页面（单品）
    public final static String TARGET_ITEM_DETAIL = "detail";//商品详情
    public final static String TARGET_MARTSHOW = "martshow";//今日闪购
    public final static String TARGET_MART_SHOW_TOMORROW = "martshow_tomorrow";//闪购明日达
    public final static String TARGET_WITHDRAW = "withdraw";//提现
    public final static String TARGET_ORDER_LIST = "order_list";//订单列表
    public final static String TARGET_ORDER_DETAIL = "order_detail";//订单详情
    public final static String TARGET_ADDRESS = "delivery_address";//收货地址
    public final static String TARGET_MESSAGE = "message";//消息列表
    public final static String TARGET_ACCOUNT = "account";//账户中心，个人中心
    public final static String TARGET_CART = "cart";//购物车
    public final static String TARGET_CART_MINE = "cart_mine";//购物车
    public final static String TARGET_MINE = "mine";//登录后三角形icon跳转容器
    public final static String TARGET_PROFILE = "profile";//登录后三角形icon跳转容器
    public final static String TARGET_COUPON = "coupon";//优惠券
    public final static String TARGET_HOME = "home";   //跳转我喜欢
    public final static String TARGET_TUAN_LIST = "tuan_list";   //今日宝贝分类列表页
    public final static String TARGET_REFUND_DETAIL = "refund_detail";   //退货/退款 详情
    public final static String TARGET_SHELL = "shell"; //跳转我喜欢 贝壳页
    @Expose
    @SerializedName("e_name")
    public String e_name;
    @Expose
    @SerializedName("title_img")
    public String titleImg;
    @Expose
    public String img;

    /**
     * Defaults to an empty string, so a reply without target leaves text that startsWith can read.
     * isAvailable still guards against null, which an explicit JSON null or a parcel can produce.
     */
    @Expose
    public String target = "";
    @Expose
    public String desc;
    /**
     * begin and end are compared directly with TimeUtils.getServerTime(0), so both must use that
     * call's unit. A zero in either one turns the window check off.
     */
    @Expose
    public long begin;
    @Expose
    public long end;
    @Expose
    public String ver;
    /**
     * A value of -1 marks an ad only for visitors without a session: isAvailable hides it whenever
     * AccountManager.hasSession() is true.
     */
    @Expose
    public int login;
    @Expose
    public String data;

    /**
     * Read from the JSON key fake_type, while mType holds the key type. getBundle writes this
     * under "type" first, and its later mType write under the same key replaces it.
     */
    @Expose
    @SerializedName("fake_type")
    public int type;
    @Expose
    public String flag;

    @Expose
    @SerializedName("subtitle")
    public String subTitle;// 激励频道等icon的subtitle
    @Expose
    @SerializedName("main_subtitle")
    public String mainSubTitle;// submain_bg下面的文案标题
    @Expose
    @SerializedName("main_img")
    public String mainImg;
    @Expose
    @SerializedName("option")
    public String mOption;//首页新品icon，倒计时字段 option ： 12:3:4 （12小时，3个十分位，4个个位）
    @Expose
    public String title;
    @Expose
    @SerializedName("show_left_time")
    public int mShowLeftTime;
    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    public int mid;
    @Expose
    public int iid;
    @Expose
    public int sid;
    @Expose
    public int rid;
    @Expose
    public String oid;

    @Expose
    public int position;
    @Expose
    public String bg;

    @Expose
    @SerializedName("main_title")
    public String mainTitle;
    @Expose
    @SerializedName("main_bg")
    public String mainBg;
    @Expose
    public int width;
    @Expose
    public int height;

    @Expose
    @SerializedName("bg_img")
    public String mBgImg;
    /**
     * Stays at Integer.MAX_VALUE when the JSON has no max_show_time, because Gson builds Ads
     * through the no-arg constructor and keeps the initializer. The value is also parcelled.
     */
    @Expose
    @SerializedName("max_show_time")
    public int mMaxShowTime = Integer.MAX_VALUE;
    @Expose
    public String source;
    @Expose
    public String cat_name;
    @Expose
    public String cat_ids;
    @Expose
    @SerializedName("right_img")
    public String mRightImg;
    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;
    @Expose
    @SerializedName("token")
    public String mToken;
    @Expose
    @SerializedName("imgs")
    public List<String> mC2CImgs;

    @Expose
    @SerializedName("arc")
    public boolean mShowMaskBanner;// 是否显示banner最上层黑色玻璃效果。矩形的情况不显示， 方形的显示。，
    @Expose
    @SerializedName("main_target")
    public String mMainTarget;//副标题的跳转目标

    /**
     * 保留原始的url
     */
    public String mRawParams;

    @SerializedName("type")
    public String mType;
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("bg_icon")
    public AdsBgIcon mAdsBgIcon;

    /**
     * Starts as an empty list. It is not parcelled, so an Ads rebuilt from a Parcel gets a fresh
     * empty list from this initializer.
     */
    @SerializedName("ad_kids")
    public List<AdsKids> mAdsKids = new ArrayList<>();

    @Expose
    public int mAdsTYpe; // 自己定义广告位类型    AbBannerViewHolder#iconAdType

    @Expose
    @SerializedName("rect")
    public int[] mRect; //详情页轮播位
    @Expose
    @SerializedName("main_tip_img")
    public String mainTipImg;
    @SerializedName("title_color")
    public String mTitleColor;

    @SerializedName("sub_title_color")
    public String mSubTitleColor;//副标题颜色

    @SerializedName("title_info")
    public AdTitleModel mAdTitleModel;//（首页广告位标题）

    @SerializedName("child_ad_type")
    public String mCellType;//（首页广告位类型 ）

    @Expose
    @SerializedName("time_slots")
    public String[] timeSlots;//预约大促时间
    /**
     * Nested ads of this same class. They are parcelled recursively through writeTypedList and
     * createTypedArrayList(CREATOR), each one through its own writeToParcel.
     */
    @Expose
    @SerializedName("hotspots")
    public List<Ads> mHotspots;
    @Expose
    @SerializedName("ab_test_cat")
    public int mAbTestCat; // 1: 身材ab测4: 广告位ab测
    /**
     * Not parcelled. getBundle turns it into a single string under key_value through
     * GsonUtils.toJson3.
     */
    public Map<String, String> mAdsKeyAndValue;
    @Expose
    @SerializedName("gdesc")
    public String mCategoryTitle;
    @Expose
    @SerializedName("label")
    public String mLabel;//(神策数据usertab上的一级分类名)

    @SerializedName("platformSource")
    public String mPlatformSource;
    @SerializedName("brand_name")
    public String mBrandName;

    @SerializedName("webp")
    public String webpUrl;

    @Expose
    @SerializedName("recom")
    public RecomInfo recomInfo;
    @Expose
    public String page_track_data;
    @Expose
    public String item_track_data;

    /**
     * Held in memory only: it is neither parcelled nor bundled, so it is lost when the ad crosses
     * a Parcel.
     */
    private Map<String, Object> mExtraAnalyseInfos = new HashMap<>();

    /**
     * Replaces any earlier value for the same key and returns this, so calls can be chained.
     */
    public Ads putExtraAnalyseInfo(String key, Object value) {
        mExtraAnalyseInfos.put(key, value);
        return this;
    }

    public Ads cleanExtraAnalyseInfos() {
        mExtraAnalyseInfos.clear();
        return this;
    }

    /**
     * Returns the live raw-typed map, so a caller that changes it changes this ad's extras.
     */
    public Map getExtraAnalyseInfos() {
        return mExtraAnalyseInfos;
    }

    /**
     * Int fields pass through Integer.toString, so a mid of 0 becomes "0", while null strings are
     * stored as null. The second put under "type" wins, so the bundle holds mType, which is null
     * when the JSON had no type key.
     */
    public Bundle getBundle() {
        Bundle b = new Bundle();
        b.putString("target", target);
        b.putString("desc", desc);
        b.putString("data", data);
        b.putString("type", Integer.toString(type));
        b.putString("flag", flag);
        b.putString("mid", Integer.toString(mid));
        b.putString("iid", Integer.toString(iid));
        b.putString("sid", Integer.toString(sid));
        b.putString("rid", Integer.toString(rid));
        b.putString("source", source);
        b.putString("cat_name", cat_name);
        b.putString("cat_ids", cat_ids);
        b.putString("title", title);
        b.putString("type", mType);
        b.putString("e_name", e_name);
        b.putString("position", Integer.toString(position));
        b.putString("key_value", GsonUtils.toJson3(mAdsKeyAndValue));
        return b;
    }

    /**
     * Compares only img, target, desc, begin, end, ver, login, data and type. TextUtils.equals
     * counts two nulls as equal, and any object that is not an Ads, null included, gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Ads)) {
            return false;
        } else {
            Ads b = (Ads) o;
            return TextUtils.equals(img, b.img) && TextUtils.equals(target, b.target)
                    && TextUtils.equals(desc, b.desc) && begin == b.begin
                    && end == b.end && TextUtils.equals(ver, b.ver)
                    && login == b.login && TextUtils.equals(data, b.data)
                    && type == b.type;
        }
    }

    /**
     * 检查广告有效性
     */
    public boolean isAvailable() {
        // 服务器要求未登录才展示，已登录时不展示
        if (this.login == -1 && AccountManager.hasSession()) {
            return false;
        }

        // 时间检查
        long currentTime = TimeUtils.getServerTime(0);
        // With begin 100 and end 200, a server time of 50 or 250 hides the ad, while 150 passes.
        // If begin or end is 0, the window is skipped.
        if (this.begin != 0 && this.end != 0 && (begin > currentTime || end < currentTime)) {
            return false;
        }
        // react page not available need not check
        if (!TextUtils.isEmpty(mType) && mType.equals("react")) {
            return true;
        }

        // 安装状态检查：已有可处理的Activity时不展示
        if (this.target == null || !this.target.startsWith("http")) {
            // Null targets and targets not starting with http, such as "tuan" or "", pass here
            // without any install lookup.
            return true;
        } else if (!TextUtils.isEmpty(this.data)) {
            try {
                //查找可以处理这个intent的Activity
                Intent i = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(data);
                i.setData(uri);
                ComponentName info = i.resolveActivity(MinebexApp.getApplication().getPackageManager());
                // The result is inverted: the ad shows only when no installed activity resolves
                // the URI, so an app able to handle it hides the ad.
                return info == null;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while parsing or resolving the URI hides the ad rather than
                // propagating.
                return false;
            }
        }
        return true;
    }

    /**
     * Gson uses this no-arg constructor, so initializers such as target "" and mMaxShowTime
     * Integer.MAX_VALUE apply to parsed ads.
     */
    public Ads() {
    }

    /**
     * Reads fields in exactly the order and types writeToParcel writes them; reordering one side
     * alone shifts every later read. Fields not written, such as mAdsKids, mAdsBgIcon,
     * mAdTitleModel and recomInfo, keep their initializers or stay null.
     */
    protected Ads(Parcel in) {
        titleImg = in.readString();
        img = in.readString();
        target = in.readString();
        desc = in.readString();
        begin = in.readLong();
        end = in.readLong();
        ver = in.readString();
        login = in.readInt();
        data = in.readString();
        type = in.readInt();
        flag = in.readString();
        subTitle = in.readString();
        mainSubTitle = in.readString();
        mainImg = in.readString();
        mOption = in.readString();
        title = in.readString();
        mShowLeftTime = in.readInt();
        mStatus = in.readInt();
        mid = in.readInt();
        iid = in.readInt();
        sid = in.readInt();
        rid = in.readInt();
        oid = in.readString();
        position = in.readInt();
        bg = in.readString();
        mainTitle = in.readString();
        mainBg = in.readString();
        width = in.readInt();
        height = in.readInt();
        mBgImg = in.readString();
        mMaxShowTime = in.readInt();
        source = in.readString();
        cat_name = in.readString();
        cat_ids = in.readString();
        mRightImg = in.readString();
        mBuyingInfo = in.readString();
        mToken = in.readString();
        mC2CImgs = in.createStringArrayList();
        mType = in.readString();
        url = in.readString();
        mShowMaskBanner = in.readByte() != 0x00;
        mMainTarget = in.readString();
        mRawParams = in.readString();
        mAdsTYpe = in.readInt();
        mRect = in.createIntArray();
        mainTipImg = in.readString();
        timeSlots = in.createStringArray();
        mHotspots = in.createTypedArrayList(CREATOR);
        mAbTestCat = in.readInt();
        e_name = in.readString();
        item_track_data = in.readString();
        mPlatformSource = in.readString();
        mBrandName = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<Ads> CREATOR = new Creator<Ads>() {
        @Override
        public Ads createFromParcel(Parcel in) {
            return new Ads(in);
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor's read order. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleImg);
        dest.writeString(img);
        dest.writeString(target);
        dest.writeString(desc);
        dest.writeLong(begin);
        dest.writeLong(end);
        dest.writeString(ver);
        dest.writeInt(login);
        dest.writeString(data);
        dest.writeInt(type);
        dest.writeString(flag);
        dest.writeString(subTitle);
        dest.writeString(mainSubTitle);
        dest.writeString(mainImg);
        dest.writeString(mOption);
        dest.writeString(title);
        dest.writeInt(mShowLeftTime);
        dest.writeInt(mStatus);
        dest.writeInt(mid);
        dest.writeInt(iid);
        dest.writeInt(sid);
        dest.writeInt(rid);
        dest.writeString(oid);
        dest.writeInt(position);
        dest.writeString(bg);
        dest.writeString(mainTitle);
        dest.writeString(mainBg);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mBgImg);
        dest.writeInt(mMaxShowTime);
        dest.writeString(source);
        dest.writeString(cat_name);
        dest.writeString(cat_ids);
        dest.writeString(mRightImg);
        dest.writeString(mBuyingInfo);
        dest.writeString(mToken);
        dest.writeStringList(mC2CImgs);
        dest.writeString(mType);
        dest.writeString(url);
        dest.writeByte((byte) (mShowMaskBanner ? 0x01 : 0x00));
        dest.writeString(mMainTarget);
        dest.writeString(mRawParams);
        dest.writeInt(mAdsTYpe);
        dest.writeIntArray(mRect);
        dest.writeString(mainTipImg);
        dest.writeStringArray(timeSlots);
        dest.writeTypedList(mHotspots);
        dest.writeInt(mAbTestCat);
        dest.writeString(e_name);
        dest.writeString(item_track_data);
        dest.writeString(mPlatformSource);
        dest.writeString(mBrandName);
    }
}
