/*
 * Marker cell subclass that adds no state or behavior to ItemCell.
 */
package com.valsaro.minebex.hbhotplugui.cell;

public class ItemDividerLineCell extends ItemCell<Object> {
}
