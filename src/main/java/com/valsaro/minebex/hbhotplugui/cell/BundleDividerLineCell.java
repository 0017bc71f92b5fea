/*
 * Divider cell whose only state is a background color, taken from the constructor or left at its
 * default.
 */
package com.valsaro.minebex.hbhotplugui.cell;

public class BundleDividerLineCell extends ItemCell<Object> {

    public int mColorBg = 0xfff2f4f6;


    public BundleDividerLineCell() {
        mColorBg = 0xfff2f4f6;
    }

    public BundleDividerLineCell(int bg_color) {
        mColorBg = bg_color;
    }

}
