/*
 * Wraps one image URL together with a flag that starts false and marks whether a save task has
 * already run for that image.
 */
package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtMaterialImageModel extends MineBexBaseModel {

    public String img;

    public boolean isSaveImgTaskExecuted;

    public PdtMaterialImageModel(String img) {
        this.img = img;
    }
}
