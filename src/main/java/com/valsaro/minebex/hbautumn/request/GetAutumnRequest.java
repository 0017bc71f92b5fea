package com.valsaro.minebex.hbautumn.request;

import com.valsaro.minebex.hbautumn.model.AutumnModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * @Note the request of  autumn api
 */

public class GetAutumnRequest<T extends AutumnModel> extends BaseApiRequest<T> {

}
