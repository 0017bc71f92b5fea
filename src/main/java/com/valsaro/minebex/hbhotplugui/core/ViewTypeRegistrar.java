package com.valsaro.minebex.hbhotplugui.core;

import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegister;

/**
 * Callback that receives the view type register to act on.
 */
public interface Handler2 {

    void handle(ViewTypeRegister register);

}
