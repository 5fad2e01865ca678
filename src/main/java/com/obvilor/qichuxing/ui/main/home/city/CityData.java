/*
 * Response payload: hot cities, plus city lists grouped under sorted keys.
 */
package com.obvilor.qichuxing.ui.main.home.city;

import java.util.List;
import java.util.TreeMap;

public class CityData {
    public List<City> hots;
    public TreeMap<String, List<City>> cities;
}
