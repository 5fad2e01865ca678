/*
 * Seeds twenty order messages for a new account plus one for another user, then places an order so
 * the server adds its own message. It then checks the unread badge in the personal centre, the
 * list's paging, and that tapping the newest message opens its order and marks it read. The
 * expected unread count is 20 seeded + the welcome message + the placed order's message = 22. The
 * other user's message must not count. After the tap and finishing the two screens above the
 * personal centre, the badge is expected to read 21.
 */
package com.obvilor.qichuxing.ui.main.my.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.login.LoginSupport;
import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.ui.main.home.pay.PayJobsTest;
import com.obvilor.qichuxing.ui.main.my.MyFragment;
import com.obvilor.qichuxing.ui.main.order.detail.OrderDetailActivity;
import com.obvilor.qichuxing.widget.RecycleStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.AccountStore;
import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.Call;

/**
 * Messages from the personal centre: the unread count, the paged list (20 a page), and a
 * tap that marks the message read and opens its order.
 */
@RunWith(BackendRunner.class)
public class MsgJobsTest {

    private final AppDriver device = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readMessagesAndOpenOrder() throws Exception {
        device.grantRequestedPermissions();
        User user = LoginSupport.logIn("13812345678"); // a new account gets a welcome message
        AccountStore store = AccountStore.get();
        // Twenty messages with rising times, each with Chinese and English text.
        for (int i = 1; i <= 20; i++) {
            store.addMessage(user.userId, AccountStore.MSG_ORDER, 2026121300L + i, "订单通知", "订单 " + i + " 已支付",
                    "Order notice", "Order " + i + " paid");
        }
        // Owned by another user; it must appear in neither the badge count nor the list.
        store.addMessage("another-user", AccountStore.MSG_ORDER, 1L, "x", "not mine", null, null);
        // The servers' own message about an order the user places.
        String orderNo = PayJobsTest.placeOrder(2002).orderNo;

        Activity my = device.launch(new Intent(app, MyFragment.class));
        TextView count = my.findViewById(R.id.tv_msg_count);
        assertTrue(device.runUntil(count::isShown, 10_000));
        // 20 seeded + 1 welcome + 1 from the placed order = 22 unread.
        assertEquals("22", count.getText().toString());

        device.tap(device.findShown("rl_msg"));
        assertTrue(device.runUntil(() -> device.top() instanceof MsgActivity, 5_000));
        MsgActivity msgs = (MsgActivity) device.top();
        RecyclerView list = ((RecycleStateView) msgs.findViewById(R.id.mRecycleStateView)).getRecyclerView();
        // The first page holds only 20 rows even though 22 messages exist.
        assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() == 20, 10_000));

        // The next page, as the list is pulled up at its end: 2 more, the welcome message last.
        msgs.mRefreshLayout.autoLoadMore();
        assertTrue(device.runUntil(() -> list.getAdapter().getItemCount() == 22, 10_000));
        // Index 1 is the second list request, the one made by load more. It asks for page 2 with
        // the same page size of 20.
        Call page2 = Backend.state().requests("GET api.sample-app.example/user/msg/list").get(1);
        assertEquals("2", page2.query("pageNumber"));
        assertEquals("20", page2.query("pageSize"));

        // The newest message (the placed order) at the top: tap its text.
        list.scrollToPosition(0);
        device.run(200);
        View first = list.getLayoutManager().findViewByPosition(0);
        TextView content = first.findViewById(R.id.tv_content);
        // The newest row shows the English text of the message the server made for the placed
        // order.
        assertEquals("Order " + orderNo + ": Please pay within 30 minutes", content.getText().toString());
        device.tap(content);
        assertTrue("order not opened", device.runUntil(() -> device.top() instanceof OrderDetailActivity, 10_000));
        assertEquals(orderNo, device.top().getIntent().getStringExtra("orderNo"));
        assertTrue(device.runUntil(() -> ((TextView) device.findShown("tv_order_id")).getText().toString().endsWith(orderNo), 10_000));
        // The first read request carries a msgIds array. Its first id must match index 0 of the
        // store's list for this user, which now has readStatus 1.
        Call read = Backend.state().requests("POST api.sample-app.example/user/msg/read").get(0);
        int msgId = read.jsonObject().getAsJsonArray("msgIds").get(0).getAsInt();
        assertEquals(1, store.messages(user.userId).get(0).readStatus);
        assertEquals(store.messages(user.userId).get(0).msgId, msgId);

        // Back in the personal centre, one unread less.
        device.top().finish();
        device.run(300);
        device.top().finish();
        // 22 unread minus the one just read gives 21.
        assertTrue(device.runUntil(() -> device.top() == my && "21".contentEquals(count.getText()), 10_000));
    }
}
