// Stand-in for the Weex SDK (not served): the data a component is created from.
package com.taobao.weex.ui.action;

public class BasicComponentData {
}
