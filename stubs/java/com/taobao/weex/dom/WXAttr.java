// Stand-in for the Weex SDK (not served): the attributes of a component.
package com.taobao.weex.dom;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {
}
