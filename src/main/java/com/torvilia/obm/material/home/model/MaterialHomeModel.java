/*
 * Holds one page of the material home reply that MaterialHomeGetRequest parses into. It carries
 * status and message, header avatar and targets, the material list with a hasMore flag, followed
 * info, tabs and minMaterialId.
 */
package com.torvilia.obm.material.home.model;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MaterialHomeModel extends MineBexBaseModel {

    public boolean success;
    public String message;
    public String publishTarget;
    public String avatar;
    public String mineTarget;
    public List<MaterialModel> materialList;
    public boolean hasMore;
    public FollowedModel followedInfo;
    public int minMaterialId;
    public List<Tab> tabList;

    public static class Tab extends MineBexBaseModel {
        public int type;
        public String text;
    }
}
