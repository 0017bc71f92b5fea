/*
 * Gson wrapper for the list of ShipmentCompany entries under "shipment_companys".
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShipmentCompanyList extends MineBexBaseModel {	
	@Expose
	@SerializedName("shipment_companys")
	public List<ShipmentCompany> mShipmentCompanyList;
}
