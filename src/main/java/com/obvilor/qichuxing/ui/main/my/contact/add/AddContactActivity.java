package com.obvilor.qichuxing.ui.main.my.contact.add;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.Constant;
import com.obvilor.qichuxing.ui.main.my.contact.Contact;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加紧急联系人
 * Saves one emergency contact (name and mobile number), and on request sends the phone's address
 * book to the server (it needs the contacts permission).
 */
public class AddContactActivity extends BaseActivity<AddContactContract.Presenter> implements AddContactContract.View, RxView.Action1 {
    /**
     * Request code of the contacts permission dialog; other codes reaching
     * onRequestPermissionsResult are ignored.
     */
    private static final int REQUEST_READ_CONTACTS = 300;

    private EditText et_contact_name;
    private EditText et_contact_mobile;

    @Override
    public AddContactContract.Presenter getPresenter() {
        return new AddContactPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_add_contact;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.str_contact_add));

        TextView tv_contact_name_label = (TextView) findViewById(R.id.tv_contact_name_label);
        tv_contact_name_label.setText(StringUtils.getString(R.string.str_contact_name));
        TextView tv_contact_mobile_label = (TextView) findViewById(R.id.tv_contact_mobile_label);
        tv_contact_mobile_label.setText(StringUtils.getString(R.string.str_contact_mobile));
        et_contact_name = (EditText) findViewById(R.id.et_contact_name);
        et_contact_name.setHint(StringUtils.getString(R.string.str_contact_name_hint));
        et_contact_mobile = (EditText) findViewById(R.id.et_contact_mobile);
        et_contact_mobile.setHint(StringUtils.getString(R.string.str_contact_mobile_hint));

        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setText(StringUtils.getString(R.string.str_contact_save));
        TextView tv_sync = (TextView) findViewById(R.id.tv_sync);
        tv_sync.setText(StringUtils.getString(R.string.str_contact_sync));

        RxView.setOnClickListeners(this, iv_back, tv_save, tv_sync);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_save:
                save();
                break;
            case R.id.tv_sync:
                // With the permission already granted the sync runs at once; otherwise it runs
                // from onRequestPermissionsResult once granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    syncAddressBook();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
                }
                break;
        }
    }

    private void save() {
        // Both fields are trimmed, so a name of only spaces counts as empty.
        String name = et_contact_name.getText().toString().trim();
        String mobile = et_contact_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showSingle(StringUtils.getString(R.string.str_contact_name_hint));
            return;
        }
        // String.matches needs the whole mobile to fit Constant.REGEX_MOBILE, not just a part of
        // it.
        if (!mobile.matches(Constant.REGEX_MOBILE)) {
            ToastUtils.showSingle(StringUtils.getString(R.string.str_contact_mobile_error));
            return;
        }
        mPresenter.saveContact(new Contact(name, mobile));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_CONTACTS) {
            return;
        }
        // An empty grantResults means the dialog was interrupted; it is handled like a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            syncAddressBook();
        } else {
            ToastUtils.showSingle(StringUtils.getString(R.string.str_contact_sync_no_permission));
        }
    }

    /**
     * Reads every phone number of the address book with the name it is stored under and sends
     * them in one request; an empty address book sends nothing.
     */
    private void syncAddressBook() {
        List<Contact> contacts = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        try {
            // Phone rows are one per number, so a contact with two numbers gives two entries under
            // the same name.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, null);
            if (cursor != null) {
                // E.g. "(+86) 138-0000-0000" is sent as "+8613800000000".
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    // Only rows without any number are skipped; the stripped number is not checked
                    // against the mobile pattern.
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    // Numbers are stored as typed, with spaces or dashes; only the digits (and a
                    // leading +) are sent.
                    contacts.add(new Contact(name, number.replaceAll("[^0-9+]", "")));
                }
            }
        } catch (SecurityException e) {
            // The permission can be withdrawn between the check and the query; then the query
            // throws and nothing is sent.
            ToastUtils.showSingle(StringUtils.getString(R.string.str_contact_sync_no_permission));
            return;
        } finally {
            // The cursor is closed on every path, including the early return on SecurityException.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also empty when every row lacked a number.
        if (contacts.isEmpty()) {
            ToastUtils.showSingle(StringUtils.getString(R.string.str_contact_sync_empty));
            return;
        }
        mPresenter.uploadContacts(contacts);
    }

    @Override
    public void onSaveContact(Contact contact, LoadingResult result) {
        // Only a success closes the screen; otherwise it stays open with the input kept, so the
        // user can try again.
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            ToastUtils.showSingle(StringUtils.getString(R.string.str_contact_save_success));
            // ContactActivity loads its list again on this result.
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showSingle(result.getMessage());
        }
    }

    @Override
    public void onUploadContacts(List<Contact> contacts, LoadingResult result) {
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            ToastUtils.showSingle(StringUtils.getString(R.string.str_contact_sync_success));
        } else {
            ToastUtils.showSingle(result.getMessage());
        }
    }
}
