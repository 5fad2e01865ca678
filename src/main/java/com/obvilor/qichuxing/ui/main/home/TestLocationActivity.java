/*
 * Lets a user type a city code, a city name, a latitude and a longitude. On confirm it stores them
 * in public static fields and closes the screen. Those fields are shared by the whole process and
 * keep their values after the screen finishes.
 */
package com.obvilor.qichuxing.ui.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;

public class TestLocationActivity extends BaseActivity {
    public static String citycode;
    public static String city;
    public static double lat;
    public static double lng;
    private TextView tv_citycode;
    private TextView tv_city;
    private Button btn_sure;
    private TextView tv_lat;
    private TextView tv_lng;

    @Override
    public int getContentLayout() {
        return R.layout.activity_test_location;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        tv_citycode = (TextView) findViewById(R.id.tv_citycode);
        tv_city = (TextView) findViewById(R.id.tv_city);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_lat = (TextView) findViewById(R.id.tv_lat);
        tv_lng = (TextView) findViewById(R.id.tv_lng);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code and the name are always overwritten, even with empty strings.
                citycode = tv_citycode.getText().toString().trim();
                city = tv_city.getText().toString().trim();
                String trim = tv_lat.getText().toString().trim();
                // An empty field keeps the previous value, while text that is not a number makes
                // parseDouble throw NumberFormatException.
                if (!TextUtils.isEmpty(trim)) {
                    lat = Double.parseDouble(trim);
                }

                String trim1 = tv_lng.getText().toString().trim();
                if (!TextUtils.isEmpty(trim1)) {
                    lng = Double.parseDouble(trim1);
                }

                finish();
            }
        });
    }

    /**
     * Returns null, so no presenter is created for this screen.
     */
    @Override
    public Object getPresenter() {
        return null;
    }
}
