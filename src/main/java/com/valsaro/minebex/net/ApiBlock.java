/*
 * Gson holder for the time window in which ApiBlockChecker blocks an API method.
 */
package com.valsaro.minebex.net;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ApiBlock extends MineBexBaseModel{

	@Expose
	public long gmt_begin;

	@Expose
	public long gmt_end;
}
