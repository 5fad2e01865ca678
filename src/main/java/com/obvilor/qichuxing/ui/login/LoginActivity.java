/*
 * Phone-and-code login screen. The user types a phone number and taps the send button, and onClick
 * checks it against REGEX_MOBILE before asking the presenter for a code. sendCodeResult(true) then
 * swaps in the code-entry views and starts a 120-second countdown run by mHandler. Digits come
 * from a NumInputPop opened whenever the code field gains focus; when the code field reports input
 * completed, mPresenter.login runs, and loginSuccess closes the screen. A pending HANDLER_CODE
 * message doubles as the countdown-running flag checked before sending.
 */
package com.obvilor.qichuxing.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnoro.code.CodeEditText;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.Constant;
import com.obvilor.qichuxing.ui.web.WebActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.keybord.NumInputCallback;
import com.obvilor.qichuxing.widget.keybord.NumInputPop;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity<LoginContract.Presenter> implements LoginContract.View, RxView.Action1, TextWatcher {
    private View iv_clear, phoneUnderLine;
    private View btn_login;
    private EditText et_phone;
    private CodeEditText et_code;
    private ImageView iv_back;
    private TextView tv_title, tv_code, tv_code_waring, tv_phone_waring, tv_agreement;
    private TextView tvPhoneNum, tvCodeNumStr, tvCodeLogin, tvCodeSlogen;
    private TextView tvCodeInputPlease, tvCodeSended, tvAgreementTxt;
    private RelativeLayout rlPhone;
    /**
     * Rebuilt by moneyPop on each focus gain of the code field; numInputPop is the popup window of
     * the latest numInput.
     */
    private PopupWindow numInputPop;
    private NumInputPop numInput;



    @Override
    public LoginContract.Presenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setText(StringUtils.getString(R.string.Str_Tv_Service_Agreement));
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.GONE);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setHint(StringUtils.getString(R.string.Str_Tv_input_your_phone));
        iv_clear = findViewById(R.id.iv_clear);

        et_code = (CodeEditText) findViewById(R.id.et_code);
        // TYPE_NULL keeps the system keyboard away, so digits arrive only through the popup's
        // addChar and delete calls.
        et_code.setInputType(InputType.TYPE_NULL);

        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_code.setText(StringUtils.getString(R.string.Str_Tv_Send_Code));
        btn_login = findViewById(R.id.btn_login);
        tv_phone_waring = (TextView) findViewById(R.id.tv_phone_waring);
        tv_phone_waring.setText(StringUtils.getString(R.string.str_login_phone_err));
        phoneUnderLine = findViewById(R.id.phoneUnderLine);


        tvPhoneNum = (TextView) findViewById(R.id.tvPhoneNum);
        tvPhoneNum.setText(StringUtils.getString(R.string.Str_login_Phone_num));


        rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);


        tv_code_waring = (TextView) findViewById(R.id.tv_code_waring);

        tvCodeNumStr = (TextView) findViewById(R.id.tvCodeNumStr);
        tvCodeNumStr.setText(StringUtils.getString(R.string.Str_login_code_num));


        tvCodeLogin = (TextView) findViewById(R.id.tvCodeLogin);
        tvCodeLogin.setText(StringUtils.getString(R.string.Str_Tv_Auth_Code_Login));

        tvCodeSlogen = (TextView) findViewById(R.id.tvCodeSlogen);
        tvCodeSlogen.setText(StringUtils.getString(R.string.Str_Tv_Welcome_To_Login_U_Trip));

        tvCodeInputPlease = (TextView) findViewById(R.id.tvCodeInputPlease);
        tvCodeInputPlease.setText(StringUtils.getString(R.string.strInPutCodePlease));

        tvCodeSended = (TextView) findViewById(R.id.tvCodeSended);
        tvCodeSended.setText(StringUtils.getString(R.string.strSendedCodeTo));

        tvAgreementTxt = (TextView) findViewById(R.id.tvAgreementTxt);
        tvAgreementTxt.setText(StringUtils.getString(R.string.Str_Tv_Login_agree));

        // Phone edits drive onTextChanged and afterTextChanged below, which toggle the clear icon
        // and the send and login buttons.
        et_phone.addTextChangedListener(this);
        et_code.setOnTextChangedListener(new CodeEditText.OnTextChangedListener() {
            @Override
            public void onInputCompleted(CharSequence text) {
                // The popup is dismissed first, then login uses the trimmed phone and code text
                // read back from the fields.
                numInput.getPop().dismiss();
                String content = text.toString();
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                mPresenter.login(et_phone.getText().toString().trim(), et_code.getText().toString().trim());
            }

            @Override
            public void onCodeChanged(CharSequence text) {
            }
        });
        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus opens the popup; its dismiss listener clears focus so the
                // next tap can open it again.
                if (b) {
                    moneyPop();
                }
            }
        });
        // Clicks on these five views are delivered to onClick.
        RxView.setOnClickListeners(this, iv_back, iv_clear, btn_login, tv_code, tv_agreement);
    }

    @Override
    public void loginSuccess() {
        // Reports the signed-in user id to the Umeng analytics SDK before closing the screen.
        MobclickAgent.onProfileSignIn(UserManager.getInstance().getUid());
        finish();
    }

    /**
     * 验证码倒计时，每秒发送一次剩余秒数
     */
    private final int HANDLER_CODE = 200;
    /**
     * Each message holds the seconds left in obj, which must be an Integer. While above zero it
     * shows the count and queues the next message with one second less, one second later. A start
     * of 120 thus shows 120 down to 1 and restores the phone view about two minutes later. Between
     * ticks exactly one message is pending, so hasMessages(HANDLER_CODE) is true for the whole
     * countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int sec = (int) msg.obj;
            if (sec > 0) {
                tv_code.setVisibility(View.GONE);
                tv_code_waring.setText(sec + StringUtils.getString(R.string.str_login_code_timer));
                Message msgx = new Message();
                msgx.what = HANDLER_CODE;
                msgx.obj = sec - 1;
                mHandler.sendMessageDelayed(msgx, 1000);

            } else {
                // At zero no new message is queued, which ends the countdown and lets onClick send
                // again.
                rlPhone.setVisibility(View.VISIBLE);
                et_phone.setVisibility(View.VISIBLE);
                tv_code.setVisibility(View.VISIBLE);


                tv_code_waring.setVisibility(View.GONE);
                // At the end of the countdown the button is enabled only when the phone field holds
                // text, the same rule as afterTextChanged.
                tv_code.setEnabled(CheckUtil.isNotEmpty(et_phone.getText().toString().trim()));
            }
        }
    };

    @Override
    public void sendCodeResult(Boolean isSuccess) {
        // A failed send leaves every view as it was, so the user can retry at once.
        if (isSuccess) {
            tv_code.setEnabled(false);

            rlPhone.setVisibility(View.GONE);
            tv_code.setVisibility(View.GONE);
            et_code.setVisibility(View.VISIBLE);

            tvCodeNumStr.setVisibility(View.VISIBLE);
            tv_code_waring.setVisibility(View.VISIBLE);


            tvCodeSended.setText(StringUtils.getString(R.string.strSendedCodeTo) + "  " + et_phone.getText().toString().trim());

            tvCodeLogin.setVisibility(View.GONE);
            tvCodeSlogen.setVisibility(View.GONE);

            tvCodeInputPlease.setVisibility(View.VISIBLE);
            tvCodeSended.setVisibility(View.VISIBLE);


            Message msg = new Message();
            msg.what = HANDLER_CODE;
            // Countdown length in seconds; the first tick is delivered without delay.
            msg.obj = 120;
            mHandler.sendMessage(msg);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clear:
                et_phone.setText("");
                break;
            case R.id.tv_agreement:
                //服务协议
                Intent intent = new Intent(this, WebActivity.class);
                // Selection 1, or any value of zero or below, loads the default agreement page; 2
                // and 3 load the _en page; any other positive value starts WebActivity with no url
                // extra. The current time in milliseconds is appended as v so each open uses a
                // distinct URL.
                int language = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
                if (language > 0) {
                    switch (language) {
                        case 1:

                            intent.putExtra("url", "https://h5.rental.example/agree.html?v=" + System.currentTimeMillis());
                            break;
                        case 2:
                        case 3:

                            intent.putExtra("url", "https://h5.rental.example/agree_en.html?v=" + System.currentTimeMillis());
                            break;
                    }
                } else {
                    intent.putExtra("url", "https://h5.rental.example/agree.html?v=" + System.currentTimeMillis());
                }
                startActivity(intent);
                break;
            case R.id.tv_code:
                // Sends only for a valid number with no countdown pending. For example 13812345678
                // passes, while 138 is rejected, which turns the underline red and shows the
                // warning.
                if (et_phone.getText().toString().trim().matches(Constant.REGEX_MOBILE) && !mHandler.hasMessages(HANDLER_CODE)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when a view holds focus and has a window token,
                    // avoiding a null token.
                    if (imm.isActive() && getCurrentFocus() != null) {
                        if (getCurrentFocus().getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    mPresenter.sendAuthCode(et_phone.getText().toString().trim());
                } else {
                    phoneUnderLine.setBackgroundColor(getResources().getColor(R.color.color_EB2726));
                    tv_phone_waring.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_login:
                // No validation here; login relies on btn_login's enabled state, which is updated
                // only when the phone text changes.
                mPresenter.login(et_phone.getText().toString().trim(), et_code.getText().toString().trim());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        iv_clear.setVisibility(TextUtils.isEmpty(et_phone.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        // Strict rule: the send button needs a full valid number and no running countdown.
        tv_code.setEnabled(et_phone.getText().toString().trim().matches(Constant.REGEX_MOBILE) && !mHandler.hasMessages(HANDLER_CODE));
        btn_login.setEnabled(et_phone.getText().toString().trim().matches(Constant.REGEX_MOBILE) && et_code.getText().toString().trim().matches(Constant.REGEX_CODE));
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Any change to the phone number drops the code typed so far.
        et_code.clearContent();
        tv_phone_waring.setVisibility(View.INVISIBLE);
        // afterTextChanged runs after onTextChanged, so this looser non-empty rule overrides the
        // strict one just set. Typing 138 leaves the send button enabled, and tapping it then
        // fails REGEX_MOBILE in onClick and shows the warning.
        if (CheckUtil.isNotEmpty(et_phone.getText().toString().trim())) {

            tv_code.setEnabled(true);
        } else {

            tv_code.setEnabled(false);
        }

        phoneUnderLine.setBackgroundColor(getResources().getColor(R.color.color_dadada));
    }

    private void moneyPop() {
        // The title is a fixed literal; each key press passes a string, and only its first
        // character is added to the code field.
        numInput = new NumInputPop(getActivity(), "验证码", false, new NumInputCallback<String, String>() {
            @Override
            public void onAddBack(String s) {
                char[] chars = s.toCharArray();
                char ss = chars[0];
                et_code.addChar(ss);
            }

            @Override
            public void onDelBack(String s) {
                et_code.delete();
            }
        });
        // Caps entry at six digits, the length REGEX_CODE requires.
        numInput.setMax(6, "");
        numInputPop = numInput.getPop();
        numInputPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        numInputPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_code.clearFocus();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so the handler does not update views of a destroyed screen.
        if (mHandler.hasMessages(HANDLER_CODE)) {
            mHandler.removeMessages(HANDLER_CODE);
        }
    }


}
