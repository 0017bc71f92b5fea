/*
 * Listener for login, token, connection and data events; an implementer must supply all five
 * methods.
 */
package com.valsaro.im.xmppsdk;

public interface Callback {
  
    
    /**
     * 未登陆
     * */
     void notifyLoginFail();

    /**
     * 用户uid和token未能认证通过
     * */
    void notifyBadToken();
    /**
     * 网络的连接状态发生改变
     * */
    void notifyConnectStateChange(boolean isConnected);

    /**
     * 数据改变通知接口
     */
    void notifyDataChange(boolean isMsn, String data);

    /**
     * 连接成功回调接口
     */
    void notifyConnectComplit();
}
