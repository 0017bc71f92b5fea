/*
 * Plain mutable holder that pairs a share label with a numeric type code and a URL.
 */
package com.valsaro.beishop.bdbase.share;

/**
 * @Description:分享内容
 */

public final class ShareContent {

    public String label;
    public int type;
    public String url;


}
