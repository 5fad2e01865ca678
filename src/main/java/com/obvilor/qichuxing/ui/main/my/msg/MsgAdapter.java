/*
 * Adapter for the message list: it inflates activity_my_msg_list_item for each new row and builds
 * a MsgHolder through the owning activity, then binds each row by passing the entry of mList at
 * that position to the holder.
 */
package com.obvilor.qichuxing.ui.main.my.msg;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseAdapter;
import com.obvilor.qichuxing.util.ContextUtils;

public class MsgAdapter extends BaseAdapter<Message, MsgActivity.MsgHolder> {
    private MsgActivity mMsgActivity;

    public MsgAdapter(MsgActivity msgActivity) {
        this.mMsgActivity = msgActivity;
    }

    @Override
    @NonNull
    public MsgActivity.MsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ContextUtils.inflate(parent.getContext(), R.layout.activity_my_msg_list_item);
        // MsgHolder is an inner class of MsgActivity, so it needs the activity instance as its
        // outer object.
        return mMsgActivity.new MsgHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MsgActivity.MsgHolder holder, int position) {
        holder.setData(mList.get(position), position);
    }
}
