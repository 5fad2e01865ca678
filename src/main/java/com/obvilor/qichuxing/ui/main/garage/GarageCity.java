/*
 * Carries the list of cities returned by the garage city request.
 */
package com.obvilor.qichuxing.ui.main.garage;

import com.obvilor.qichuxing.ui.main.home.city.City;

import java.util.List;

public class GarageCity {
    List<City> cities;
}
