/*
 * Callback that receives one data item and its position.
 */
package com.obvilor.qichuxing.ui.base.wb;

public interface PositionListener<T> {
    public void onPosition(T data,int position);
}
