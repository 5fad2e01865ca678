/*
 * Two callbacks through which a numeric keypad popup reports added input and deletion.
 */
package com.obvilor.qichuxing.widget.keybord;

public interface NumInputCallback<T, V> {

    void onAddBack(T number);
    void onDelBack(V number);

}
