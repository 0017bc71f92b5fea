/*
 * Wraps one feed row as either a material post or a followed block, tagged by type. The material
 * constructor leaves type at its TYPE_MATERIAL default, and the followed constructor sets
 * TYPE_FOLLOWED.
 */
package com.torvilia.obm.material.home.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class MaterialHomeItemModel extends MineBexBaseModel {
    public static final int TYPE_MATERIAL = 0;
    public static final int TYPE_FOLLOWED = 1;
    /**
     * Neither constructor sets TYPE_EMPTY_TIP, so a caller must assign type directly to use it.
     */
    public static final int TYPE_EMPTY_TIP = 2;

    public int type = TYPE_MATERIAL;
    public MaterialModel material;
    public FollowedModel followed;


    public MaterialHomeItemModel(MaterialModel material) {
        this.material = material;
    }

    public MaterialHomeItemModel(FollowedModel followed) {
        type = TYPE_FOLLOWED;
        this.followed = followed;
    }

}
