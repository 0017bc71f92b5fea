package com.minebex.android.hbrouter;

import java.util.Map;

/**
 * Extras rules of one route: transfer maps a route parameter onto the extra name the screen reads.
 */
public final class HBExtraTypes {

    /**
     * May be null, as in every Compat route; HBRouter then renames no extras.
     */
    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    public Map<String, String> getTransfer() {
        return transfer;
    }
}
