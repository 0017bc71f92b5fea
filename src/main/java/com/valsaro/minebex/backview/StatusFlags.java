/*
 * Int bit set of controller states; hasFlag is true if any given bit is set.
 */
package com.valsaro.minebex.backview;

public final class StatusFlags {
  //default is 0
  int flags = 0;

  public final boolean hasFlag(int flag) {
    return (flag & flags) != 0;
  }
}
