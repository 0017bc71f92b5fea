/*
 * Wraps a list of CollectionEvent that is created empty whenever an object is constructed.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CollectionEvents extends MineBexBaseModel {

    @Expose
    public List<CollectionEvent> events = new ArrayList<>();
}
