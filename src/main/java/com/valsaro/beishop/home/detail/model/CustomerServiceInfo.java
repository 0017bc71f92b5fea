/*
 * Customer service lookup result with status, code, message, availability, uid and a target URL;
 * no key is annotated, so a name-based mapper matches these fields by their names as written.
 */
package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class CustomerServiceInfo extends MineBexBaseModel{
	public boolean success;
	public int code;
	public String msg;

	public boolean custAvailable;
	public String uid;
	public String targetUrl;
}
