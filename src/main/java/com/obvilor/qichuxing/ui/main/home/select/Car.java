/*
 * Serializable data holder for one car listing, with its nested tags, discount activities and
 * tracking links, all of which CarAdapter reads to draw a row.
 */
package com.obvilor.qichuxing.ui.main.home.select;

import java.io.Serializable;
import java.util.List;

public class Car implements Serializable
{
	public int productId;//车源id
	public String productNameEn;
	/**
	 * CarAdapter shows the collected marker only when this is 2.
	 */
	public int collected;
	public String productIcon;//车源logo
	public String productName;
	public String productPicture;
	public String description;//简介
	public int productStatus;//车源状态
	/**
	 * CarAdapter hides the stock-shortage label only when this is 1.
	 */
	public int saleable;//是否有货
	public int dailyAvePrice;//日均价
	public @Deprecated int predictTotalPrice;//预估总价

	public List<Tag> tags;
	public List<Discount> activities;

	public String impressionUrl;//打点曝光链接
	public String clickUrl;//打点点击链接
	public String picture;//展示图片


	public static class Discount implements Serializable
	{
		public String activityDescription;//活动描述
		public int activityId;//活动id
		public String activityName;//活动名称
		public String activityNo;//活动号
		public long activityOptimalDiscount;//活动最优优惠金额
	}

	public static class Tag implements Serializable
	{
		public String description;
		public int tagId;
		public String tagName;
	}
	
	/**
	 * CarModel is an inner, non-static class, so creating an instance requires an enclosing Car.
	 */
	public class CarModel implements Serializable
	{
		public String displacement;//排量
		public String gearbox;//变速箱
		public String level;
		public String seats;
	}
}
