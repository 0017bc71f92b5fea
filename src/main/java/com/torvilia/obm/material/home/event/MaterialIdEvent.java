package com.torvilia.obm.material.home.event;

/**
 * Event that switches the material list to another material id and reloads it.
 */
public final class MaterialIdEvent {
    public int materialId;

    public MaterialIdEvent(int materialId) {
        this.materialId = materialId;
    }
}
