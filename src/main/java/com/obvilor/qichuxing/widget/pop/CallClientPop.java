/*
 * Full-screen popup that offers to call a given number. The title row shows a localized prefix
 * followed by the number, and tapping it passes that number to the caller's callback. Any click on
 * the title, the cancel button or the backdrop closes the window afterwards.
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

public class CallClientPop extends PopupWindow implements View.OnClickListener{
    private final View view;
    private final Button btn_cancel;
    private final TextView tvTitleInfo;
    private final LinearLayout ll_parent;
    private Context context;
    private callClientPopCallBack callBack;
    private String title;


    public CallClientPop(Context context, String title, callClientPopCallBack callBack) {
        this.context = context;
        this.title = title;
        this.callBack = callBack;
        view = View.inflate(context, R.layout.pop_call_client_layout, null);
        ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);

        tvTitleInfo = (TextView) view.findViewById(R.id.tvTitleInfo);
        // Three spaces separate the prefix from the number in the shown text, but the callback
        // receives the bare title string.
        tvTitleInfo.setText(StringUtils.getString(R.string.Str_Call)+"   "+title);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        tvTitleInfo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        ll_parent.setOnClickListener(this);

        this.setContentView(view);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Alpha 0x33 is 51 of 255, about 20% opaque, so the screen behind shows through dimmed.
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);

    }

    @Override
    public void onClick(View v) {

        // Only the title row triggers the callback; the other two ids fall through to the shared
        // dismiss below.
        switch (v.getId()){
            case R.id.ll_parent:
                break;
            case R.id.tvTitleInfo:
                callBack.itemSelector(title);
                break;
            case R.id.btn_cancel:
                break;
        }
        dismiss();
    }

    public interface callClientPopCallBack {
        void itemSelector(String phone);
    }
}
