/*
 * Model for the calculator with no members; it fills the presenter's model slot.
 */
package com.obvilor.qichuxing.ui.market.calculator;

public class MarketCalculatorModel implements MarketCalculatorContract.Model {
}
