/*
 * Shows the activity_enterprise_service layout through BaseActivity; bindView sets up nothing and
 * getPresenter returns null, so this screen supplies no presenter.
 */
package com.obvilor.qichuxing.ui.longRent.ES;

import android.os.Bundle;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;

public class EnterpriseServiceActivity extends BaseActivity<ESContract.Presenter> implements ESContract.View {

    @Override
    public int getContentLayout() {
        return R.layout.activity_enterprise_service;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

    }

    @Override
    public ESContract.Presenter getPresenter() {
        return null;
    }

}
