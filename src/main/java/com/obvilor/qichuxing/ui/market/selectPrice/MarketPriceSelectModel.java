/*
 * Stateless model for the price picker, which needs no data calls because the list comes from
 * resources.
 */
package com.obvilor.qichuxing.ui.market.selectPrice;

public class MarketPriceSelectModel implements MarketPriceSelectContract.Model {

    public MarketPriceSelectModel() {
    }
}
