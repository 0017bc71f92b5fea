// Stand-in for the GY one-click-login SDK (not served): its check parameters.
package com.g.gysdk;

public class CheckBuilder {
}
