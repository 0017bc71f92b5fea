package com.valsaro.minebex.fusing;

/**
 * <p>描述：App总有不稳定的因素，可能造成应用启动失败，此时需要针对各个业务做善后处理</p>
 */
public interface FusingInterceptor {
    /**
     * 保险带行为
     * */
    void doFusing();
}
