// Stand-in for the Weex SDK (not served): the render measures of a page.
package com.taobao.weex.common;

import java.util.HashMap;
import java.util.Map;

public class WXPerformance {
    public long networkTime;

    /**
     * Only networkTime goes into this map, unlike the SDK, whose map carries many more render
     * measures.
     */
    public Map<String, Double> getMeasureMap() {
        Map<String, Double> map = new HashMap<>();
        map.put("networkTime", (double) networkTime);
        return map;
    }
}
