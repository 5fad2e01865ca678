/*
 * Full-screen popup with three buttons whose labels come from string resources. btn_man reports
 * status 1 and btn_woman status 2 through LanguageCallBack, and btn_cancel reports nothing. Any of
 * the three clicks closes the window.
 */
package com.obvilor.qichuxing.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.util.StringUtils;

public class LanguagePopup extends PopupWindow implements View.OnClickListener {
    private final View view;
    private final Button btn_man;
    private final TextView tvTitle;
    private final Button btn_woman;
    private final Button btn_cancel;
    private Context context;
    private LanguageCallBack callBack;


    public LanguagePopup(Context context, LanguageCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        view = View.inflate(context, R.layout.language_change_layout, null);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        // All four texts are set here from StringUtils.getString and replace whatever text the
        // layout declares.
        tvTitle.setText(StringUtils.getString(R.string.Str_change_lan));

        btn_man = (Button) view.findViewById(R.id.btn_man);
        btn_man.setText(StringUtils.getString(R.string.Str_CN));
        btn_woman = (Button) view.findViewById(R.id.btn_woman);
        btn_woman.setText(StringUtils.getString(R.string.Str_English));
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setText(StringUtils.getString(R.string.Str_CH));
        btn_man.setOnClickListener(this);
        btn_woman.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        this.setContentView(view);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Alpha 0x33 is 51 of 255, about a fifth opaque, which dims whatever shows behind the
        // popup.
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);

    }

    @Override
    public void onClick(View v) {

        // Example: tapping btn_woman calls languageSelector(2) and then dismisses, while tapping
        // btn_cancel skips the callback and only dismisses. The status numbers are fixed here, so
        // callers must read 1 and 2 the same way.
        switch (v.getId()){
            case R.id.btn_man:
                callBack.languageSelector(1);
                break;
            case R.id.btn_woman:
                callBack.languageSelector(2);
                break;
            case R.id.btn_cancel:
                break;
        }
        dismiss();
    }

    public interface LanguageCallBack {
        void languageSelector(int status);
    }
}
