/*
 * Describes one banner slide as Gson reads it from upper-case JSON keys.
 */
package com.rs.yunstone.model;

import com.google.gson.annotations.SerializedName;

/**
 * 广告轮播图片
 */
public class TopAdvertisingDataInfo {

	@SerializedName("SECOND")
	public int second;

	@SerializedName("START_TIME")
	public String startTime;

	@SerializedName("END_TIME")
	public String endTime;

	@SerializedName("TITLE")
	public String title;

	@SerializedName("SEQ")
	public int seq; // 在轮播图的位置，从小到大排列

	@SerializedName("IMGPATH")
	public String imgPath;

	@SerializedName("DESCRIPTION")
	public String description;

	@SerializedName("location")
	public String location; //对应的首页广告位置

	public com.rs.yunstone.model.WindowParams WindowParams;
}
