/*
 * Starts WeChat Pay payments and handles their results. The singleton creates one IWXAPI on the
 * application context and registers APP_ID with it. pay copies the prepared payment fields from
 * the map into a PayReq, sends it and saves the order number. onResp takes the SDK's response and,
 * for a pay response with errCode 0, opens the success screen and closes PayActivity.
 */
package com.obvilor.qichuxing.pay.wx;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.ui.main.home.pay.PayActivity;
import com.obvilor.qichuxing.ui.main.home.success.PlaceSuccessActivity;
import com.obvilor.qichuxing.util.ActivityStackManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WxPayManager {
    private IWXAPI mWxapi;
    public static String APP_ID = "YOUR_WX_APP_ID";
    private static WxPayManager mInstance;

    private String orderNo;
    public static WxPayManager getInstance(){
        if(mInstance == null){
            mInstance = new WxPayManager();
        }
        return mInstance;
    }

    private WxPayManager(){
        mWxapi = WXAPIFactory.createWXAPI(AppApplication.getInstance(), null);
        mWxapi.registerApp(APP_ID);
    }

    public IWXAPI getWxapi() {
        return mWxapi;
    }




    /**
     * Map keys are the lowercase parameter names; a missing key leaves that field null, and the
     * request is still passed to sendReq.
     */
    public void pay(Map<String,String> mPayStrs){
        orderNo = mPayStrs.get("orderNo");
        PayReq request = new PayReq();
        request.appId = mPayStrs.get("appid");
        request.partnerId = mPayStrs.get("partnerid");
        request.prepayId= mPayStrs.get("prepayid");
        request.packageValue = mPayStrs.get("package");
        request.nonceStr= mPayStrs.get("noncestr");
        request.timeStamp= mPayStrs.get("timestamp");
        request.sign= mPayStrs.get("sign");
        mWxapi.sendReq(request);
    }


    /**
     * Only a pay response with errCode 0 leads anywhere; responses of any other type are logged.
     */
    public void onResp(Context context, BaseResp resp) {
        Log.d("onResp","onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                Log.i("WxPay","支付成功:"+resp.toString());
                Intent intent = new Intent(context, PlaceSuccessActivity.class);
                intent.putExtra("orderNo",orderNo);
                // No FLAG_ACTIVITY_NEW_TASK is set here, so context should be an Activity.
                context.startActivity(intent);
                ActivityStackManager.getInstance().finishActivity(PayActivity.class);

            }
        } else{
            Log.i("WxPay","支付失败:"+resp.toString());
        }
    }
}
