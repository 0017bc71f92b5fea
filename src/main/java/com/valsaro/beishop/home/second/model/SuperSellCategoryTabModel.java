/*
 * Gson-mapped category tab of the super-sell list, with value equality over name, nameEn and img,
 * so tabs parsed from separate responses compare equal when those three fields match.
 */
package com.valsaro.beishop.home.second.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.TabImage;

public class SuperSellCategoryTabModel extends MineBexBaseModel {
    @SerializedName("name")
    public String name;
    @SerializedName("name_en")
    public int nameEn;
    @SerializedName("img")
    public TabImage img;

    private static final int HOME_NAME_EN = 107;
    private static final int HASH = 31;

    /**
     * True only when nameEn equals HOME_NAME_EN; a response without name_en leaves nameEn at 0, so
     * the result is false.
     */
    public boolean isHome() {
        return nameEn == HOME_NAME_EN;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SuperSellCategoryTabModel)) return false;

        SuperSellCategoryTabModel that = (SuperSellCategoryTabModel) o;

        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        // Both branches reduce to nameEn != that.nameEn, so a zero nameEn is compared like any
        // other value.
        if (nameEn != 0 ? nameEn != that.nameEn : that.nameEn != 0) {
            return false;
        }
        return img != null ? img.equals(that.img) : that.img == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Uses the same three fields as equals, so equal tabs hash equally; for example, name
        // null, nameEn 5 and img null give (31*0+5)*31+0 = 155.
        result = HASH * result + (nameEn == 0 ? 0 : nameEn);
        result = HASH * result + (img != null ? img.hashCode() : 0);
        return result;
    }
}
