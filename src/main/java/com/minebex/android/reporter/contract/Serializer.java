package com.minebex.android.reporter.contract;

/**
 * 从事序列化工作的条子同志，他将Java对象编码成json字符串
 */
public interface Serializer {

    /**
     * 将对象编码为一个json字符串
     *
     * @param arg
     * @return
     */
    String encode(Object arg);

    /**
     * 处理编码后的数据，返回结果用于判断上报是否成功
     *
     * @param result
     * @return
     */
    String decode(String result);
}
