/*
 * Describes one tab with its int type, image, h5 and weex entries, name and name_en, and
 * classifies a tab by comparing name_en with fixed keys. TextUtils.equals does the comparison, so
 * a null nameEn returns false rather than throwing. equals and hashCode use the same four fields,
 * keeping the hash consistent with equality in sets and maps.
 */
package com.valsaro.beishop.home.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.TabImage;

public class MartTab extends MineBexBaseModel {

    /**
     * These are the name_en keys that the checks below compare against nameEn.
     */
    public static final String NAME_FOCUS = "brand_focus";
    public static final String NAME_DRESS = "dress";
    public static final String NAME_MAKEUP = "makeups";
    public static final String NAME_FOOD = "food";
    public static final String NAME_BABY = "baby";
    public static final String NAME_LIFE = "life";
    public static final String NAME_DIGIT = "digit";
    public static final String NAME_FRUIT = "fruit";
    public static final String NAME_BDZB = "bdzb";

    public static final String NAME_EN_NEWPRODUCT = "new_items";
    public static final String NAME_MART_HOME = "mart_home";
    public static final String NAME_FINAL_SALE = "final_sale";
    public static final String NAME_FANS_STORE = "seller_recommend"; // 粉丝店铺

    public static final int TYPE_NEW = 1;
    public static final int TYPE_TOMORROW = 2;

    @SerializedName("type")
    public int catType;

    @SerializedName("img")
    public TabImage img;

    @SerializedName("h5")
    public SellerRecommendTab h5;

    @SerializedName("weex")
    public SellerRecommendTab weex;

    @SerializedName("name")
    public String name;

    @SerializedName("name_en")
    public String nameEn;

    /**
     * 判断当前tab是不是粉丝店铺
     */
    public boolean isFansStore() {
        return TextUtils.equals(nameEn, NAME_FANS_STORE);
    }

    /**
     * 判断当前tab是不是新首页
     */
    public boolean isMartHome() {
        return TextUtils.equals(nameEn, NAME_MART_HOME);
    }

    public boolean isNewProduct() {
        return TextUtils.equals(nameEn, NAME_EN_NEWPRODUCT);
    }

    public boolean isConcern() {
        return TextUtils.equals(nameEn, NAME_FOCUS);
    }

    /**
     * The static forms take the key as an argument, so a raw name_en string can be tested without
     * a MartTab instance. A null argument returns false.
     */
    public static boolean isDress(String nameEn) {
        return TextUtils.equals(nameEn, NAME_DRESS);
    }

    public static boolean isMekeups(String nameEn) {
        return TextUtils.equals(nameEn, NAME_MAKEUP);
    }

    public static boolean isBaby(String nameEn) {
        return TextUtils.equals(nameEn, NAME_BABY);
    }

    /**
     * Compares catType, name, nameEn and img. h5 and weex play no part, so two tabs that differ
     * only there are equal. img equality falls to TabImage.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MartTab)) return false;

        MartTab martTab = (MartTab) o;

        if (catType != martTab.catType) return false;
        if (name != null ? !name.equals(martTab.name) : martTab.name != null) return false;
        if (nameEn != null ? !nameEn.equals(martTab.nameEn) : martTab.nameEn != null) return false;
        return img != null ? img.equals(martTab.img) : martTab.img == null;
    }

    /**
     * Folds the same four fields as equals with the multiplier 31. For example, all nulls with
     * catType 1 give ((0*31+0)*31+1)*31+0 = 31.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (nameEn != null ? nameEn.hashCode() : 0);
        result = 31 * result + catType;
        result = 31 * result + (img != null ? img.hashCode() : 0);
        return result;
    }
}
