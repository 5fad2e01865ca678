/*
 * Paged response body for the car list: the records of one page together with the paging counters
 * the server returns.
 */
package com.obvilor.qichuxing.ui.main.home.select;

import java.util.List;

public class CarData
{
	public int current;
	public int pages;
	public List<Car> records;
	public int size;
	public int total;
}
