package com.valsaro.minebex.bridge.message;

/**
 * <pre>
 * 关于回调的具体信息.
 *
 * </pre>
 */
public final class CallbackInfo {
    /**
     * Passed as the first argument of actionDidFinish.
     */
    public int id;
    public Object target;
    /**
     * Selects which of the two target kinds is expected.
     */
    public int type; // 1: js回调 2： webview回调

}
