/*
 * Defines three string tag constants, each valued as its own name.
 */
package com.valsaro.im.xmppsdk;

public class BMTag {
    public static final String BM = "BM";
    public static final String IM = "IM";
    public static final String BMIQ = "BMIQ";
}
