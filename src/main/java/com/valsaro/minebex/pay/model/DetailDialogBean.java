/*
 * Gson fills a title and a list of sections from JSON, and each section holds a title module plus
 * raw discount, coupon and privilege lists. The three wrapper model fields in each section have no
 * JSON key of their own here. The set...Model methods therefore build them after parsing from the
 * raw lists, so they must run only once Gson has filled those lists.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;

import java.util.List;

//描述商品价格组件弹窗的数据类
public class DetailDialogBean extends MineBexBaseModel {

    /**
     * Extends TypeModel rather than MineBexBaseModel. Gson fills the five annotated fields, while
     * the three model fields below stay null until their setters run.
     */
    public static class InterestsListBean extends TypeModel {
        @SerializedName("title_module")
        public TitleModuleBean titleModule;

        @SerializedName("discount_list")
        public List<DiscountItem> mDiscountList;

        @SerializedName("coupon_desc")
        public String mCouponDesc;

        @SerializedName("coupon_list")
        public List<CouponItem> mCouponList;

        @SerializedName("privilege_list")
        public List<PrivilegeItem> mPrivilegeList;

        public PrivilegeListModel mPrivilegeListModel;

        public CouponListModel mCouponListModel;

        public DiscountListModel mDiscountListModel;

        /**
         * Wraps the current mDiscountList reference, not a copy, in a new DiscountListModel. A
         * null list stays null inside the wrapper, and calling again replaces the wrapper but
         * still shares the same list.
         */
        public void setDiscountListModel() {
            DiscountListModel discountListModel = new DiscountListModel();
            discountListModel.discountList = this.mDiscountList;
            this.mDiscountListModel = discountListModel;
        }

        /**
         * Same pattern for coupons, also carrying mCouponDesc; because the list is shared, later
         * changes to mCouponList show through the wrapper.
         */
        public void setCouponListModel() {
            CouponListModel couponListModel = new CouponListModel();
            couponListModel.couponList = this.mCouponList;
            couponListModel.couponDesc = this.mCouponDesc;
            this.mCouponListModel = couponListModel;
        }

        /**
         * Same pattern for privileges; if it runs before Gson fills mPrivilegeList, the wrapper
         * holds null.
         */
        public void setPrivilegeListModel() {
            PrivilegeListModel privilegeListModel = new PrivilegeListModel();
            privilegeListModel.privilegeList = this.mPrivilegeList;
            this.mPrivilegeListModel = privilegeListModel;
        }

        public static class TitleModuleBean extends MineBexBaseModel{
            //价格列表标题描述
            @SerializedName("title")
            public String title;
            //价格列表标题右侧补充文本描述
            @SerializedName("title_desc_label")
            public String titleDescLabel;
        }

        //优惠类
        public static class DiscountListModel extends MineBexBaseModel {
            @SerializedName("discount_list")
            public List<DiscountItem> discountList;
        }

        /**
         * Plain class, not a MineBexBaseModel, so it only has what is declared here.
         */
        public static final class DiscountItem {

            @SerializedName("title_icon")
            public TitleIcon titleIcon;

            @SerializedName("title")
            public String title;

            @SerializedName("title_desc")
            public String titleDesc;

            @SerializedName("right_label")
            public RightLabel rightLabel;

            public static final class TitleIcon {
                @SerializedName("icon_width")
                public int iconWidth;
                @SerializedName("icon_height")
                public int iconHeight;
                @SerializedName("icon")
                public String icon;
            }

            public static final class RightLabel {

                @SerializedName("text")
                public String text;

                @SerializedName("color")
                public String color;
            }

        }

        //优惠券类
        public static class CouponListModel extends MineBexBaseModel {
            @SerializedName("coupon_desc")
            public String couponDesc;
            @SerializedName("coupon_list")
            public List<CouponItem> couponList;
        }

        /**
         * All four values are strings, and Gson's string reader also accepts a JSON number, so a
         * coupon_price of 10 arrives as "10".
         */
        public static final class CouponItem {
            @SerializedName("coupon_price")
            public String couponPrice;
            @SerializedName("condition")
            public String condition;
            @SerializedName("desc")
            public String desc;
            @SerializedName("coupon_count")
            public String couponCount;
        }

        //特权类
        public static class PrivilegeListModel extends MineBexBaseModel {
            @SerializedName("privilege_list")
            public List<PrivilegeItem> privilegeList;
        }

        public static final class PrivilegeItem {
            @SerializedName("icon")
            public String icon;//图片链接
            @SerializedName("desc")
            public String desc;
        }
    }

    /**
     * Top-level dialog title, separate from each section's own title module.
     */
    @SerializedName("title")
    public String title;

    @SerializedName("interests_list")
    public List<InterestsListBean> interestsList;
}
