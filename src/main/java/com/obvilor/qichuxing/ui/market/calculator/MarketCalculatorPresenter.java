/*
 * Presenter that on construction stores a new calculator model in the inherited model field and
 * adds no other behaviour.
 */
package com.obvilor.qichuxing.ui.market.calculator;

public class MarketCalculatorPresenter extends MarketCalculatorContract.Presenter {
    public MarketCalculatorPresenter() {
        mModel = new MarketCalculatorModel();
    }
}
