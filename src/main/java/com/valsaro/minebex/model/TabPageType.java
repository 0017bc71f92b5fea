/*
 * Non-instantiable holder of int page type constants, with -1 meaning an unknown type.
 */
package com.valsaro.minebex.model;

public final class TabPageType {
    public static final int PAGETYPE_UNKNOWN = -1;
    public static final int PAGETYPE_APP = 0;
    public static final int PAGETYPE_ADDRESS_LIST = 2;

    private TabPageType() {
    }

}
