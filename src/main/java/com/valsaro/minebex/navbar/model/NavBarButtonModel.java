/*
 * Data for one nav bar button, shown either as an image of a given size or as styled text.
 */
package com.valsaro.minebex.navbar.model;

import android.text.TextUtils;

import com.valsaro.minebex.model.MineBexBaseModel;

public class NavBarButtonModel extends MineBexBaseModel {

    public String text;

    public String textColor;

    public int fontSize;

    public String image;

    public int width;

    public int height;

    /**
     * Image mode wins whenever image is non-empty, and text is then ignored.
     */
    public boolean isImage() {
        return !TextUtils.isEmpty(image);
    }

}
