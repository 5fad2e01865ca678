/*
 * Turns model responses into LoadingResult values for the city fragment. Page requests are
 * answered through one routing method keyed on the page number, so page 1 reaches onRefresh and
 * any other page reaches onLoadMore, while deletion outcomes go to onDelCollection. A response
 * counts as successful only when its code is 200.
 */
package com.obvilor.qichuxing.ui.main.garage.city;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.main.garage.GarageData;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class CityPresenter extends CityContract.Presenter {
    public CityPresenter(){
        mModel = new CityModel();
    }

    /**
     * The page number is the one captured when the request was made, so a refresh answer reaches
     * onRefresh even if the fragment's pageNo has changed since.
     */
    private void onResult(int pageNumber, GarageData data, LoadingResult result) {
        if (pageNumber == 1){
            mView.get().onRefresh(data, result);
        } else {
            mView.get().onLoadMore(data, result);
        }
    }
    @Override
    void getMyCar(String cityId, final int pageNo, int pageSize) {
        mModel.getMyCar(cityId, pageNo, pageSize, new RetrofitCallback<HttpResult<GarageData>>(){

            @Override
            public void onError(RetrofitThrowable throwable) {
                // The loading state comes from the throwable itself, so it need not be
                // STATE_ERROR, and no data is passed.
                onResult(pageNo, null, new LoadingResult(throwable.getmLoadingState(), throwable.getMessage()));
            }

            @Override
            public void onNext(HttpResult<GarageData> result) {
                if (result.getCode() == 200){
                    // Code 200 with no records is EMPTY on page 1 but SUCCESS on later pages; for
                    // example, page 3 returning zero records ends paging without an error.
                    if (result.data == null || result.data.records == null || result.data.records.size() == 0){
                        onResult(pageNo, result.data, new LoadingResult(pageNo == 1 ? LoadingState.STATE_EMPTY : LoadingState.STATE_SUCCESS, "empty"));
                        return;
                    }
                    onResult(pageNo, result.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    // Any other code becomes STATE_ERROR with the server message and null data.
                    onResult(pageNo, null, new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void onCompleted() {

            }


        });
    }

    @Override
    void delCollection(int productId) {
        // The view is read at request time to give the callback its activity, and the boolean
        // argument is passed to RetrofitCallback unchanged.
        mModel.delCollection(productId, new RetrofitCallback<HttpResult>(mView.get().getActivity(), true) {

            @Override
            public void onError(RetrofitThrowable throwable) {
                mView.get().onDelCollection(new LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onNext(HttpResult result) {
                if (result.code == 200){
                    mView.get().onDelCollection(new LoadingResult(LoadingState.STATE_SUCCESS, result.getMsg()));
                } else {
                    mView.get().onDelCollection(new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
