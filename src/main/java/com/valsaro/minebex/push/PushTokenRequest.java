/*
 * A POST request that reports a push token, where it came from and whether push is turned on to
 * the configured token-update API.
 */
package com.valsaro.minebex.push;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PushTokenRequest extends BaseApiRequest<CommonData> {

	public PushTokenRequest(String pushSource, String token, boolean open){
		setApiMethod(MinebexConfig.pushTokenUpdateApi);
		setRequestType(NetRequest.RequestType.POST);

		mEntityParams.put("push_src", pushSource);
		mEntityParams.put("token", token);
		// The boolean is sent as the string "1" or "0".
		mEntityParams.put("enable", open ? "1" : "0");
	}

}
