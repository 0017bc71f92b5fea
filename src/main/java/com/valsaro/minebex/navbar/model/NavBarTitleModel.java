/*
 * Data for the nav bar title, shown either as a sized image or as styled text.
 */
package com.valsaro.minebex.navbar.model;

import android.text.TextUtils;

import com.valsaro.minebex.model.MineBexBaseModel;

public class NavBarTitleModel extends MineBexBaseModel {

    public String text;

    public String textColor;

    public int fontSize;

    public String image;

    public int width;

    public int height;

    /**
     * A non-empty image selects image mode even when text is also set.
     */
    public boolean isImage() {
        return !TextUtils.isEmpty(image);
    }

}
