/*
 * Hot-plug component carrying one public, mutable enabled flag, false by default.
 */
package com.valsaro.minebex.order.hotpotui.convert;

import com.valsaro.minebex.hbhotplugui.core.HotPlugComponent;

public final class ConvertFlags implements HotPlugComponent {

    public boolean enabled;
}
