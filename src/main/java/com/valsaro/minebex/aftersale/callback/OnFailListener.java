package com.valsaro.minebex.aftersale.callback;

/**
 * Failure callback that carries a failure type and the message to show.
 */
public interface OnFailListener {

    /**
     * @param type 失败类型
     * @param msg  失败提示信息
     */
    void onFailure(int type, String msg);
}
