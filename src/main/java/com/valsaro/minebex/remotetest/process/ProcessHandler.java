package com.valsaro.minebex.remotetest.process;

import com.google.gson.JsonObject;

import org.java_websocket.client.WebSocketClient;

/**
 * {
 *     "route":"nameOfProcess:nameOfAction",
 *     "params": object,
 * }
 *
 * 路由中第一部分nameOfProcess对应ProcessHandler接口方法getName返回值的键，
 * 第二部分nameOfAction对应handle方法的第二个参数。
 *
 * 现在built-in定义了几个ProcessHandler，分别为：
 * 1、hybrid，处理hybrid类型，对应类为HybridProcessor。
 * 2、target，处理target类型，对应类为TargetProcessor。
 * 3、basic_info，处理客户端基本信息，对应类为BasicInfoProcessor。
 */
public interface ProcessHandler {

    /**
     * 获取该handler的name.
     *
     * @return  返回的值必需为一个小写的字母组合，可以用下划线分割.
     */
    String getName();

    /**
     * 处理对应的命令.
     *
     * @param client    由哪个client触发.
     * @param action    对应的行为.
     * @param params    传递的参数.
     */
    void handle(WebSocketClient client, String action, JsonObject params);
}
