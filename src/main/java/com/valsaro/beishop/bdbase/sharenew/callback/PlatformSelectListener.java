/*
 * Callback that is handed the SharePlatform that was selected.
 */
package com.valsaro.beishop.bdbase.sharenew.callback;

import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;

public interface PlatformSelectListener {

    void onPlatformSelected(SharePlatform sharePlatform);
}
