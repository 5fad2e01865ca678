/*
 * Lets a user pick or photograph the front and back of an identity card, reads each side with the
 * OCR SDK, and uploads the image through the presenter once the reading passes its checks. Picking
 * a side stores the target view in mTempView and shows a preview. It then runs ocrIdCard, but only
 * if an OCR access token has already arrived. A passing result fills mNewIdCard and calls
 * mPresenter.uploadFile, whose answer comes back in onUploadFile and may enable the confirm
 * button. Confirming hands mNewIdCard back to the caller under the "idcard" extra with result code
 * 1000.
 */
package com.obvilor.qichuxing.ui.main.home.idcard;

import android.Manifest;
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
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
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
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements RxView.Action1 so that onClick receives the clicks registered through
 * RxView.setOnClickListeners in bindView.
 */
public class IdCardActivity extends BaseActivity<IdCardContract.Presenter>
        implements IdCardContract.View, RxView.Action1 {

    private ImageView iv_idcard_front;
    private ImageView iv_idcard_back;
    private TextView tv_name;
    private TextView tv_idcard;
    private TextView tv_sure;
    private TextView tv_error_msg;
    /**
     * Request codes that tell onActivityResult which side a picker result belongs to: 201 for the
     * front, 202 for the back.
     */
    private static final int IMAGE_IDCARD_FRONT_PICKER = 201;
    private static final int IMAGE_IDCARD_BACK_PICKER = 202;
    /**
     * iv_idcard_front_add and iv_idcard_front_back are retry markers, made visible when the front
     * or the back reading is rejected and hidden again when one passes.
     */
    private ImageView iv_idcard_front_add;
    private ImageView iv_idcard_front_back;
    /**
     * mIdCard is the card passed in by the caller and may be null; mNewIdCard is built up in this
     * screen and is what the confirm button returns.
     */
    private IdCard mIdCard;
    private IdCard mNewIdCard;
    private TextView tv_title_des;
    private TextView tv_upload_portrait;
    private TextView tv_upload_photos_back;
    private TextView tvTryAgainTxt;
    private TextView tv_result;


    @Override
    public IdCardContract.Presenter getPresenter() {
        return new IdCardPresenter();
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // Only licenceId is copied into mNewIdCard, so that a later front reading can be compared
        // with it; images, name and number from mIdCard are only displayed.
        mIdCard = (IdCard) getIntent().getSerializableExtra("idcard");
        mNewIdCard = new IdCard();
        if (mIdCard!=null){
            mNewIdCard.licenceId = mIdCard.licenceId;
        }
    }


    //设置图片加载器，初始化ImagePicker
    private void initImagePicker() {
        // The crop box spans the screen width minus 16dp and keeps a 240:151 ratio, e.g. 1080px
        // wide at density 3 gives 1080 - 48 = 1032 wide and 1032 * 151 / 240 = 649 high after
        // integer division.
        int width = ContextUtils.getSreenWidth() - ContextUtils.dip2px(this, 16);
        int height = width * 151 / 240;
        // ImagePicker is a shared instance, so these settings apply to every later
        // ImageGridActivity launch: single selection, rectangular crop, output sized to the crop
        // box.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(width);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(height);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(width);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(height);//保存文件的高度。单位像素

    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.Str_Upload_Identity_Card));
        tv_title_des = (TextView) findViewById(R.id.tv_title_des);
        tv_title_des.setText(Html.fromHtml(StringUtils.getString(R.string.Str_Please_upload) + "<font color='#D8B379'>"+StringUtils.getString(R.string.Str_Please_driver)+"</font>" + StringUtils.getString(R.string.Str_self_Identity_Card)));

        tv_upload_portrait = (TextView) findViewById(R.id.tv_Upload_Portrait);
        tv_upload_portrait.setText(StringUtils.getString(R.string.Str_Tv_Upload_Portrait));

        tv_upload_photos_back = (TextView) findViewById(R.id.tv_upload_photos_back);
        tv_upload_photos_back.setText(StringUtils.getString(R.string.Str_Tv_upload_photos_back));

        tvTryAgainTxt = (TextView) findViewById(R.id.tvTryAgainTxt);
        tvTryAgainTxt.setText(StringUtils.getString(R.string.Str_Tv_try_again_txt));

        TextView tvDriverTitle = (TextView) findViewById(R.id.tvDriverTitle);
        tvDriverTitle.setText(StringUtils.getString(R.string.Str_Tv_Driver_name_title));

        TextView tv_Driver_name = (TextView) findViewById(R.id.tv_Driver_name);
        tv_Driver_name.setText(StringUtils.getString(R.string.Str_Tv_Driver_name));

        TextView tv_Driver_ID_number = (TextView) findViewById(R.id.tv_Driver_ID_number);
        tv_Driver_ID_number.setText(StringUtils.getString(R.string.Str_Tv_Driver_ID_number));

        TextView tv_needing_attention = (TextView) findViewById(R.id.tv_needing_attention);
        tv_needing_attention.setText(StringUtils.getString(R.string.Str_Tv_needing_attention));

        TextView tv_standard = (TextView) findViewById(R.id.tv_standard);
        tv_standard.setText(StringUtils.getString(R.string.Str_Tv_standard));

        TextView tv_Border_miss = (TextView) findViewById(R.id.tv_Border_miss);
        tv_Border_miss.setText(StringUtils.getString(R.string.Str_Tv_Border_miss));

        TextView tv_Photo_blurred = (TextView) findViewById(R.id.tv_Photo_blurred);
        tv_Photo_blurred.setText(StringUtils.getString(R.string.Str_Tv_Photo_blurred));

        TextView tv_Strong_flash = (TextView) findViewById(R.id.tv_Strong_flash);
        tv_Strong_flash.setText(StringUtils.getString(R.string.Str_Tv_Strong_flash));

        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setHint(StringUtils.getString(R.string.Str_Tv_Driver_name_title_name));
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        tv_idcard.setHint(StringUtils.getString(R.string.Str_Tv_Driver_name_title_id_cards));
        tv_error_msg = (TextView) findViewById(R.id.tv_error_msg);
        //获取刷新布局
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        //禁止滚动加载
        smartRefreshLayout.setEnableLoadMore(false);
        //禁止下拉刷新
        smartRefreshLayout.setEnableRefresh(false);

        iv_idcard_front = (ImageView) findViewById(R.id.iv_idcard_front);
        iv_idcard_back = (ImageView) findViewById(R.id.iv_idcard_back);

        // Earlier images are shown only when both sides are present; otherwise the layout's
        // placeholder images stay.
        if (mIdCard != null && mIdCard.front != null && mIdCard.back != null) {
            ImagePath f = mIdCard.front;
            // Each ImageView keeps its ImagePath as a tag keyed by its own view id, the same key
            // onUploadFile uses when a new upload finishes.
            iv_idcard_front.setTag(R.id.iv_idcard_front,f);
            GlideApp.with(this).load(f.imageUrl).placeholder(R.mipmap.ic_idcard_front).into(iv_idcard_front);
            ImagePath b = mIdCard.back;
            iv_idcard_back.setTag(R.id.iv_idcard_back, b);
            GlideApp.with(this).load(b.imageUrl).placeholder(R.mipmap.ic_idcard_back).into(iv_idcard_back);
            if (!TextUtils.isEmpty(mIdCard.name)) {
                tv_name.setText(mIdCard.name);
            }
            if (!TextUtils.isEmpty(mIdCard.idNum)) {
                tv_idcard.setText(mIdCard.idNum);
            }

        }
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setText(StringUtils.getString(R.string.Str_Tv_Confirmation_upload));

        iv_idcard_front_add = (ImageView) findViewById(R.id.iv_idcard_front_add);
        iv_idcard_front_back = (ImageView) findViewById(R.id.iv_idcard_front_back);


        // Both the image and the text label of a side open the same picker, so both are registered
        // here.
        RxView.setOnClickListeners(this,
                iv_idcard_front,tv_upload_photos_back,tv_upload_portrait,
                iv_idcard_back, tv_sure, iv_back);
        //设置图片加载器，初始化ImagePicker
        initImagePicker();
        //初始化ocr
        initAccessToken();
    }

    //百度的ocr服务
    public void initAccessToken() {
        // The token arrives asynchronously; until onResult runs, mAccessToken stays null and
        // checkTokenStatus returns false, so any picked image is previewed but not read or
        // uploaded.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {

                mAccessToken = accessToken.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {

            }
        }, getApplicationContext());
    }


    private String mAccessToken;

    public boolean checkTokenStatus() {
        return !TextUtils.isEmpty(mAccessToken);
    }


    @Override
    protected void onDestroy() {
        // The OCR instance is released on teardown; a new visit obtains a token again through
        // bindView.
        super.onDestroy();
        //释放内存资源
        OCR.getInstance(this).release();
    }

    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Side of the card currently being processed, set in onActivityResult before OCR starts and
     * read by onUploadFile to decide whether the returned path is the front or the back.
     */
    private View mTempView;

    @Override
    public void onUploadFile(ImagePath path, LoadingResult mLoadingResult) {
        // Closes the progress dialog opened in ocrIdCard, which stays open through OCR and upload
        // on the success path.
        SYSDiaLogUtils.dismissProgress();
        if (mLoadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            if (mTempView != null) {
                // The returned path replaces the tag set in bindView for that side.
                mTempView.setTag(mTempView.getId(), path);
                if (mTempView.getId() == R.id.iv_idcard_front) {
                    mNewIdCard.front = path;
                } else if (mTempView.getId() == R.id.iv_idcard_back) {
                    mNewIdCard.back = path;
                }
                // Whether confirming is allowed is left entirely to mNewIdCard.checkOcrResult()
                // after each upload, so uploading one side may still leave the button disabled.
                if (mNewIdCard.checkOcrResult()) {
                    tv_sure.setEnabled(true);
                } else {
                    tv_sure.setEnabled(false);
                }
            }
        } else {
            // On failure mNewIdCard keeps its previous front and back values, and only the message
            // is shown.
            ToastUtils.showSingle(mLoadingResult.getMessage());
        }


    }

    /**
     * Shows a blocking progress dialog, then sends the image file to the OCR SDK with direction
     * detection on. The result callback validates the fields for the side, fills mNewIdCard and
     * starts the upload. A rejected reading is routed to the same listener's onError, so a bad
     * reading and an SDK error end the same way.
     */
    private void ocrIdCard(String filePath, final String idCardSide) {
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.DefaultTpye,StringUtils.getString(R.string.Str_Recognition), false, null);
        IDCardParams params = new IDCardParams();
        params.setImageFile(new File(filePath));
        // 检测图片方向，设置身份证正反面
        params.setDetectDirection(true);
        params.setIdCardSide(idCardSide);
        //识别图片
        OCR.getInstance(this).recognizeIDCard(params, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                Log.i("result", result.toString());
                // The branch is chosen by comparing idCardSide with the literals "front" and
                // "back"; any other value does nothing here.
                if (idCardSide.equals("front")) {
                    // The front is rejected when the ID number is empty, the name is empty, or the
                    // name is shorter than two characters, e.g. a recognised one-character name
                    // fails.
                    if (TextUtils.isEmpty(IdCard.getWord(result.getIdNumber()))
                            || TextUtils.isEmpty(IdCard.getWord(result.getName()))||IdCard.getWord(result.getName()).length()<2 ) {
                        iv_idcard_front_add.setVisibility(View.VISIBLE);
                        tv_upload_portrait.setText(StringUtils.getString(R.string.Str_Tv_try_again_upload));
                        tvTryAgainTxt.setVisibility(View.VISIBLE);
                        // This resolves to the listener's own onError below, which dismisses the
                        // dialog, disables confirm and clears the front fields.
                        onError(null);
                    }else {
                        iv_idcard_front_add.setVisibility(View.GONE);
                        tvTryAgainTxt.setVisibility(View.GONE);
                        tv_upload_portrait.setText(StringUtils.getString(R.string.Str_Tv_try_again_upload));

                        // Every recognised front field is copied, even though only name and ID
                        // number are shown on screen.
                        mNewIdCard.gender = IdCard.getWord(result.getGender());
                        mNewIdCard.idNum = IdCard.getWord(result.getIdNumber());
                        mNewIdCard.name = IdCard.getWord(result.getName());
                        mNewIdCard.address = IdCard.getWord(result.getAddress());
                        mNewIdCard.birthday = IdCard.getWord(result.getBirthday());
                        mNewIdCard.nation = IdCard.getWord(result.getEthnic());
                        tv_name.setText(mNewIdCard.name);
                        tv_idcard.setText(mNewIdCard.idNum);

                        // When the caller supplied a licenceId, the recognised ID number must
                        // equal it; a mismatch stops before uploading, so the dialog must be
                        // dismissed here.
                        if (!TextUtils.isEmpty(mNewIdCard.licenceId) && !mNewIdCard.licenceId.equals(mNewIdCard.idNum)) {
                            tv_result.setText(StringUtils.getString(R.string.Str_check_info_dif));
                            tv_result.setVisibility(View.VISIBLE);
                            tv_sure.setEnabled(false);
                            SYSDiaLogUtils.dismissProgress();
                        }else {
                            tv_result.setVisibility(View.GONE);
                            // Upload type "5" is sent for both sides; the progress dialog stays
                            // open until onUploadFile dismisses it.
                            mPresenter.uploadFile(filePath, "5");
                        }
                    }
                } else if (idCardSide.equals("back")) {
                    // The back is rejected unless both the sign date and the expiry date were
                    // recognised; the issuing authority may be empty.
                    if (TextUtils.isEmpty(IdCard.getWord(result.getSignDate()))||TextUtils.isEmpty(IdCard.getWord(result.getExpiryDate()))) {
                        onError(null);
                        iv_idcard_front_back.setVisibility(View.VISIBLE);
                        tvTryAgainTxt.setVisibility(View.VISIBLE);
                        tv_upload_photos_back.setText(StringUtils.getString(R.string.Str_Tv_try_again_upload));
                    }else {
                        iv_idcard_front_back.setVisibility(View.GONE);
                        tvTryAgainTxt.setVisibility(View.GONE);
                        tv_upload_photos_back.setText(StringUtils.getString(R.string.Str_Tv_try_again_upload));

                        mNewIdCard.signOrganization = IdCard.getWord(result.getIssueAuthority());
                        mNewIdCard.startDay = IdCard.getWord(result.getSignDate());
                        mNewIdCard.endDay = IdCard.getWord(result.getExpiryDate());
                        tv_error_msg.setVisibility(View.GONE);
                        // Hides any earlier back-side error text before uploading.
                        mPresenter.uploadFile(filePath, "5");
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // Any recognition failure disables confirm and discards that side's fields in
                // mNewIdCard, so a stale reading cannot be returned.
                SYSDiaLogUtils.dismissProgress();
                tv_sure.setEnabled(false);
                if (idCardSide.equals("front")) {
                    mNewIdCard.claerFront();
                    tv_result.setText(StringUtils.getString(R.string.Str_recognition_failed_Positive));
                    tv_result.setVisibility(View.VISIBLE);
                } else if (idCardSide.equals("back")) {
                    mNewIdCard.clearBack();
                    tv_error_msg.setText(StringUtils.getString(R.string.Str_recognition_failed_back));
                    tv_error_msg.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying picked items are handled; a cancelled picker changes nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_IDCARD_FRONT_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images == null || images.isEmpty()) return;
                // mTempView is set before OCR starts, because the upload callback relies on it to
                // attach the returned path to this side.
                mTempView = iv_idcard_front;
                GlideApp.with(this).load(images.get(0).path).into(iv_idcard_front);
                // The preview above is shown whether or not a token exists; recognition and upload
                // happen only once it does.
                if (checkTokenStatus()) {
                    ocrIdCard(images.get(0).path, IDCardParams.ID_CARD_SIDE_FRONT);
                }
            } else if (data != null && requestCode == IMAGE_IDCARD_BACK_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images == null || images.isEmpty()) return;
                mTempView = iv_idcard_back;
                GlideApp.with(this).load(images.get(0).path).into(iv_idcard_back);
                if (checkTokenStatus()) {
                    ocrIdCard(images.get(0).path, IDCardParams.ID_CARD_SIDE_BACK);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;

            case R.id.iv_idcard_front:
            case R.id.tv_Upload_Portrait:
                //打开图片选择
                intent = new Intent(this, ImageGridActivity.class);
                // Passes the stored language choice to the picker screen under "SelectLanguage".
                intent.putExtra("SelectLanguage", SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage());
                startActivityForResult(intent, IMAGE_IDCARD_FRONT_PICKER);
                break;
            case R.id.iv_idcard_back:
            case R.id.tv_upload_photos_back:
                //打开图片选择
                intent = new Intent(this, ImageGridActivity.class);
                intent.putExtra("SelectLanguage", SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage());
                startActivityForResult(intent, IMAGE_IDCARD_BACK_PICKER);
                break;
            case R.id.tv_sure:
                // Returns mNewIdCard with result code 1000 under the same "idcard" key this screen
                // reads its input from.
                intent=new Intent();
                intent.putExtra("idcard",mNewIdCard);
                setResult(1000,intent);
                this.onBackPressed();
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_car_orderplace_idcard;
    }

}
