/*
 * Top-level Gson response of the category selection request. Fields with no @SerializedName are
 * read from the JSON key of the same name, and main_categorys leads on to ClassCategory,
 * ClassifyAds and CategoryAds.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 分类筛选接口响应model
 */
public class ClassifySelectResult extends MineBexBaseModel{

	@Expose
	public List<ClassCategory> main_categorys;

	@Expose
	public String search_tip;

	@Expose
	public String keyword;

	@Expose
	public boolean success;

	@Expose
	public boolean hidden_search_bar;

}
