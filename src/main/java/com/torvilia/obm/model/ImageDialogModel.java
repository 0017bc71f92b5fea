package com.torvilia.obm.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Plain data holder with a target, an image and that image's width and height.
 */
public class ImageDialogModel extends MineBexBaseModel {
    public String target;
    public String image;
    public int width;
    public int height;
}
