package com.minebex.android.hbautumn.view;

import com.google.gson.JsonObject;

/**
 * A template view that takes the data of its node ("data", "children") when the tree is bound.
 */
public interface DataBindable {
    /**
     * json must not be null; implementations read it without a null check.
     */
    void bindData(JsonObject json);
}
