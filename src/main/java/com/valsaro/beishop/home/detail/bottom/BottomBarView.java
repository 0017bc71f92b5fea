/*
 * Receives the finished bottom bar view once its tab data has loaded.
 */
package com.valsaro.beishop.home.detail.bottom;

import android.view.View;

public interface BottomBarView {
    /**
     * 底部tab数据获取完成分发
     */
    void renderBottomBarSuccess(View view);
}
