/*
 * Carries one string payload set at construction, alongside two static action-name strings shared
 * by every instance.
 */
package com.valsaro.minebex.model2;

public final class CartRefreshEvent {
    public String data;
    public static String pullToRefreshAction = "cart_pull_to_refresh";
    public static String refreshCartAction = "refresh_cart";

    public CartRefreshEvent(String data) {
        this.data = data;
    }
}
