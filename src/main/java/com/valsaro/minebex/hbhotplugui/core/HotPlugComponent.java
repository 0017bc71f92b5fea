/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.valsaro.minebex.hbhotplugui.core;

public interface HotPlugComponent {
}
