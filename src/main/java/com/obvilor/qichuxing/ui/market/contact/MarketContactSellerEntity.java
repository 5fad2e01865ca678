/*
 * Empty class with no fields or methods.
 */
package com.obvilor.qichuxing.ui.market.contact;

public class MarketContactSellerEntity {
}
