package com.obvilor.qichuxing.network;

import com.obvilor.qichuxing.BuildConfig;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理
 * <p>
 * One OkHttp client (with MainInterceptor for the common headers) and one Retrofit ApiService for
 * the whole app. Relative paths resolve against BuildConfig.URL. Proxy and TLS trust come from the
 * system (JVM) settings.
 */
public class RetrofitManager {

    /**
     * Seconds: 15 to connect, then 20 without data while reading or writing a call.
     */
    private static final long CONNECT_TIMEOUT = 15;
    private static final long READ_TIMEOUT = 20;
    private static final long WRITE_TIMEOUT = 20;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RetrofitManager mInstance;

    private final OkHttpClient mOkHttpClient;
    private final ApiService mApiService;

    private RetrofitManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new MainInterceptor())
                .build();

        // BuildConfig.URL must end in '/', or Retrofit.Builder.baseUrl throws.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Builds a proxy; each ApiService method's annotations are parsed on its first call.
        mApiService = retrofit.create(ApiService.class);
    }

    public static RetrofitManager getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitManager.class) {
                // Second check under the lock: two threads that both saw null build only one
                // instance.
                if (mInstance == null) {
                    mInstance = new RetrofitManager();
                }
            }
        }
        return mInstance;
    }

    public ApiService getApiService() {
        return mApiService;
    }

    /**
     * The client behind the ApiService, for requests outside it (biz.common.CommomModelImpl).
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Runs the request on the io scheduler and delivers every callback of the observer on the main
     * thread.
     */
    public <T> void load(Observable<T> observable, Observer<T> observer) {
        // To cancel, the observer keeps the Disposable it receives in onSubscribe.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
