/*
 * Wraps a list of CollectionProduct that is created empty whenever an object is constructed.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CollectionProducts extends MineBexBaseModel {

    @Expose
    public List<CollectionProduct> products = new ArrayList<>();
}
