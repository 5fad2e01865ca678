/*
 * An empty model: the activity reads the year list from resources, not through this class.
 */
package com.obvilor.qichuxing.ui.market.selectYrear;

public class MarketYrearSelectModel implements MarketYrearSelectContract.Model {

}
