// Stand-in for ShadowViewHelper's ShadowProperty (com.wangjie.shadowviewhelper, not on Maven Central).
package com.wangjie.shadowviewhelper;

public class ShadowProperty {
    int shadowColor;
    int shadowDy;
    int shadowRadius;

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }
}
