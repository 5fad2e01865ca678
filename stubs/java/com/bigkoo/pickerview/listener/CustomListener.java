/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served): hands the app its
 * own title-bar layout (setLayoutRes) once the picker inflated it.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
