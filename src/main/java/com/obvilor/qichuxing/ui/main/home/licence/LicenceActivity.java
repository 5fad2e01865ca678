/*
 * Lets the user pick or photograph a driving licence, reads it with the OCR SDK, checks the
 * recognised fields, uploads the image through the presenter and hands the filled licence back to
 * the caller. A click opens the picker, and onActivityResult shows the chosen image and calls
 * ocrLicense. That method's listener fills mNewLicence and either asks the presenter to upload or
 * stops. The presenter then calls onUploadFile, which attaches the returned image path and enables
 * confirm only when every required field is present. Recognition needs the token fetched by
 * initAccessToken, and the confirm click returns mNewLicence as the activity result.
 */
package com.obvilor.qichuxing.ui.main.home.licence;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.GlideImageLoader;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.ImagePath;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.DateUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;

public class LicenceActivity extends BaseActivity<LicenceContract.Presenter> implements LicenceContract.View, RxView.Action1 {

    /**
     * Request code that onActivityResult matches to know the result came from the picker opened
     * here.
     */
    private static final int IMAGE_lICENCE_PICKER = 201;
    private TextView tv_title_des;
    private TextView tv_sure;
    private TextView tv_upload_driver_license_photos;
    private TextView tv_result;//检查结果
    private TextView tv_error_msg;
    private ImageView iv_licence;
    private TextView tv_licence_num;//编号
    private TextView tv_validity_day;//有效期限
    /**
     * Set later by the callback in initAccessToken; it stays null if that call fails, which keeps
     * checkTokenStatus false.
     */
    private String mAccessToken;

    /**
     * Licence supplied by the caller, used only to prefill the display and to seed mNewLicence.
     */
    private Licence mLicence;
    /**
     * Licence built on this screen and returned on confirm. It starts empty except for idNum and
     * returnTime copied from mLicence, so every other field must come from a new recognition and
     * upload.
     */
    private Licence mNewLicence;
    private ImageView iv_idcard_front_add;
    private TextView tvTryAgainTxt;

    @Override
    public LicenceContract.Presenter getPresenter() {
        return new LicencePresenter();
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // Null when the caller passed no "licence" extra; later code checks for that before
        // reading it.
        mLicence = (Licence) getIntent().getSerializableExtra("licence");
        mNewLicence = new Licence();
        if (mLicence != null) {
            mNewLicence.idNum = mLicence.idNum;
            mNewLicence.returnTime = mLicence.returnTime;
        }
    }


