/*
 * Drives the app from the personal centre through settings to the emergency-contact list, and
 * checks three things: a short number is refused on the device, two good contacts reach the
 * account store and show in the list, and the address-book sync sends cleaned numbers. The test
 * logs in and registers AddressBook under the contacts authority before any screen opens, so the
 * sync reads its two rows. Each add goes through add(), which counts backend requests before
 * tapping save. That way a refused number is proven to send nothing, and a good one is proven to
 * reload the list. Taps are followed by run or runUntil so that queued work and requests finish
 * before the next assertion.
 */
package com.obvilor.qichuxing.ui.main.my.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.login.LoginSupport;
import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.ui.main.my.MyFragment;
import com.obvilor.qichuxing.ui.main.my.contact.add.AddContactActivity;
import com.obvilor.qichuxing.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.AccountStore;
import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;

/**
 * Emergency contacts from the settings: the list (GET /contacts), the add screen (a wrong
 * number is refused on the phone, a good one saved) and the address-book sync.
 */
@RunWith(BackendRunner.class)
public class ContactJobsTest {

    /**
     * A new driver per test instance, since JUnit builds a fresh instance for each test method.
     */
    private final AppDriver device = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's address book: two entries as people type numbers. */
    public static class AddressBook extends ContentProvider {
        /**
         * Returning true marks the provider as loaded, so queries reach it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor is built from whatever columns the caller asks for. Each column gets the
            // number if it is Phone.NUMBER and the name otherwise, so any other requested column,
            // an id included, also receives the name.
            MatrixCursor c = new MatrixCursor(projection);
            // The numbers carry spaces, dashes and a plus sign, as people type them, so the sync
            // has to clean them. The expected results are "13900001111" and "+861065529000".
            for (Object[] row : new Object[][]{{"妈妈", "139 0000 1111"}, {"Office", "+86-10-6552-9000"}}) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[1] : row[0];
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is read-only: insert returns null, and delete and update report zero rows
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void addContactsAndSyncAddressBook() throws Exception {
        // Permissions are granted before login and launch, so later screens start with them.
        device.grantRequestedPermissions();
        User user = LoginSupport.logIn("13612345678");
        // Registered before the first screen launches, so the sync finds these two rows.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);

        device.launch(new Intent(app, MyFragment.class));
        device.tap(device.findShown("tv_setting"));
        device.run(300);
        assertTrue(device.top() instanceof SettingActivity);
        device.tap(device.findShown("rl_contact"));
        // Opening the list requests GET contacts; this waits up to 10 s of driver time for it. The
        // extra 300 ms lets the response draw before the top activity is taken.
        assertTrue(device.runUntil(() -> !Backend.state().requests("GET api.sample-app.example/contacts").isEmpty(), 10_000));
        device.run(300);
        Activity list = device.top();
        assertTrue(list instanceof ContactActivity);

        add(list, "张三", "1391111222", false); // one digit short: refused before any request
        // The refusal surfaces only as a toast with the mobile-error string.
        assertEquals(app.getString(R.string.str_contact_mobile_error), ShadowToast.getTextOfLatestToast());
        // The refused attempt left the add screen on top, so add() fills that same screen instead
        // of opening a new one.
        add(list, "张三", "13911112222", true);
        add(list, "李四", "13722223333", true);

        // The store keeps save order, so index 0 is the first contact saved and index 1 holds the
        // second contact's number.
        List<JsonObject> saved = AccountStore.get().contacts(user.userId);
        assertEquals(2, saved.size());
        assertEquals("张三", saved.get(0).get("name").getAsString());
        assertEquals("13722223333", saved.get(1).get("mobile").getAsString());
        // Texts visible in the list window prove the reload after each save reached the screen; on
        // failure the message prints every shown text.
        List<String> shown = AppDriver.visibleTexts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("张三") && shown.contains("13911112222") && shown.contains("李四"));

        // The address book, numbers sent as digits.
        device.tap(device.findShown("tv_add"));
        // The sync button sits on the add screen, so that screen is opened first.
        device.run(300);
        device.tap(device.findShown("tv_sync"));
        assertTrue(device.runUntil(() -> !Backend.state().requests("POST api.sample-app.example/user/contacts/sync").isEmpty(), 10_000));
        device.run(300);
        // Entries keep the provider's row order, with spaces and dashes dropped and a leading plus
        // kept: "139 0000 1111" becomes "13900001111", and "+86-10-6552-9000" becomes
        // "+861065529000".
        List<JsonObject> book = AccountStore.get().addressBook(user.userId);
        assertEquals(2, book.size());
        assertEquals("13900001111", book.get(0).get("mobile").getAsString());
        assertEquals("+861065529000", book.get(1).get("mobile").getAsString());
        assertEquals(app.getString(R.string.str_contact_sync_success), ShadowToast.getTextOfLatestToast());
    }

    /** The add screen: types name and number, saves; on success the list gets the result. */
    private void add(Activity list, String name, String mobile, boolean good) {
        // Reuses an add screen already on top, as after a refused number, and otherwise opens one
        // from the list.
        if (!(device.top() instanceof AddContactActivity)) {
            device.tap(device.findShown("tv_add"));
            device.run(300);
        }
        Activity add = device.top();
        assertTrue(add instanceof AddContactActivity);
        ((EditText) device.findShown("et_contact_name")).setText(name);
        ((EditText) device.findShown("et_contact_mobile")).setText(mobile);
        // Both counts are taken before the tap. The refused path compares the save count, and the
        // success path waits for the list load count to grow past loads.
        int before = Backend.state().requests("POST api.sample-app.example/contacts/save").size();
        int loads = Backend.state().requests("GET api.sample-app.example/contacts").size();
        device.tap(device.findShown("tv_save"));
        if (!good) {
            // Half a second is enough for any request to be sent; none may be, and the same add
            // screen must still be on top.
            device.run(500);
            assertEquals(before, Backend.state().requests("POST api.sample-app.example/contacts/save").size());
            assertTrue(device.top() == add);
            return;
        }
        // A successful save finishes the add screen, within 20 s. The list then reloads with a GET
        // beyond the earlier count before the helper returns.
        assertTrue("not saved", device.runUntil(() -> add.isDestroyed(), 20_000));
        assertTrue(device.runUntil(() -> Backend.state().requests("GET api.sample-app.example/contacts").size() > loads, 10_000));
        device.run(500);
    }
}
