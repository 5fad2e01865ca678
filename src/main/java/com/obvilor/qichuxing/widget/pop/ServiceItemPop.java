/*
 * Full-screen popup that shows one ServiceItem's termContent as its title and termDescription as
 * its body, and closes when its ll_parent container is tapped.
 */
package com.obvilor.qichuxing.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.main.order.bean.ServiceItem;

public class ServiceItemPop extends PopupWindow implements View.OnClickListener{
    private final View view;
    private Context context;


    private final TextView tv_title;
    private final LinearLayout ll_parent;
    private final TextView tv_content;


    public ServiceItemPop(Context context, ServiceItem item) {
        this.context = context;
        view = View.inflate(context, R.layout.pop_service_item, null);
        this.setContentView(view);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        // The texts are set once in the constructor, and nothing here refreshes them later.
        tv_title.setText(item.termContent);
        tv_content.setText(item.termDescription);


        ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);


        ll_parent.setOnClickListener(this);



        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Same translucent black backdrop as the other popups: alpha 0x33, roughly 20% opaque.
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);

    }

    @Override
    public void onClick(View v) {

        // ll_parent is the only view with this listener, and every click ends in dismiss.
        switch (v.getId()){
            case R.id.ll_parent:
                break;
        }
        dismiss();
    }



 }
