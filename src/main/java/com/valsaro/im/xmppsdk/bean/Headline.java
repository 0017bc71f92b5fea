package com.valsaro.im.xmppsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 透传消息(headline)：业务元素名、其属性与文本
 */
public class Headline {

	/**
	 * This public field and getmBusiness/setmBusiness hold the same value.
	 */
	public String mBusiness;
	private String from;
	private String to;
	private String time;
	private String text;
	/**
	 * One value per name. Adding a name again replaces its earlier value.
	 */
	private Map<String, String> attributes = new HashMap<String, String>();

	public String getmBusiness() {
		return mBusiness;
	}

	public void setmBusiness(String mBusiness) {
		this.mBusiness = mBusiness;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void addAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/**
	 * Null for a name never added.
	 */
	public String getAttributeValue(String name) {
		return attributes.get(name);
	}
}
