/*
 * On-screen number pad built entirely in code. init adds a top bar with hide and done keys, then
 * one row per entry of KEYS, and createKey gives each key a pressed-state background and a click
 * listener. Every click reports the key's code constant and its character to the single
 * InputReceiver, which decides what the key does to the text; with no receiver set, clicks do
 * nothing. setInvisilbeDot hides the decimal point key while keeping its slot.
 */
package com.obvilor.qichuxing.widget.keybord;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvilor.qichuxing.R;

/**
 * 数字键盘：1-9、0、小数点、删除，顶部一行是收起和完成。每次按键通过 InputReceiver 回调键码和字符
 */
public class CommNumInputView extends LinearLayout {

    /**
     * 数字键，numStr 为 "0"~"9"
     */
    public static final int CODE_NUM = 0;
    /**
     * 小数点键，numStr 为 "."
     */
    public static final int CODE_DOT = 1;
    /**
     * 收起键盘
     */
    public static final int CODE_HIDE = 2;
    /**
     * 删除键
     */
    public static final int CODE_DEL = 3;
    /**
     * 完成
     */
    public static final int CODE_DONE = 4;

    /**
     * Key labels by row. The loop in init maps the dot and delete labels to their codes by text,
     * and every other label to CODE_NUM with the label as its character.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {".", "0", "⌫"}
    };

    private InputReceiver inputReceiver;
    /**
     * Kept so setInvisilbeDot can reach the dot key after init; it is the only key stored.
     */
    private TextView dotKey;

    public CommNumInputView(Context context) {
        this(context, null);
    }

    public CommNumInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommNumInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The conversion rounds down: dp(0.5f) on a 1.5x screen is (int) 0.75 = 0.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(0xffd8d8d8);

        // 顶部：收起 / 完成
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setBackgroundColor(0xfff2f2f2);
        TextView hide = createKey(context, "︾", CODE_HIDE, "", 0xfff2f2f2);
        hide.setContentDescription(context.getString(R.string.widget_keypad_hide));
        bar.addView(hide, new LayoutParams(dp(64), dp(40)));
        // An empty weighted view pushes the done key to the right edge.
        bar.addView(new View(context), new LayoutParams(0, dp(40), 1));
        TextView done = createKey(context, context.getString(R.string.widget_keypad_done), CODE_DONE, "", 0xfff2f2f2);
        done.setTextColor(0xffcbb47c);
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bar.addView(done, new LayoutParams(dp(72), dp(40)));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The key gaps let the darker layout background show through as thin lines; Math.max keeps
        // them at least one pixel where dp(0.5f) truncates to 0.
        int gap = Math.max(1, dp(0.5f));
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (int i = 0; i < row.length; i++) {
                String key = row[i];
                TextView keyView;
                if (".".equals(key)) {
                    keyView = createKey(context, key, CODE_DOT, ".", 0xffffffff);
                    dotKey = keyView;
                } else if ("⌫".equals(key)) {
                    keyView = createKey(context, key, CODE_DEL, "", 0xffffffff);
                    keyView.setContentDescription(context.getString(R.string.widget_keypad_delete));
                } else {
                    keyView = createKey(context, key, CODE_NUM, key, 0xffffffff);
                }
                LayoutParams lp = new LayoutParams(0, dp(52), 1);
                lp.topMargin = gap;
                // Only keys after the first in a row get a left gap, so rows start flush at the
                // edge; every key's top margin separates it from the row above.
                if (i > 0) {
                    lp.leftMargin = gap;
                }
                rowLayout.addView(keyView, lp);
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * code and numStr are final so the listener can capture them; each key keeps its own pair.
     */
    private TextView createKey(Context context, String label, final int code, final String numStr, int color) {
        TextView key = new TextView(context);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        key.setTextColor(0xff0b0b0c);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xffe0e0e0));
        // The empty state set matches any state, so it must come after the pressed entry or it
        // would always win.
        background.addState(new int[]{}, new ColorDrawable(color));
        key.setBackground(background);
        key.setClickable(true);
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputReceiver != null) {
                    inputReceiver.receive(code, numStr);
                }
            }
        });
        return key;
    }

    public void setInputReceiver(InputReceiver inputReceiver) {
        this.inputReceiver = inputReceiver;
    }

    /**
     * 隐藏小数点键（只能输入整数），按键位置不变
     */
    public void setInvisilbeDot() {
        dotKey.setVisibility(INVISIBLE);
    }

    /**
     * 按键回调
     */
    public interface InputReceiver {
        /**
         * @param code   键码：CODE_NUM / CODE_DOT / CODE_HIDE / CODE_DEL / CODE_DONE
         * @param numStr 数字键和小数点键的字符，其它键为空串
         */
        void receive(int code, String numStr);
    }
}
