/*
 * Single-method interface whose handle receives a ViewTypeRegister to act on.
 */
package com.valsaro.minebex.hbhotplugui.core;

import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegister;

public interface ViewTypeRegistrar {

    void handle(ViewTypeRegister register);

}
