package com.obvilor.qichuxing.ui.main.my.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.ui.base.BaseHolder;

/**
 * Rows of the emergency contact list: name and phone number.
 */
public class ContactAdapter extends BaseAdapter<Contact, ContactAdapter.ContactHolder> {

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the list, so the row keeps its match_parent width.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        holder.setData(mList.get(position), position);
    }

    static class ContactHolder extends BaseHolder<Contact> {
        private TextView tv_contact_name, tv_contact_mobile;

        /**
         * Views are looked up once per holder and reused for every row it binds.
         */
        ContactHolder(View itemView) {
            super(itemView);
            tv_contact_name = findViewById(R.id.tv_contact_name);
            tv_contact_mobile = findViewById(R.id.tv_contact_mobile);
        }

        @Override
        public void setData(Contact data, int position) {
            // TextView shows a null name or mobile as empty text.
            tv_contact_name.setText(data.name);
            tv_contact_mobile.setText(data.mobile);
        }
    }
}
