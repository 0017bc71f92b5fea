package com.valsaro.minebex.hbhotplugui.service;

/**
 * Key under which a component's cell processor (converter flags, filter or cell service) is
 * registered and looked up.
 */
public interface Renderer {
}
