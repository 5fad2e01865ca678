/*
 * Keyword search screen for car selection: it shows saved search history and server-supplied hot
 * words as tappable tags, plus a text field whose confirm action stores the keyword and opens
 * CarSelectActivity. bindView wires the views, fills the history and asks the presenter for hot
 * words, and the answer comes back through onHotWord. History is rebuilt on every restart. The
 * cancel/confirm button's label doubles as its state: onTextChanged sets it, and onClick reads it
 * back to choose between confirming and going back.
 */
package com.obvilor.qichuxing.ui.main.home.keysearch;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.home.select.CarSelectActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.HistoryKeywordManager;
import com.obvilor.qichuxing.util.MyGoogleLocationManager;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.location.LocationUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.flowtag.FlowTagView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class KeySearchActivity extends BaseActivity<KeySearchContract.Presenter> implements KeySearchContract.View,
		TextWatcher, RxView.Action1, TextView.OnEditorActionListener {
	private EditText et_keyword;
	private ImageView iv_del;
	private FlowTagView ftv_hot_search;
	private LinearLayout ll_hot_search;
	private LinearLayout ll_history_search;
	private FlowTagView ftv_history_search;
	/**
	 * Search parameters read from the "SearchBean" extra; confirm and the tag adapters write the
	 * keyword into this same object before forwarding it, and confirm dereferences it, so the
	 * launching intent needs to supply it.
	 */
	private SearchBean mSearchBean;
	private TextView tv_cancle;

	@Override
	public int getContentLayout() {
		return R.layout.activity_keyword_search;
	}

	@Override
	public KeySearchContract.Presenter getPresenter() {
		return new KeySearchPresenter();
	}

	@Override
	protected void getIntentValue() {
		super.getIntentValue();
		mSearchBean = (SearchBean) getIntent().getSerializableExtra("SearchBean");
	}

	@Override
	public void bindView(Bundle savedInstanceState) {
		// The refresh layout only serves as a container here; both pull-to-refresh and load-more
		// are turned off.
		SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.mRefreshLayout);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableRefresh(false);
		ftv_hot_search = (FlowTagView) findViewById(R.id.ftv_hot_search);
		ftv_history_search = (FlowTagView) findViewById(R.id.ftv_history_search);
		ll_history_search = (LinearLayout) findViewById(R.id.ll_history_search);
		ll_hot_search = (LinearLayout) findViewById(R.id.ll_hot_search);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		iv_del = (ImageView) findViewById(R.id.iv_del);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		et_keyword.addTextChangedListener(this);
		et_keyword.setOnEditorActionListener(this);
		et_keyword.setImeActionLabel(StringUtils.getString(R.string.Str_OK), EditorInfo.IME_ACTION_DONE);
		RxView.setOnClickListeners(this, tv_cancle, iv_del);
		initHistory();
		// The first geocoded address picks which manager supplies the city code: country code "CN"
		// uses MyLocationManager, any other code uses MyGoogleLocationManager, and no address
		// falls back to MyLocationManager.
		List<Address> addressList = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
		if (CheckUtil.isNotEmpty(addressList) && addressList.size() > 0) {
			Address address = addressList.get(0);
			String country = address.getCountryCode();
			if (country.equals("CN")) {
				//大陆
				mPresenter.getHotWord(MyLocationManager.getInstance().getSelectCityCode());
			} else {
				mPresenter.getHotWord(MyGoogleLocationManager.getInstance().getSelectCityCode());
			}
		} else {
			mPresenter.getHotWord(MyLocationManager.getInstance().getSelectCityCode());
		}
	}

	/**
	 * Rebuilds the history tags from HistoryKeywordManager and hides the whole history section
	 * when the list is empty; bindView and onRestart both call it, so keywords saved by a confirm
	 * appear when the user comes back.
	 */
	private void initHistory() {
		List<String> historyList = HistoryKeywordManager.getInstance().getHistory();
		TagAdapter adapter = new TagAdapter(historyList);
		adapter.setExtras(mSearchBean);
		ftv_history_search.setAdapter(adapter);
		if(historyList.isEmpty()){
			ll_history_search.setVisibility(View.GONE);
		}else {
			ll_history_search.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initHistory();
	}

	/**
	 * Only STATE_SUCCESS shows the hot word section; the presenter reports an empty list as
	 * STATE_EMPTY and failures as STATE_ERROR, and both hide it.
	 */
	@Override
	public void onHotWord(List<String> list, LoadingResult loadingResult) {
		if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
			TagAdapter adapter = new TagAdapter(list);
			adapter.setExtras(mSearchBean);
			ftv_hot_search.setAdapter(adapter);
			ll_hot_search.setVisibility(View.VISIBLE);
		} else {
			ll_hot_search.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is trimmed, so whitespace-only input counts as empty: it hides the clear icon
		// and sets the cancel label, while any other text shows the icon and the confirm label.
		String keyword = et_keyword.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			iv_del.setVisibility(View.GONE);
			tv_cancle.setText("\u53d6\u6d88");
		} else {
			iv_del.setVisibility(View.VISIBLE);
			tv_cancle.setText("\u786e\u5b9a");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		// The button's current text decides its action, so these literals must match the ones set
		// in onTextChanged exactly.
		int id = v.getId();
		if (id == R.id.iv_del) {
			// Clearing the field fires onTextChanged, which switches the button back to its cancel
			// label.
			et_keyword.setText("");
		} else if (id == R.id.tv_cancle) {
			String str = tv_cancle.getText().toString().trim();
			if ("\u786e\u5b9a".equals(str)) {
				//确定
				confirm(et_keyword.getText().toString().trim());
			} else if ("\u53d6\u6d88".equals(str)) {
				//取消
				onBackPressed();
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String keyword = v.getText().toString().trim();
			// Returning false for blank input leaves the editor's default handling in place
			// instead of searching with an empty keyword.
			if (TextUtils.isEmpty(keyword)) {
				return false;
			}
			confirm(keyword);
			return true;
		}
		return false;
	}

	/**
	 * Saves the keyword to history, writes it into the shared SearchBean, starts CarSelectActivity
	 * with that bean and then leaves this screen through onBackPressed.
	 */
	private void confirm(String keyword) {
		HistoryKeywordManager.getInstance().saveHistory(keyword);
		mSearchBean.keyword = keyword;
		Intent intent = new Intent(this, CarSelectActivity.class);
		intent.putExtra("SearchBean", mSearchBean);
		startActivity(intent);
		onBackPressed();
	}
}
