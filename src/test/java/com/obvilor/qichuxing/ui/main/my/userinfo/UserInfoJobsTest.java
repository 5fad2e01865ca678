/*
 * Writes a PNG into the public pictures directory, opens personal information from settings, and
 * checks the masked mobile number. It then picks that picture as the avatar and checks that the
 * upload carried pathType 7 and image/png, and that the server user and the in-memory user hold
 * the same profile value. Next it types a nickname and leaves with back, which must store it on
 * the server and locally; a later empty nickname must send no request and leave the old one.
 * Native graphics mode lets the helper's Bitmap be filled and compressed with real pixels.
 */
package com.obvilor.qichuxing.ui.main.my.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.login.LoginSupport;
import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.ui.main.my.MyFragment;
import com.obvilor.qichuxing.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.AccountStore;
import backend.AppDriver;
import backend.Backend;
import backend.BackendRunner;
import backend.Call;

/**
 * Personal information from the settings: the masked number, a new avatar picked from the
 * phone's pictures (uploaded with pathType 7, then made the profile image) and a new nickname.
 */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoJobsTest {

    private final AppDriver device = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void changeAvatarAndNickname() throws Exception {
        device.grantRequestedPermissions();
        User user = LoginSupport.logIn("13912345678");
        // The only picture on storage, so the picker grid holds the camera cell plus this one.
        picture("beach.png", Color.rgb(30, 144, 255));

        device.launch(new Intent(app, MyFragment.class));
        device.tap(device.findShown("tv_setting"));
        device.run(200);
        assertTrue(device.top() instanceof SettingActivity);
        device.tap(device.findShown("rl_userinfo"));
        device.run(500);
        Activity userInfo = device.top();
        assertTrue(userInfo instanceof UserInfoActivity);
        // The first three and last four digits stay visible: 13912345678 shows as 139****5678.
        assertEquals("139****5678", ((TextView) device.findShown("tv_mobile")).getText().toString());

        // Avatar: the picker lists the phone's pictures; the first cell is the camera.
        device.tap(device.findShown("rl_header"));
        device.run(500);
        Activity picker = device.top();
        assertTrue(picker instanceof ImageGridActivity);
        GridView grid = (GridView) device.findShown("imagepicker_grid");
        // Two cells: the camera cell at 0 and beach.png at 1.
        assertEquals(2, grid.getAdapter().getCount());
        // Clicks position 1, the picture, using a view built by the adapter for that position.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        device.run(200);
        // Picking the picture leads to an upload and then a profile update; this waits up to 20 s
        // for the update request.
        assertTrue("avatar not saved", device.runUntil(
                () -> !Backend.state().requests("POST api.sample-app.example/user/profile/update").isEmpty(), 20_000));
        device.run(500);
        // The multipart body must contain a pathType field, and the store records its value as
        // "7".
        Call upload = Backend.state().requests("POST portal.rental.example/upload/image").get(0);
        assertTrue(upload.bodyText().contains("name=\"pathType\""));
        AccountStore.User stored = AccountStore.get().user(user.userId);
        // The upload is looked up by the user's stored profile value, tying the new avatar to the
        // uploaded file.
        AccountStore.Upload image = AccountStore.get().upload(stored.profile);
        assertEquals("7", image.pathType);
        assertEquals("image/png", image.contentType);
        assertEquals(stored.profile, UserManager.getInstance().getUser().profile);

        // Nickname: typed, then back; an empty one is not sent.
        EditText nickname = (EditText) device.findShown("et_nickname");
        nickname.setText("小明");
        // Back saves the nickname. The wait ends only when the info screen has closed and
        // SettingActivity is on top.
        device.tap(device.findShown("iv_back"));
        assertTrue("screen stays", device.runUntil(() -> device.top() instanceof SettingActivity, 20_000));
        assertEquals("小明", AccountStore.get().user(user.userId).nickname);
        assertEquals("小明", UserManager.getInstance().getUserName());
        // Request count saved to prove the empty nickname below sends nothing.
        int sent = Backend.state().requests("POST api.sample-app.example/user/info/update").size();

        device.tap(device.findShown("rl_userinfo"));
        device.run(500);
        ((EditText) device.findShown("et_nickname")).setText("");
        device.tap(device.findShown("iv_back"));
        assertTrue(device.runUntil(() -> device.top() instanceof SettingActivity, 5_000));
        // No new update request, and the stored nickname is unchanged.
        assertEquals(sent, Backend.state().requests("POST api.sample-app.example/user/info/update").size());
        assertEquals("小明", AccountStore.get().user(user.userId).nickname);

        device.top().finish();
        device.run(500);
        // With settings finished, the personal centre shows the nickname saved above.
        assertEquals("小明", ((TextView) device.findShown("tv_name")).getText().toString());
    }

    /** A picture on the phone's storage, as the camera app would leave it. */
    private static void picture(String name, int color) throws Exception {
        // mkdirs makes sure the directory exists; its false result when the directory is already
        // there is ignored.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A 64x48 image filled with one colour. PNG is lossless, so the quality of 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // try-with-resources closes the file before the picker reads the directory.
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
