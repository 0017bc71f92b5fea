package com.valsaro.beishop.home.second;

/**
 * 超级卖货分页tab数据的解析辅助类
 */

public final class SuperSellTabLoader {

    /**
     * Only serves as the owner passed into the TypeToken subclasses.
     */
    public SuperSellTabLoader() {
    }
}
