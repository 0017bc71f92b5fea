/*
 * Marker cell subclass with no members beyond those of ItemCell.
 */
package com.valsaro.minebex.hbhotplugui.cell;

public class ItemDividerLineWithBlankCell extends ItemCell<Object> {
}
