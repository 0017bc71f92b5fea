package com.valsaro.im.xmppsdk.broadcast;

/**
 * IM事件监听
 */
public interface IMEventListener {

	/**
	 * 登陆成功
	 */
	void onAuthenticated();

	/**
	 * 正在登陆
	 */
	void onLogining();

	/**
	 * 建立身份连接
	 */
	void onConnect();

	/**
	 * 异常断开连接
	 */
	void onExceptionDisconnect();

	/**
	 * 用户中断登陆
	 */
	void onDisconnect();

	/**
	 * 重新连接中
	 */
	void onReconnecting();

	/**
	 * Token错误
	 */
	void tokenIsDisable();
}
