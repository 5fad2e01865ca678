/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.obvilor.qichuxing.ui.longRent.ES;

public class ESPresenter {
}
