/*
 * One tracking event with a description, a time in seconds and a status, ordered by time. The
 * display helpers format mTime with the default locale and time zone. They cut fixed positions
 * from the yyyy-MM-dd HH:mm:ss form and return an empty string when the result is too short.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ShipmentState extends MineBexBaseModel implements Comparable<ShipmentState> {
	@Expose
	@SerializedName("desc")
	public String mDesc;
	
	/**
	 * Seconds, not milliseconds: getDisplayTime multiplies by 1000, and getDisplayDate compares
	 * against the current time divided by 1000.
	 */
	@Expose
	@SerializedName("create")
	public long mTime;
	
	@SerializedName("status")
	public int mStatus;
	
	/**
	 * Ascending by mTime, so sorting puts the oldest event first.
	 */
	@Override
	public int compareTo(ShipmentState another) {
		if (mTime > another.mTime) {
			return 1;
		} else if (mTime < another.mTime) {
			return -1;
		} else {
			return 0;
		}
	}
	
	public String getDisplayTime(){
		return getDisplayTime("yyyy年MM月dd日 HH:mm");
	}

	public String getDisplayTimenew(){
		return getDisplayTime("yyyy-MM-dd HH:mm:ss");
	}

	public String getDisplayDate() {
		String t = getDisplayTimenew();
		String displayTime = "";
		try {
			if (TimeUtils.isSameDay(mTime, System.currentTimeMillis() / 1000)) {
				displayTime = MinebexApp.getApplication().getResources().getString(R.string.today);
			} else if (TimeUtils.isYesterday(mTime, System.currentTimeMillis() / 1000)) {
				displayTime = MinebexApp.getApplication().getResources().getString(R.string.yesterday);
			} else {
				// Characters 5 to 10 of yyyy-MM-dd HH:mm:ss are the MM-dd part.
				displayTime = t.substring(5, 10);
			}
		} catch (StringIndexOutOfBoundsException e){
			e.printStackTrace();
		}
		return displayTime;
	}

	public String getDisplayDTime(){
		String shipTime = "";
		try {
			// Characters 11 to 16 are the HH:mm part.
			shipTime = getDisplayTimenew().substring(11, 16);
		} catch (StringIndexOutOfBoundsException e){
			e.printStackTrace();
		}
		return shipTime;
	}

	public String getDisplayTime(String dateFormat){
		SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
		java.util.Date date = new java.util.Date(mTime*1000);
		String timeStr = format.format(date);
		return timeStr;

	}

}
