/*
 * Shows a placeholder screen with a caller-chosen title, description and one of three preset
 * images. Callers open it with startComingSoonActivity, which writes the extras that
 * getIntentValue reads back under the same keys before bindView fills the views. The back arrow
 * just closes the screen.
 */
package com.obvilor.qichuxing.ui.main.comingsoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.util.rxjava.RxView;

public class ComingSoonActivity extends BaseActivity {
    private String title;
    private String des;
    private int res;

    /**
     * The res code picks the image: 1, 2 or 3 select a preset icon, and any other value leaves the
     * image view without a background.
     */
    public static void startComingSoonActivity(Context context, String title, String des, int res) {
        Intent intent = new Intent(context, ComingSoonActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("des", des);
        intent.putExtra("res", res);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        title = getIntent().getStringExtra("title");
        des = getIntent().getStringExtra("des");
        // A missing res extra reads as 0, which matches no case in bindView, so no image is set.
        res = getIntent().getIntExtra("res", 0);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_pic = (ImageView) findViewById(R.id.iv_pic);
        TextView tv_des = (TextView) findViewById(R.id.tv_des);
        // Null or empty extras become empty strings, so the title and description views are simply
        // blank.
        title = TextUtils.isEmpty(title) ? "" : title;
        des = TextUtils.isEmpty(des) ? "" : des;
        tv_title.setText(title);
        tv_des.setText(des);
        switch (res) {
            case 1:
                iv_pic.setBackground(getResources().getDrawable(R.mipmap.icon_default_sale));
                break;
            case 2:
                iv_pic.setBackground(getResources().getDrawable(R.mipmap.icon_default_customer));
                break;
            case 3:
                iv_pic.setBackground(getResources().getDrawable(R.mipmap.icon_default_bills));
                break;
        }
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, iv_back);
    }

    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_coming_soon;
    }
}
