/*
 * Read-only contract for a recommended entry: link, title, description, current price and original
 * price.
 */
package com.valsaro.minebex.model;

public interface Recommend {
    String getUrl();

    String getTitle();

    String getDesc();

    int getPrice();

    int getOriPrice();
}
