/*
 * First-launch consent popup. It shows a notice in which two bracketed document titles can be
 * tapped, each opening an in-app page, and two buttons that report agree or decline to the caller.
 * The constructor builds the text from HTML, finds each title in the resulting plain string and
 * attaches a MyClickableSpan to it before setting the text. Only the buttons close the window; a
 * tapped link starts an activity and leaves the popup open.
 */
package com.obvilor.qichuxing.widget.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.web.FirstShowPopActivity;

public class FirstShowPop extends PopupWindow implements View.OnClickListener {
    private final View view;
    private final TextView info_tv;
    private final Button btn_no;
    private final Button btn_yes;

    private Context context;
    private FirstShowCallBack callBack;


    public FirstShowPop(Context context, FirstShowCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        view = View.inflate(context, R.layout.first_show_popup, null);

        this.setContentView(view);

        // The link spans below are placed on the two titles in the plain text this produces.
        Spanned fromHtml = Html.fromHtml("       请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于为你提供汽车租赁等服务。我们需要收集你的设备信息，操作日志等个人信息。你可以在设置中查看、更改、删除个人信息并管理你的授权。你可以阅读 <font color='#6BAAFB'>《7出行服务协议》</font>和 <font color='#6BAAFB'>《7出行隐私协议》</font>了解详细信息。如果你同意，请点击下方的“同意”开始接受我们的服务");
         info_tv=  (TextView) view.findViewById(R.id.info_tv);
        //步骤2：设置Movement Method实例
        info_tv.setMovementMethod(LinkMovementMethod.getInstance());
        //步骤3：构建SpannableString对象
        SpannableString ss = new SpannableString(fromHtml);
        //步骤4：创建MyClickableSpan对象
        MyClickableSpan mcs1 = new MyClickableSpan("服务协议");

        MyClickableSpan mcs2 = new MyClickableSpan("隐私政策");
        //步骤5：为SpannableString对象设置MyClickableSpan
        int start1 = ss.toString().indexOf("《7出行服务协议》");
        int start2 = ss.toString().indexOf("《7出行隐私协议》");
        ss.setSpan(mcs1, start1, start1 + "《7出行服务协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(mcs2, start2, start2 + "《7出行隐私协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //步骤6：设置Movement Method实例
        info_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置点击高亮颜色
        info_tv.setHighlightColor(context.getResources().getColor(R.color._C6C6C6));

        //步骤7：设置SpannableString对象给TextView
        info_tv.setText(ss);


        btn_no = (Button) view.findViewById(R.id.btn_no);
        btn_yes = (Button) view.findViewById(R.id.btn_yes);

        btn_no.setOnClickListener(this);
        btn_yes.setOnClickListener(this);

        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);


    }

    @Override
    public void onClick(View v) {

        // Each button reports its choice first and then dismisses; no other view is wired to this
        // listener.
        switch (v.getId()){
            case R.id.btn_no:
                callBack.firstShowSelector(false);
                dismiss();
                break;
            case R.id.btn_yes:
                callBack.firstShowSelector(true);
                dismiss();
                break;
        }

    }

    public interface FirstShowCallBack {
        void firstShowSelector(boolean isYes);
    }

    /**
     * An inner class so it can use the popup's context to start FirstShowPopActivity.
     */
    class MyClickableSpan extends ClickableSpan {

        private String contentStr;
        public MyClickableSpan(String contentStr) {
            this.contentStr = contentStr;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);    //去除下划线
        }

        @Override
        public void onClick(View widget) {
            // Matches the key given at construction, and any other key does nothing. Both branches
            // pass a "url" extra whose query ends with the current time in milliseconds, so each
            // launch uses a different address.
            if(contentStr.equals("服务协议")){
                Intent intent = new Intent(context,FirstShowPopActivity.class);
                intent.putExtra("url","https://h5.sample-rental.example/agree.html?v="+System.currentTimeMillis());
                context.startActivity(intent);
            }else if(contentStr.equals("隐私政策")){
                Intent intent = new Intent(context,FirstShowPopActivity.class);
                intent.putExtra("url","https://h5.sample-rental.example/privacy.html?v="+System.currentTimeMillis());
                context.startActivity(intent);
            }
        }
    }

 }
