/*
 * Requests a page of long-rent products from LRModel and maps each outcome to a LoadingResult. It
 * then routes that result by page number: page 1 goes to the view's refresh callback, and every
 * other page goes to load-more.
 */
package com.obvilor.qichuxing.ui.longRent.LR;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class LRPresenter extends LRContract.Presenter {
    public LRPresenter() {
        super();
        mModel= new LRModel();
    }

    /**
     * 获取长租品牌列表
     *
     * @param cityNo   城市编号
     * @param page     页数
     * @param pageSize 条目数
     */
    @Override
    public void getList(String cityNo, String page, String pageSize) {
        mModel.getList(cityNo, page, pageSize, new Callback<HttpResult<LREntity>>() {
            @Override
            public void onError(RetrofitThrowable e) {
                // A network failure passes null data and STATE_ERROR with an empty message, and
                // Integer.parseInt throws if page is not a decimal integer.
                onResult(Integer.parseInt(page),null,new LoadingResult(LoadingState.STATE_ERROR,""));
            }

            @Override
            public void onNext(HttpResult<LREntity> result) {
                if (result.getCode() == 200) {
                    // No data, no records list or an empty list all count as empty. STATE_EMPTY is
                    // used only when page is "0", so page "2" with no records yields STATE_SUCCESS
                    // with the message "empty".
                    if (result.data == null || result.data.getRecords() == null || result.data.getRecords().size() == 0) {
                        onResult(Integer.parseInt(page),result.data,new LoadingResult(Integer.parseInt(page) == 0 ? LoadingState.STATE_EMPTY : LoadingState.STATE_SUCCESS,"empty"));
                    } else {
                        onResult(Integer.parseInt(page),result.data,new LoadingResult(LoadingState.STATE_SUCCESS,"success"));
                    }
                } else {
                    // A non-200 code is reported as STATE_EMPTY carrying the server message, with
                    // null data.
                    onResult(Integer.parseInt(page),null,new LoadingResult(LoadingState.STATE_EMPTY,result.getMsg()));
                }
            }

            @Override
            public void dismiss() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public RetrofitThrowable onStart() {
                return null;
            }

            @Override
            public void show() {

            }
        });
    }

    private void onResult(int page,LREntity data,LoadingResult result){
        // This compares the parsed number, so "1" and "01" both count as a refresh.
        if (page == 1) {
            mView.get().onRefreshSuccess(data,result);
        } else {
            mView.get().onLoadMoreSuccess(data,result);
        }
    }
}
