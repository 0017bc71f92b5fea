/*
 * Gson model of one shipment: its id, out_sid, creation time as a string, company, the oiids list,
 * and the latest ShipmentState.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Shipment extends MineBexBaseModel {
	@Expose
	@SerializedName("shipment_id")
	public int mId;

	@Expose
	@SerializedName("out_sid")
	public String mOutSid;

	@Expose
	@SerializedName("create")
	public String mCreateTime;

	@Expose
	@SerializedName("company")
	public String mCompany;
	
	@Expose
	@SerializedName("oiids")
	public List<Integer> mOiids;
	
	@Expose
	@SerializedName("last_detail")
	public ShipmentState mLastDetail;

}
