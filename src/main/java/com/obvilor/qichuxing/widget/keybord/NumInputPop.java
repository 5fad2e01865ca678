/*
 * Full-screen popup that pairs a display field with a custom numeric keypad and passes keypad
 * events to a caller. Each constructor inflates the layout and binds its views through
 * ButterKnife. It then configures those views and wraps them in a focusable window, which getPop
 * hands back for the caller to show. Key presses arrive through the keypad's InputReceiver, which
 * forwards some codes to the NumInputCallback and closes the window for others. The shown amount,
 * numMoney, changes only through setText or the phone prefill, never from key presses handled
 * here.
 */
package com.obvilor.qichuxing.widget.keybord;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;

/**
 * 输入金额键盘
 */

public class NumInputPop {

    /**
     * These fields are filled by NumInputPop_ViewBinding when ButterKnife.bind runs, so every view
     * access must come after that call.
     */
    @BindView(R.id.etMoney)
    EditText etMoney;
    @BindView(R.id.numImput)
    CommNumInputView numImput;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivCall)
    ImageView ivCall;
    @BindView(R.id.llMoney)
    LinearLayout llMoney;
    @BindView(R.id.tvLine)
    LinearLayout tvLine;

    private Context context;
    private View view;
    /**
     * Stays zero until setMax gives a positive value, and while it is not positive no keypad input
     * is forwarded through onAddBack.
     */
    private int max;
    private MediaPlayer mediaPlayer;
    /**
     * Text last put into etMoney by setText or the phone prefill; this is the value handed to
     * onDelBack.
     */
    private String numMoney="";
    private boolean isShow=false;
    /**
     * Prefill for etMoney; the second constructor leaves it empty and never applies it.
     */
    private String mPhone="";
    private String tipText="";
    private NumInputCallback<String, String> mCallBack;
    // 动态弹出
    private FixedPopupWindow popupWindow;
    private boolean isPhone;
    private String strTitle;

    /**
     * Constructor with a custom icon and an optional prefill: a non-null phone goes into etMoney
     * with the caret at its end. isPhone is only stored.
     */
    public NumInputPop(Context context, String strTitle, String phone, int parIcon, boolean isPhone, NumInputCallback<String, String> callBack) {
        this.context = context;
        this.mCallBack = callBack;
        this.strTitle = strTitle;
        this.isPhone = isPhone;
        this.mPhone = phone;

        view = View.inflate(context, R.layout.pop_num_imput, null);
        // Binding must come before the init steps, because each of them touches bound views.
        ButterKnife.bind(this, view);

        initChange(parIcon);
        initView();
        initListner();
        initData();

        popupWindow = new FixedPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Constructor without an icon or a prefill. When isTitle is false it hides the title, the
     * money row and the tvLine row.
     */
    public NumInputPop(Context context, String strTitle, boolean isTitle, NumInputCallback<String, String> callBack) {
        this.context = context;
        this.mCallBack = callBack;
        this.strTitle = strTitle;

        view = View.inflate(context, R.layout.pop_num_imput, null);
        ButterKnife.bind(this, view);

        if (!isTitle) {
            tvTitle.setVisibility(View.GONE);
            llMoney.setVisibility(View.GONE);
        }
        setLineVisible(isTitle);

        initView();
        initListner();
        initData();

        popupWindow = new FixedPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * A positive max turns on onAddBack forwarding for code 0; tipText is stored alongside it.
     */
    public void setMax(int max, String tipText) {
        this.max = max;
        this.tipText = tipText;
    }

    /**
     * Null or empty text is ignored, so this cannot clear the field. Otherwise numMoney and
     * etMoney both take the text and the caret moves to its end.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            numMoney=text;
            etMoney.setText(numMoney);
            etMoney.setSelection(text.length());
        }
    }

    /**
     * Called only by the first constructor. An empty phone still passes the null check and leaves
     * the field empty.
     */
    private void initChange(int parIcon) {
        ivCall.setImageResource(parIcon);
        numImput.setInvisilbeDot();
        if(mPhone!=null){
            numMoney=mPhone;
            etMoney.setText(mPhone);
            etMoney.setSelection(mPhone.length());

        }
    }

    private void setLineVisible(boolean isTitle) {
        if(isTitle){
            tvLine.setVisibility(View.VISIBLE);
        }else{
            tvLine.setVisibility(View.GONE);
        }
    }

    private void initView() {
        if (!TextUtils.isEmpty(strTitle)) {
            tvTitle.setText(strTitle);
        }
    }

    private void initListner() {
        numImput.setInputReceiver(new CommNumInputView.InputReceiver() {

            @Override
            public void receive(int code, String numStr) {

                // 说明有最大额度
                if (max > 0) {
                    if (code == 0) {
                        // 回调
                        if (mCallBack != null) {
                            mCallBack.onAddBack(numStr);
                        }
                    }
                }

                switch (code) {
                    case 0:

                        // A "0" that arrives while numMoney is empty stops here. Other code 0
                        // input falls through and nothing further happens.
                        if (TextUtils.isEmpty(numMoney) && numStr.equals("0")) {
                            return;
                        }
                        break;
                    case 1:
                        break;
                    // Codes 2 and 4 both close the window when it is showing.
                    case 2:
                        if (popupWindow != null) {
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                        break;
                    case 3:
                        // 回调
                        isShow=false;
                        if (mCallBack != null) {
                            mCallBack.onDelBack(numMoney);
                        }
                        break;
                    case 4:
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        break;
                }
            }
        });
    }

    // 播放语音
    private void playass() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            Uri uri = Uri.parse("android.resource://" + AppApplication.getInstance().getPackageName() + "/" + R.raw.app_tag);
            mediaPlayer = MediaPlayer.create(AppApplication.getInstance(), uri);
            // 监听音频是否播放完成
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 播放完后重新播放
                    mediaPlayer.start();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 停止播放
    private void stopPlayVoice() {

        try {
            // 停止播放
            if (mediaPlayer != null) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();// 重置多媒体
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 获取弹窗
     */
    public PopupWindow getPop() {
        // Both constructors set this, so it is non-null once construction finishes; showing and
        // positioning the window are left to the caller.
        return popupWindow;
    }

    /**
     * Both ids reach this method through the debounced listeners in NumInputPop_ViewBinding.
     * Tapping etMoney hides the system soft keyboard for its window, and tapping llBottom closes
     * the popup.
     */
    @OnClick({R.id.etMoney, R.id.llBottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.etMoney:
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etMoney.getWindowToken(), 0);
                break;
            case R.id.llBottom:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    // 提示注意
    private void tipNotice() {
        if (!TextUtils.isEmpty(tipText)) {
            if (!isShow) {
                isShow = true;
            }
        } else {
            if (!isShow) {
                isShow = true;
            }
        }
    }
}
