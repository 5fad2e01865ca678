/*
 * A presenter with no logic of its own; its constructor only attaches a new, empty model.
 */
package com.obvilor.qichuxing.ui.market.selectYrear;

public class MarketYrearSelectPresenter extends MarketYrearSelectContract.Presenter {
    public MarketYrearSelectPresenter() {
        mModel=new MarketYrearSelectModel();
    }
}
