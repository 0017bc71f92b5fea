/*
 * Plain event object carrying a reload flag and an int page type, with no behavior.
 */
package com.valsaro.minebex.model;

public class AddressEvent {
    public boolean isReloadData;
    public int mPageType;

    public AddressEvent(boolean isReload, int pageType) {
        isReloadData = isReload;
        mPageType = pageType;
    }
}
