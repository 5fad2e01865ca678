package com.obvilor.qichuxing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvilor.qichuxing.pay.wx.WxPayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调页
 * WeChat starts <package>.wxapi.WXPayEntryActivity when a payment ends; this screen has no layout,
 * hands the response to WxPayManager and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the latest response when the instance is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // handleIntent returns false when the intent carries no WeChat response; nothing will
        // call back then, so the screen closes at once.
        if (!WxPayManager.getInstance().getWxapi().handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests from WeChat are ignored. This screen only handles payment responses.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // This activity is the context, so PlaceSuccessActivity can be started without NEW_TASK.
        WxPayManager.getInstance().onResp(this, resp);
        // Closes after every response, whatever its result, so the blank screen never stays on
        // top.
        finish();
    }
}
