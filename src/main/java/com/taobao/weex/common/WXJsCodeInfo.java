package com.taobao.weex.common;

public class WXJsCodeInfo {

  /**
   * js header.
   */
  public String jsHeader;

  /**
   * url of the js.
   */
  public String jsUrl;

  /**
   * js md5.
   */
  public String jsMD5;

  /**
   * js length.
   */
  public int jsLength;
}