    /**
     * 配置图片选择器
     */
    private void initImagePicker() {
        //获得屏幕的宽
        int width = ContextUtils.getSreenWidth() - ContextUtils.dip2px(this, 16.0F);
        // The crop box keeps an 88:60 width-to-height ratio with integer division, so a width of
        // 880 px gives 880 * 60 / 88 = 600 px.
        int height = width * 60 / 88;
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);                        //选中数量限制
        imagePicker.setMultiMode(false);                      //单选还是多选
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(width);                     //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(height);                   //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        // The output size equals the crop box, so the saved file is the cropped area at that pixel
        // size.
        imagePicker.setOutPutX(width);                        //保存文件的宽度。单位像素
        imagePicker.setOutPutY(height);                       //保存文件的高度。单位像素
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.tv_title)).setText(StringUtils.getString(R.string.Str_Upload_driver_license));

        tv_title_des = (TextView) findViewById(R.id.tv_title_des);
        // Joins three strings with the middle one wrapped in a font tag, which Html.fromHtml turns
        // into coloured text.
        tv_title_des.setText(Html.fromHtml(StringUtils.getString(R.string.Str_Please_Upload) + "<font color='#D8B379'>" + StringUtils.getString(R.string.Str_Please_driver) + "</font>" + StringUtils.getString(R.string.Str_self_Driving_License)));


        iv_idcard_front_add = (ImageView) findViewById(R.id.iv_idcard_front_add);
        tvTryAgainTxt = (TextView) findViewById(R.id.tvTryAgainTxt);
        tvTryAgainTxt.setText(StringUtils.getString(R.string.Str_Tv_try_again_txt));

        tv_upload_driver_license_photos = (TextView) findViewById(R.id.tv_upload_driver_license_photos);
        tv_upload_driver_license_photos.setText(StringUtils.getString(R.string.Str_Tv_upload_driver_license_photos));
        ((TextView) findViewById(R.id.tv_license_number)).setText(StringUtils.getString(R.string.Str_Tv_license_number));
        ((TextView) findViewById(R.id.tv_Term_validity)).setText(StringUtils.getString(R.string.Str_Tv_Term_validity));
        ((TextView) findViewById(R.id.tv_needing_attention)).setText(StringUtils.getString(R.string.Str_Tv_needing_attention));
        ((TextView) findViewById(R.id.tv_standard)).setText(StringUtils.getString(R.string.Str_Tv_standard));
        ((TextView) findViewById(R.id.tv_Border_miss)).setText(StringUtils.getString(R.string.Str_Tv_Border_miss));
        ((TextView) findViewById(R.id.tv_Photo_blurred)).setText(StringUtils.getString(R.string.Str_Tv_Photo_blurred));
        ((TextView) findViewById(R.id.tv_Strong_flash)).setText(StringUtils.getString(R.string.Str_Tv_Strong_flash));


        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_error_msg = (TextView) findViewById(R.id.tv_error_msg);
        tv_licence_num = (TextView) findViewById(R.id.tv_licence_num);
        tv_validity_day = (TextView) findViewById(R.id.tv_validity_day);
        SmartRefreshLayout mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        // Both refresh and load-more are switched off, so pulling the layout triggers neither.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        iv_licence = (ImageView) findViewById(R.id.iv_licence);
        // Prefill runs only when the caller supplied a licence with an image; the image loads from
        // its URL with the licence icon as placeholder.
        if (mLicence != null && mLicence.mLicenceImg != null) {
            ImagePath imagePath = mLicence.mLicenceImg;
            iv_licence.setTag(R.id.iv_licence, imagePath);
            GlideApp.with(this).load(imagePath.imageUrl).placeholder(R.mipmap.ic_licence).into(iv_licence);
            if (!TextUtils.isEmpty(mLicence.licenceId)) {
                tv_licence_num.setText(mLicence.licenceId);
            }
            // The validity line needs both dates, because each is parsed with
            // DateUtils.parseLicence and shown as start—end.
            if (!TextUtils.isEmpty(mLicence.signDate) && !TextUtils.isEmpty(mLicence.expiryDate)) {
                long time = DateUtils.parseLicence(mLicence.signDate);
                long time1 = DateUtils.parseLicence(mLicence.expiryDate);
                tv_validity_day.setText(StringUtils.getString(R.string.Str_Term_of_validity) + DateUtils.formatSchedules(time) + "—" + DateUtils.formatSchedules(time1));
            }
        }


        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setText(StringUtils.getString(R.string.Str_Tv_Confirmation_upload));
        // All four views route their clicks to onClick through the RxView.Action1 this class
        // implements.
        RxView.setOnClickListeners(this, iv_back, iv_licence, tv_upload_driver_license_photos, tv_sure);

        initImagePicker();
        // The token arrives asynchronously, so an image picked before it arrives is shown but not
        // recognised.
        initAccessToken();

    }

    public boolean checkTokenStatus() {
        // True once the initAccessToken callback has stored a non-empty token.
        return !TextUtils.isEmpty(mAccessToken);
    }

    /**
     * 百度读取License的accessToken
     */
    public void initAccessToken() {
        // onResult stores the token for checkTokenStatus, while onError leaves mAccessToken
        // unchanged and tells the user nothing.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                // 调用成功，返回AccessToken对象
                String token = accessToken.getAccessToken();
                mAccessToken = token;
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败，返回OCRError子类SDKError对象
            }
        }, getApplicationContext());
    }

    //释放
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the OCR instance after the base class has run its own teardown.
        OCR.getInstance(this).release();
    }

    @Override
    public void onUploadFile(ImagePath imagePath, LoadingResult loadingResult) {
        // On the upload path, the progress dialog opened in ocrLicense stays up until this point.
        SYSDiaLogUtils.dismissProgress();
        if (loadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            iv_licence.setTag(R.id.iv_licence, imagePath);
            // The uploaded image completes mNewLicence, and checkOcrResult then decides whether
            // confirm is enabled.
            mNewLicence.mLicenceImg = imagePath;
            if (mNewLicence.checkOcrResult()) {
                tv_sure.setEnabled(true);
            } else {
                tv_sure.setEnabled(false);

            }
        } else {
            // On failure the image is not attached and the confirm button keeps its previous
            // state.
            ToastUtils.showSingle(loadingResult.getMessage());
        }
    }

    /**
     * The progress dialog shown here closes in onError, in the branch where a check fails, or in
     * onUploadFile once the upload ends.
     */
    private void ocrLicense(final String filePath) {
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.DefaultTpye, StringUtils.getString(R.string.Str_Recognition), false, null);
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        // Asks the service to detect the image orientation before reading fields.
        param.putParam("detect_direction", true);
        OCR.getInstance(this).recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult ocrResponseResult) {
                Log.i("result", ocrResponseResult.toString());

                Gson gson = new Gson();
                // Parses the raw JSON into OcrLicenceResult so each field can be read by its key.
                OcrLicenceResult ocrLicenceResult = gson.fromJson(ocrResponseResult.getJsonRes(), OcrLicenceResult.class);
                // Recognition counts as failed when the name is missing or shorter than two
                // characters, or when the number, start date or expiry date is missing. In that
                // case the retry hint is shown and onError(null) clears the screen.
                if (TextUtils.isEmpty(ocrLicenceResult.getName()) || ocrLicenceResult.getName().length() < 2
                        || TextUtils.isEmpty(ocrLicenceResult.getLicenceNum())
                        || TextUtils.isEmpty(ocrLicenceResult.getSignDate())
                        || TextUtils.isEmpty(ocrLicenceResult.getExpiryDate())) {
                    tv_upload_driver_license_photos.setText(StringUtils.getString(R.string.Str_Tv_try_again_upload));
                    iv_idcard_front_add.setVisibility(View.VISIBLE);
                    tvTryAgainTxt.setVisibility(View.VISIBLE);
                    onError(null);
                    return;
                }
                tv_upload_driver_license_photos.setText(StringUtils.getString(R.string.Str_Tv_try_again_upload));
                iv_idcard_front_add.setVisibility(View.GONE);
                tvTryAgainTxt.setVisibility(View.GONE);

                // Copies every recognised field into mNewLicence, while idNum and returnTime keep
                // the values seeded in getIntentValue.
                mNewLicence.licenceId = ocrLicenceResult.getLicenceNum();
                mNewLicence.address = ocrLicenceResult.getAddress();
                mNewLicence.carType = ocrLicenceResult.getCarType();
                mNewLicence.birthday = ocrLicenceResult.getBirthday();
                mNewLicence.country = ocrLicenceResult.getCountry();
                mNewLicence.expiryDate = ocrLicenceResult.getExpiryDate();
                mNewLicence.firstTime = ocrLicenceResult.getFirstTime();
                mNewLicence.gender = ocrLicenceResult.getGender();
                mNewLicence.name = ocrLicenceResult.getName();
                mNewLicence.signDate = ocrLicenceResult.getSignDate();

                tv_licence_num.setText(mNewLicence.licenceId);

                long time = DateUtils.parseLicence(mNewLicence.signDate);
                // The parsed expiry value is kept in time1 and reused below for the return-time
                // check.
                long time1 = DateUtils.parseLicence(mNewLicence.expiryDate);
                tv_validity_day.setText(StringUtils.getString(R.string.Str_Term_of_validity) + "  " + DateUtils.formatSchedules(time) + "—" + DateUtils.formatSchedules(time1));

                boolean test = true;
                // The mismatch check runs only when the caller supplied an idNum; with an empty
                // idNum the result line is hidden and the check passes.
                if (!TextUtils.isEmpty(mNewLicence.idNum) && !mNewLicence.licenceId.equals(mNewLicence.idNum)) {
                    tv_result.setText(StringUtils.getString(R.string.Str_info_dif));
                    tv_result.setVisibility(View.VISIBLE);
                    tv_sure.setEnabled(false);
                    test = false;
                } else {
                    tv_result.setVisibility(View.GONE);
                }

                // A licence whose parsed expiry is earlier than returnTime blocks confirm and
                // shows the expiry message.
                if (mNewLicence.returnTime > time1) {
                    tv_error_msg.setText(StringUtils.getString(R.string.Str_driver_license_time));
                    tv_error_msg.setVisibility(View.VISIBLE);
                    tv_sure.setEnabled(false);
                    test = false;
                } else {
                    tv_error_msg.setVisibility(View.GONE);
                }
                // The image is uploaded with file type "6" only when both checks pass; otherwise
                // the dialog closes here and confirm stays disabled.
                if (test) {
                    //正确的启动上传
                    ((LicenceContract.Presenter) mPresenter).uploadFile(filePath, "6");
                } else {
                    SYSDiaLogUtils.dismissProgress();
                }


            }

            @Override
            public void onError(OCRError ocrError) {
                // This is also reached through onError(null) from onResult. It clears the image
                // and the shown number and dates, but text fields copied into mNewLicence by an
                // earlier recognition stay there.
                SYSDiaLogUtils.dismissProgress();
                tv_sure.setEnabled(false);
                tv_result.setText(StringUtils.getString(R.string.Str_Recognition_failure));
                tv_result.setVisibility(View.VISIBLE);
                mNewLicence.mLicenceImg = null;
                tv_licence_num.setText("");
                tv_validity_day.setText("");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker's item result for this request code with data present;
        // cancellations and other requests fall through.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == IMAGE_lICENCE_PICKER) {

            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images == null || images.isEmpty()) {
                return;
            }
            //大图界面都显示该图片
            GlideApp.with(this).load(images.get(0).path).into(iv_licence);
            //ocr识别
            if (checkTokenStatus()) {
                ocrLicense(images.get(0).path);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_licence:
            case R.id.tv_upload_driver_license_photos:
                Intent intent = new Intent(this, ImageGridActivity.class);
                // Passes the saved language setting to the picker under "SelectLanguage".
                intent.putExtra("SelectLanguage", SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage());
                startActivityForResult(intent, IMAGE_lICENCE_PICKER);
                break;
            case R.id.tv_sure:
                // Returns mNewLicence to the caller under "licence" with result code 1000, then
                // closes the screen.
                Intent licenceData = new Intent();
                licenceData.putExtra("licence", mNewLicence);
                setResult(1000, licenceData);
                onBackPressed();
                break;

        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_car_orderplace_licence;
    }


}
