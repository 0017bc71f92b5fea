/*
 * Eager singleton holding a single debug flag. Both debug setters return the instance so calls can
 * chain, and debug() with no argument turns the flag on.
 */
package com.valsaro.minebex.automation;

/**
 * 全无痕采集
 */
public class AutoDataManager {
  //是否是debug
  boolean debug;

  private AutoDataManager() {

  }

  static AutoDataManager INSTANCE = new AutoDataManager();

  public static AutoDataManager getInstance() {
    return INSTANCE;
  }

  public AutoDataManager debug() {
    debug = true;
    return this;
  }

  public AutoDataManager debug(boolean isDebug) {
    debug = isDebug;
    return this;
  }

  public boolean isDebug() {
    return debug;
  }
}
