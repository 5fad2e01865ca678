/*
 * Runs a car list request and turns its outcome into view calls: page 1 goes to onRefresh and
 * every other page to onLoadMore. A 200 response passes its data on with a success state, or with
 * an empty state when page 1 holds no records. Any other code, and every transport error, passes
 * null data with the error state and message. isShow is cleared on each response, so reusing the
 * same SearchBean passes false to the next callback.
 */
package com.obvilor.qichuxing.ui.main.home.select;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class CarSelectPresenter extends CarSelectContract.Presenter
{
    public CarSelectPresenter()
    {
        mModel = new CarSelectModel();
    }

	/**
	 * Picks the view method from the page number only, whatever the data or state.
	 */
	private void onResult(int pageNo, CarData data, LoadingResult result)
	{
		if(pageNo==1)
		{
			mView.get().onRefresh(data,result);
		}
		else
		{
			mView.get().onLoadMore(data,result);
		}
	}

	@Override
	void getCarSelectList(SearchBean searchBean)
	{
		mModel.getCarSelectList(searchBean, new RetrofitCallback<HttpResult<CarData>>(mView.get().getActivity(),searchBean.isShow)
		{
			@Override
			public void onError(RetrofitThrowable t)
			{
				searchBean.isShow=false;
				onResult(searchBean.pageNo,null,new LoadingResult(t.getmLoadingState(),t.getMessage()));
			}

			@Override
			public void onNext(HttpResult<CarData> carDataHttpResult)
			{
				searchBean.isShow=false;
				if (carDataHttpResult.getCode()==200)
				{
				    if(carDataHttpResult.data==null || carDataHttpResult.data.records==null ||
							carDataHttpResult.data.records.size()==0)
				    {
						// Example: page 1 with no records yields STATE_EMPTY, while page 3 with
						// none yields STATE_SUCCESS marked "empty", so an empty later page is not
						// reported as an empty screen.
						onResult(searchBean.pageNo,carDataHttpResult.data,new LoadingResult(
								searchBean.pageNo==1?LoadingState.STATE_EMPTY:LoadingState.STATE_SUCCESS,
								"empty"));
					}
					else
					{
						onResult(searchBean.pageNo,carDataHttpResult.data,new LoadingResult(LoadingState.STATE_SUCCESS,"success"));
					}
				}
				else
				{
					// A non-200 code gives null data and the server's message with STATE_ERROR.
					onResult(searchBean.pageNo,null,new LoadingResult(LoadingState.STATE_ERROR,carDataHttpResult.getMsg()));
				}
			}

			@Override
			public void onCompleted()
			{

			}
		});
	}


}
