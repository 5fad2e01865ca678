/*
 * Serializable set of car search parameters, passed between activities as the "SearchBean" intent
 * extra; the keyword search screen fills in keyword.
 */
package com.obvilor.qichuxing.ui.main.home.keysearch;

import com.obvilor.qichuxing.ui.main.home.map.Point;

import java.io.Serializable;

public class SearchBean implements Serializable {
	//商品id（车型id）
	public int productId;
	// 活动id
	public int activityId;
	//城市代码
	public String cityNo;
	//展示第几页
	public int pageNo;
	public int pageSize = 20;
	//取车网点
	public String getLocation;
	//取车坐标
	public Point mGetPoint;
	//取车时间
	public Long getTime;
	//还车坐标
	public Point mReturnPoint;
	//还车网点
	public String returnLocation;
	//还车时间
	public Long returnTime;
	public boolean isShow;
	public String keyword;
}
