/*
 * Builds a POST call to the third-party bind API method, carrying the OAuth code as an entity
 * parameter, with the response parsed into WechatBindData.
 */
package com.valsaro.beishop.mine.bindwechat.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.mine.bindwechat.model.WechatBindData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WechatBindRequest extends BaseApiRequest<WechatBindData> {

  public WechatBindRequest() {
    setApiMethod("beidian.member.thirdparty.bind");
    setRequestType(NetRequest.RequestType.POST);
  }

  /**
   * oauthcode, URL-encoded and then encrypted
   */
  public final WechatBindRequest setOauthCode(String oauthCode) {
    try {
      // URL-encoding runs before encryption, so the encrypted text is the encoded form; if
      // encoding throws, no parameter is set and the builder is still returned.
      mEntityParams.put("oauth_code", SecurityUtils.desEncryptBase64(URLEncoder.encode(oauthCode, "utf-8")));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return this;
  }
}
