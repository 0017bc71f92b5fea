package com.valsaro.minebex.trade.route;

/**
 * 支持多参数调用的回调接口
 */
public interface VarargsInvoker {

    /**
     * 调用
     *
     * @param params 参数可以为任意个
     * @return 返回值可以为任意个
     */
    Object[] invoke(Object... params);

}
