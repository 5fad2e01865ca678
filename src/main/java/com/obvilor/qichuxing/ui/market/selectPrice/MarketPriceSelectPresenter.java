/*
 * Presenter for the price picker that only supplies a new MarketPriceSelectModel and has no other
 * behaviour.
 */
package com.obvilor.qichuxing.ui.market.selectPrice;

public class MarketPriceSelectPresenter extends MarketPriceSelectContract.Presenter {

    public MarketPriceSelectPresenter(){mModel = new MarketPriceSelectModel();}
}
