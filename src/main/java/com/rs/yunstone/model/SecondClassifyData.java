package com.rs.yunstone.model;

import com.google.gson.annotations.SerializedName;

/**
 * 二级分类信息
 */
public class SecondClassifyData {
	/**
	 * ITEM_CODE : 1-1
	 * ITEM_NAME : 首饰
	 * WebUrl : xx/xx/xx/xx.js
	 * AREA : 1
	 */

	@SerializedName("ITEM_CODE")
	public String code;

	@SerializedName("ITEM_NAME")
	public String name;

	@SerializedName("WebUrl")
	public String url;

	/**
	 * A number, so an AREA that is an integer or a fraction still parses.
	 */
	@SerializedName("AREA")
	public double area; // 似乎用于排序

}
