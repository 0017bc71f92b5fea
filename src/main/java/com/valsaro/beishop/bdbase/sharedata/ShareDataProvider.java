/*
 * Supplies a share's title, content and extra parameters as one map.
 */
package com.valsaro.beishop.bdbase.sharedata;

import java.util.HashMap;

public interface ShareDataProvider {
    String getTitle();

    String getContent();

    HashMap<String, Object> getExtraParams();
}
