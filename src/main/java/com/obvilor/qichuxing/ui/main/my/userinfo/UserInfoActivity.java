/*
 * Lets the signed-in user edit a nickname and avatar, shows a masked mobile number, and links to
 * the emergency contact screen. The nickname is saved through the presenter when the soft keyboard
 * closes or the back arrow is pressed, but only if it changed; the EditText's tag holds the last
 * saved value for that comparison. A new avatar is picked and cropped with ImagePicker, uploaded,
 * then set as the profile, each step reported through a view callback before the next one starts.
 * Successful results are written back into the User held by UserManager.
 */
package com.obvilor.qichuxing.ui.main.my.userinfo;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.GlideImageLoader;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.ui.main.ImagePath;
import com.obvilor.qichuxing.ui.main.my.contact.ContactActivity;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.ArrayList;

public class UserInfoActivity extends BaseActivity<UserInfoContract.Presenter> implements UserInfoContract.View, RxView.Action1, ViewTreeObserver.OnGlobalLayoutListener {
    private TextView tv_head_portrait,tv_nickname,tv_phone_num,tv_mobile;
    private EditText et_nickname;
    private RelativeLayout rl_header,rl_nickname,rl_contact;
    private ImageView iv_header,iv_del;

    @Override
    public UserInfoContract.Presenter getPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString( R.string.Str_Personal_information));
        tv_head_portrait = (TextView) findViewById(R.id.tv_head_portrait);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        tv_head_portrait.setText(StringUtils.getString( R.string.Str_Tv_Mobile));
        tv_nickname.setText(StringUtils.getString( R.string.Str_Tv_Nickname));
        tv_phone_num.setText(StringUtils.getString( R.string.Str_Tv_Mobile));
        et_nickname.setHint(StringUtils.getString( R.string.Str_Tv_input_nickname));
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        iv_header = (ImageView) findViewById(R.id.iv_header);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        // The tag keeps the nickname as last saved, so updateInfo can tell an edited value from
        // the stored one.
        et_nickname.setText(UserManager.getInstance().getUserName());
        et_nickname.setTag(UserManager.getInstance().getUserName());
        // The number needs at least 7 characters, or substring(7) throws; for example 12345678901
        // becomes 123****8901.
        String mobile =  UserManager.getInstance().getUser().mobile;
        // mask digits 4 to 7 of the mobile number
        tv_mobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));

        GlideApp.with(this)
                .load(UserManager.getInstance().getUser().profile)
                .placeholder(R.mipmap.pic_personal_headpic)
                .circleCrop()
                .into(iv_header);
        // Once registered, onGlobalLayout runs after every layout pass of the root view.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);
        TextView tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_contact.setText(StringUtils.getString( R.string.Str_Tv_Emergency_contact));
        RxView.setOnClickListeners(this, iv_back, rl_header,rl_contact,iv_del);

        initImagePicker();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                // Back first tries to save the nickname; the screen closes either at once or after
                // the save request answers.
                updateInfo(true);
                break;
            case R.id.rl_header:
                startActivityForResult(new Intent(this, ImageGridActivity.class), IMAGE_PICKER);
                break;
            case R.id.rl_contact:
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case R.id.iv_del:
                et_nickname.setText("");
                break;
        }

    }

    private final int IMAGE_PICKER = 200;

    private void initImagePicker() {
        // The crop frame and the saved image are both squares of screen width minus 16dp; if
        // dip2px scales by a density of 3, a 1080 px wide screen gives 1080 - 48 = 1032 px.
        int size = ContextUtils.getSreenWidth() - ContextUtils.dip2px(this, 16);
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);                        //选中数量限制
        imagePicker.setMultiMode(false);                      //多选
        imagePicker.setStyle(CropImageView.Style.CIRCLE);     //裁剪框的形状
        imagePicker.setFocusWidth(size);                               //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(size);                              //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(size);                                //保存文件的宽度。单位像素
        imagePicker.setOutPutY(size);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's items result is handled; with it, a missing intent or a different
        // request code shows a no-data toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Selection is limited to one image, so only the first item is uploaded, and
                // onUploadFile continues the chain.
                mPresenter.uploadFile(images.get(0).path, "7");
            } else {
                Toast.makeText(this, StringUtils.getString( R.string.Str_no_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        // The visible frame shrinks when the soft keyboard covers the window, so the root height
        // minus the frame bottom approximates the keyboard height. For example, a 1920 px root
        // with a visible bottom of 1100 gives 820, above the 200 px threshold, so the field is
        // treated as being edited.
        mRootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = mRootView.getRootView().getHeight();

        int heightDifference = screenHeight - r.bottom;

        if (heightDifference > 200) {

            et_nickname.requestFocus();

            et_nickname.setSelection(et_nickname.getText().toString().length()); //将光标移至文字末尾

            iv_del.setVisibility(View.VISIBLE);
        }else {

            // With the keyboard gone, focus leaves the field and a save is attempted; because this
            // branch runs on each layout pass, updateInfo must send only when the text differs
            // from the tag.
            rl_nickname.requestFocus();

            iv_del.setVisibility(View.GONE);

            updateInfo(false);
        }
    }

    /**
     * Sends the nickname only when it is non-empty and differs from the tag. Otherwise nothing is
     * sent, and when closing, the screen goes back at once.
     */
    private void updateInfo(boolean isClosed) {
        String nickName = et_nickname.getText().toString();
        if (!nickName.equals(et_nickname.getTag()) && !TextUtils.isEmpty(nickName)) {
            mPresenter.updateInfo(nickName,isClosed);
        }else{

            if(isClosed)onBackPressed();

        }
    }

    @Override
    public void onUploadFile(ImagePath path, LoadingResult result) {
        // A successful upload yields the server-side path, which is then set as the profile; on
        // failure the chain stops with a toast.
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            mPresenter.updateProfile(path);
        } else {
            ToastUtils.showSingle(result.getMessage());
        }
    }

    @Override
    public void onUpdateProfile(ImagePath path, LoadingResult result) {
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            // Storing the URL on the user makes later reads from UserManager return the new
            // avatar.
            User user = UserManager.getInstance().getUser();
            user.profile=path.imageUrl;
            UserManager.getInstance().setUser(user);

            GlideApp.with(this)
                    .load(path.imageUrl)
                    .placeholder(R.mipmap.ic_default_header)
                    .circleCrop()
                    .into(iv_header);
        } else {
            ToastUtils.showSingle(result.getMessage());
        }
    }

    @Override
    public void onUpdateInfo(boolean isClosed,LoadingResult result) {
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            // The nickname is read from the field again at reply time and becomes the new tag, so
            // later layout passes do not resend it.
            String nickName = et_nickname.getText().toString();
            User user = UserManager.getInstance().getUser();
            user.nickname=nickName;
            UserManager.getInstance().setUser(user);

            et_nickname.setTag(nickName);
        } else {
            ToastUtils.showSingle(result.getMessage());
        }
        // This runs on success and failure alike, so a failed save still leaves the screen after
        // the error toast.
        if(isClosed)onBackPressed();

    }
}
