/*
 * Shows a fixed screen of four opened cities, each with a name and a description taken from string
 * resources, plus a title and a back arrow that returns to the previous screen. No presenter is
 * involved; all work happens once in bindView, which also works out a language code from the saved
 * language choice or from the device locale.
 */
package com.obvilor.qichuxing.ui.main.my.opencity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;

public class OpenCityActivity extends BaseActivity {
    private String language ;
    private TextView tv_city_1,tv_city_des_1,
            tv_city_2,tv_city_des_2,
            tv_city_3,tv_city_des_3,
            tv_city_4,tv_city_des_4;
    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_open_city;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // A saved choice of 1 gives "zh", and 2 or 3 give "en"; any other positive value leaves
        // language unset. A value of zero or less falls back to the device locale: a locale
        // language containing "zh" gives "zh", anything else gives "en".
        int select = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (select > 0) {
            switch (select) {
                case 1:
                    language = "zh";
                    break;
                case 2:
                case 3:
                    language = "en";
                    break;
            }
        } else {
            if (this.getResources().getConfiguration().locale.getLanguage().contains("zh")) {
                language = "zh";
            } else {
                language = "en";
            }
        }
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.Str_Opened_City));

        // Each of the four rows has a name view and a description view, and the resource pairs
        // below fill them in fixed order.
        tv_city_1=(TextView)findViewById(R.id.tv_city_1);
        tv_city_des_1=(TextView)findViewById(R.id.tv_city_des_1);
        tv_city_2=(TextView)findViewById(R.id.tv_city_2);
        tv_city_des_2=(TextView)findViewById(R.id.tv_city_des_2);
        tv_city_3=(TextView)findViewById(R.id.tv_city_3);
        tv_city_des_3=(TextView)findViewById(R.id.tv_city_des_3);
        tv_city_4=(TextView)findViewById(R.id.tv_city_4);
        tv_city_des_4=(TextView)findViewById(R.id.tv_city_des_4);
        tv_city_1.setText(StringUtils.getString(R.string.Str_Tv_Beijing));
        tv_city_des_1.setText(StringUtils.getString(R.string.Str_Tv_Beijing_introduce));
        tv_city_2.setText(StringUtils.getString(R.string.Str_Tv_Shenyang));
        tv_city_des_2.setText(StringUtils.getString(R.string.Str_Tv_Shenyang_introduce));
        tv_city_3.setText(StringUtils.getString(R.string.Str_Tv_Guangzhou));
        tv_city_des_3.setText(StringUtils.getString(R.string.Str_Tv_Guangzhou_introduce));
        tv_city_4.setText(StringUtils.getString(R.string.Str_Tv_Los));
        tv_city_des_4.setText(StringUtils.getString(R.string.Str_Tv_Los_introduce));


        // The back arrow was made visible above and here simply triggers the normal back
        // behaviour.
        RxView.setOnClickListeners( new RxView.Action1() {
            @Override
            public void onClick(View v) {
                OpenCityActivity.this.onBackPressed();
            }}, iv_back);
    }

}
