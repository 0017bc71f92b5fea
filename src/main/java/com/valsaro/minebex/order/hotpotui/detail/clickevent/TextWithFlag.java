/*
 * Mutable pair of a text string and a boolean flag, both public fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.clickevent;

public final class TextWithFlag {
    public String text;
    public boolean flag;

    public TextWithFlag(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
