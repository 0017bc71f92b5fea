package com.torvilia.obm.material.home.event;

/**
 * Mutable holder for a rectangle's four edges and a text label.
 */
public final class MaterialHomeBounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public String label;
}
