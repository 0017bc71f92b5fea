/*
 * Gson model of a shipping company: a company key and its display name.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShipmentCompany extends MineBexBaseModel {
	@Expose
	@SerializedName("company")
	public String mCompany;

	@Expose
	@SerializedName("company_name")
	public String mCompanyName;
}
