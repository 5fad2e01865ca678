/*
 * Adapts an RxJava Observer to the app's Callback. On subscribe it asks the callback whether to go
 * ahead, then either shows a loader or cancels; each later event dismisses the loader before being
 * forwarded. Exceptions thrown inside the callback are caught and only logged, so they never reach
 * the stream. A non-200 HttpResult first gets a RespException filled and handled.
 */
package com.obvilor.qichuxing.network;

import android.util.Log;

import com.google.gson.Gson;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 回调
 */
 public class CatchSubscriber<T> implements Observer<T> {
	private Callback<T> mListener;

	public CatchSubscriber(Callback<T> l) {
		this.mListener = l;
	}

	@Override
	public void onError(Throwable e) {
		Log.v("Catch_onError", e != null && e.getMessage() != null ? e.getMessage() : "e = null");
		if (mListener != null) {
			try {
				mListener.dismiss();
				mListener.onError(new RetrofitThrowable((LoadingState.STATE_ERROR),
						e.getMessage()));
			} catch (Exception e2) {
				Log.v("Catch_Exception", e2.getMessage());
			}
		}
	}

	@Override
	public void onComplete() {

		Log.v("Catch_onCompleted", "onCompleted");
		if (mListener != null) {
			try {
				mListener.dismiss();
				mListener.onCompleted();
			} catch (Exception e) {
				Log.v("Catch_Exception", e.getMessage());
			}
		}
	}


	@Override
	public void onSubscribe(Disposable d) {

		Log.v("Catch_onStart", "onStart");
		if (mListener != null) {
			try {	
				// A non-null result from onStart vetoes the request: the subscription is disposed
				// and that throwable goes to onError without show, so there is no loader to
				// dismiss.
				RetrofitThrowable et = mListener.onStart();
				if (et == null) {
					mListener.show(); 
				} else {
					d.dispose();
					mListener.onError(et);
				}
			} catch (Exception e) {
				d.dispose();
				Log.v("Catch_Exception", e.getMessage());
			}
		}

	}

	@Override
	public void onNext(T t) {

		Log.v("Catch_onNext", new Gson().toJson(t));
		if (mListener != null) {
			try {
				mListener.dismiss();
				if (t instanceof HttpResult) {
					if (((HttpResult) t).code != 200) {
						RespException exception = new RespException();
						exception.respCode = ((HttpResult)t).code;
						exception.message = ((HttpResult)t).getMsg();
						exception.handleError();

					}
				}
				// This line still runs after handleError, so the callback receives error envelopes
				// too; if anything earlier in the block throws, it is skipped and the failure is
				// only logged.
				mListener.onNext(t);
			} catch (Exception e) {
				Log.v("Catch_Exception", e.getMessage());
			}
		}
	}
 }
