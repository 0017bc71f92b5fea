package com.torvilia.obm.material.home.event;

import com.torvilia.obm.material.home.model.MaterialHomeModel;

/**
 * Event posted after each page load, with a null model when loading failed.
 */
public final class MaterialHomeEvent {
    public MaterialHomeModel model;

    public MaterialHomeEvent(MaterialHomeModel model) {
        this.model = model;
    }
}
