// Stand-in for the GY one-click-login SDK (not served): collected hardware data.
package com.g.gysdk.device.collect;

public class HardwareInfo {
}
