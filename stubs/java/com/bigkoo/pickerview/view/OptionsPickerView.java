/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served): a one-column
 * options picker (layout/pickerview_options) laid over the decor view. With setLayoutRes the
 * app's layout replaces the title bar; a WheelView inside that layout, if any, is used as the
 * column, else the wheel moves into the layout's R.id.optionspicker area when it has one.
 * returnData() reports the selected index to the listener (the default confirm button calls
 * it; an app layout's own confirm button must call it too).
 */
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;
import com.obvilor.qichuxing.R;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private WheelView wvOption1;
    private List<T> mOptions1Items = new ArrayList<>();

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    @Override
    protected ViewGroup inflatePanel(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.pickerview_options, null, false);
    }

    @Override
    protected void initWheels(ViewGroup panel) {
        // The picker's own row (R.id.optionspicker of layout/pickerview_options) holding its wheel.
        wvOption1 = panel.findViewById(R.id.pickerview_options1);
        ViewGroup optionsRow = (ViewGroup) wvOption1.getParent();
        WheelView custom = findWheel(panel, optionsRow);
        if (custom != null) {
            // The app's layout brings its own wheel.
            panel.removeView(optionsRow);
            wvOption1 = custom;
        } else {
            // The app's layout marks the area for the wheel (R.id.optionspicker): move it there.
            View area = findArea(panel, optionsRow);
            if (area instanceof ViewGroup) {
                optionsRow.removeView(wvOption1);
                panel.removeView(optionsRow);
                ((ViewGroup) area).addView(wvOption1, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        wvOption1.setTextSize(mPickerOptions.textSizeContent);
        wvOption1.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wvOption1.setCyclic(mPickerOptions.cyclic);
        wvOption1.setAdapter(new ArrayWheelAdapter<>(mOptions1Items));
        wvOption1.setCurrentItem(0);
    }

    /** A view with id optionspicker in the panel outside the picker's own options row. */
    private static View findArea(View view, View skip) {
        if (view == skip) {
            return null;
        }
        if (view.getId() == R.id.optionspicker) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findArea(group.getChildAt(i), skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A WheelView in the panel outside the picker's own options row (from the app's layout). */
    private static WheelView findWheel(View view, View skip) {
        if (view == skip) {
            return null;
        }
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WheelView found = findWheel(group.getChildAt(i), skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The column's items; the first one is selected. */
    public void setPicker(List<T> options1Items) {
        mOptions1Items = options1Items == null ? new ArrayList<T>() : options1Items;
        if (wvOption1 != null) {
            wvOption1.setAdapter(new ArrayWheelAdapter<>(mOptions1Items));
            wvOption1.setCurrentItem(0);
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null && wvOption1 != null && !mOptions1Items.isEmpty()) {
            // Only one column here: the second and third indexes are always 0 and the view is
            // null, where the library passes all three column indexes and the clicked view.
            mPickerOptions.optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), 0, 0, null);
        }
    }
}
