package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.cache.AppDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the user tab of HomeActivity. The controller and the activity are kept so later steps can
 * pause and resume it and read the activities it started.
 */
public class UserProfileTest extends LoggedInTestBase {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /**
     * Settles once after setup and again after the click, so the fragment tagged "USER" has a view
     * to return.
     */
    private android.view.View userTab() throws InterruptedException {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        settle();
        home.userTab.performClick();
        settle();
        return home.getFragmentManager().findFragmentByTag("USER").getView();
    }

    /**
     * Stores a profile directly on the server with gender m, driving experience 1 and signature
     * "sig". The name goes into the form as given.
     */
    private void serverProfile(String name) throws Exception {
        HttpClient.postForm(DorvoZaApplication.accessToken, "https://api.fleetbook.example/v1.7/profiles",
                "name=" + name + "&gender=m&driving_exp=1&signature=sig");
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JSONObject profile() throws Exception {
        return backend.account(phone).getJSONObject("profile");
    }

    @Test
    public void userTabCreatesTheProfileWhenTheServerHasNone() throws Exception {
        // No profile exists yet, so opening the tab must create one with gender m, experience 1,
        // and a cached user row.
        userTab();
        assertEquals("m", profile().getString("gender"));
        assertEquals("1", profile().getString("driving_exp"));
        assertNotNull(AppDatabase.getInstance(phone).loadUser(phone));
    }

    @Test
    public void userTabShowsTheProfileAndItsMenuOpensScreens() throws Exception {
        serverProfile("老王");
        android.view.View tab = userTab();
        assertEquals("老王", text(tab, R.id.user_nick_name));
        assertEquals("sig", text(tab, R.id.user_sign));
        // Each menu layout paired with the activity its click must start. Each click takes one
        // intent off the started queue, so every assertion reads the intent from its own click.
        Object[][] rows = {{R.id.user_integral_layout, IntegralActivity.class}, {R.id.user_wallet_layout, VIPCardActivity.class},
                {R.id.user_vip_home_layout, VipHomeActivity.class}, {R.id.user_invite_layout, InviteActivity.class},
                {R.id.user_setting_layout, SettingActivity.class}, {R.id.user_help_layout, UserHelpActivity.class},
                {R.id.user_portrait_layout, EditUserActivity.class}};
        for (Object[] row : rows) {
            tab.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Opens the editor from the user tab, types a nickname, picks female and a red photo. */
    private EditUserActivity editWithPhoto(android.view.View tab) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tab.findViewById(R.id.user_portrait_layout).performClick();
        // The intent is peeked, not taken, so it stays queued. The save test later answers it on
        // the home activity.
        EditUserActivity editor = Robolectric.buildActivity(EditUserActivity.class,
                shadowOf(home).peekNextStartedActivity()).setup().get();
        editor.nickNameText.performClick();
        Intent input = shadowOf(editor).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
        shadowOf(editor).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("inputContentKey", "新名字"));
        editor.genderText.performClick();
        editor.popupNickName.getContentView().findViewById(R.id.radio_female).performClick();

        editor.findViewById(R.id.edit_user_portrait).performClick();
        editor.popupDrivingYears.getContentView().findViewById(R.id.change_user_photo).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 150 by 150 red bitmap, handed back as the "data" extra of the pick result. It is red
        // so the tab's portrait can be checked by its centre pixel.
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return editor;
    }

    @Test
    public void savedNicknameGenderAndPortraitShowOnTheUserTab() throws Exception {
        serverProfile("老王");
        android.view.View tab = userTab();
        EditUserActivity editor = editWithPhoto(tab);
        editor.findViewById(R.id.user_edit_save).performClick();
        settle();
        assertEquals("新名字", profile().getString("name"));
        assertEquals("f", profile().getString("gender"));
        String portrait = profile().getString("portrait");
        // The backend holds the uploaded file under the last path segment of the portrait URL.
        assertNotNull(backend.file(portrait.substring(portrait.lastIndexOf('/') + 1)));
        assertTrue(editor.isFinishing());

        // Answers the portrait intent that was peeked earlier. Pause and resume then make the tab
        // show the saved profile.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        controller.pause().resume();
        settle();
        assertEquals("新名字", text(tab, R.id.user_nick_name));
        Bitmap shown = ((BitmapDrawable) ((ImageView) tab.findViewById(R.id.user_portrait)).getDrawable()).getBitmap();
        // Allows a little colour loss from compression: red above 240 and green below 16 still
        // counts as red.
        int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(centre) > 240 && Color.green(centre) < 16);
    }

    @Test
    public void aRefusedUploadKeepsTheEditorOpenWithoutAPortrait() throws Exception {
        serverProfile("老王");
        backend.setUploadsRefused(true);
        EditUserActivity editor = editWithPhoto(userTab());
        editor.findViewById(R.id.user_edit_save).performClick();
        String failed = editor.getString(R.string.upload_portrait_fail);
        // The refused upload reports back asynchronously, so this settles up to 20 times until the
        // failure toast appears.
        for (int i = 0; i < 20 && !ShadowToast.showedToast(failed); i++) {
            settle();
        }
        // The nickname is saved even though the portrait upload was refused.
        assertEquals("新名字", profile().getString("name"));
        assertFalse(profile().has("portrait"));
        assertTrue(ShadowToast.showedToast(failed));
        assertFalse(editor.isFinishing());
    }
}
