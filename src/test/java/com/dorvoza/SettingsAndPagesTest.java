package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvoza.util.AppUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs logged in, so phone and the access token are set.
 */
public class SettingsAndPagesTest extends LoggedInTestBase {

    /**
     * Throws when nothing was started.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsCheckUpdateAboutPasswordAndLogout() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A release whose code equals the installed version gives the latest-version toast. A
        // higher code opens the update dialog.
        backend.setRelease(new JSONObject().put("code", AppUtils.getVersionCode()).put("version", "1.0")
                .put("message", "-").put("uri", "http://www.fleetbook.example/d.apk"), new byte[] {1});
        settings.checkUpdateView.performClick();
        settle();
        assertTrue(ShadowToast.showedToast(settings.getString(R.string.latest_version)));
        assertEquals(View.GONE, settings.progressBar.getVisibility());
        backend.setRelease(new JSONObject().put("code", AppUtils.getVersionCode() + 1).put("version", "9.0")
                .put("message", "新版本").put("uri", "http://www.fleetbook.example/d.apk"), new byte[] {1});
        settings.checkUpdateView.performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.setting_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), started(settings));
        // Built without an intent, since the screen reads no extras.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(AppUtils.getVersionName(), ((TextView) about.findViewById(R.id.about_us_version)).getText().toString());

        settings.findViewById(R.id.setting_change_password).performClick();
        Intent reset = shadowOf(settings).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), reset.getComponent().getClassName());
        // Changing the password reuses the register screen, with the account phone and fromSetting
        // set.
        assertEquals(phone, reset.getStringExtra("accountKey"));
        assertTrue(reset.getBooleanExtra("fromSetting", false));

        settings.findViewById(R.id.setting_logout).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), started(settings));
        // Logout clears the token and returns to the login screen.
        assertNull(DorvoZaApplication.accessToken);
    }

    @Test
    public void helpTopicShowsItsSectionAndItsPhoneRowDials() throws Exception {
        UserHelpActivity help = Robolectric.buildActivity(UserHelpActivity.class).setup().get();
        help.findViewById(R.id.user_help_access_weixin).performClick();
        Intent topic = shadowOf(help).getNextStartedActivity();
        assertEquals(help.getString(R.string.how_to_access_weixin_get_cash), topic.getStringExtra("userHelpInfoKey"));

        UserHelpInfoActivity info = Robolectric.buildActivity(UserHelpInfoActivity.class, topic).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.user_help_info_access_weixin).getVisibility());
        info.findViewById(R.id.user_help_weixin_phone).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void webPageLoadsAndSharesToWeChatThroughThePopup() throws Exception {
        String url = "http://" + backend.address() + "/ads/page-2.html";
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("webContentKey", url).putExtra("webTitleKey", "LNG 加气优惠")).setup().get();
        // Robolectric's WebView records the loaded URL rather than fetching it.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl());
        web.findViewById(R.id.web_share).performClick();
        assertTrue(web.sharePopup.isShowing());
        web.sharePopup.getContentView().findViewById(R.id.share_pop_to_timeline).performClick();
        // Choosing a share target dismisses the popup.
        assertFalse(web.sharePopup.isShowing());
    }

    @Test
    public void inviteSendsAnSmsAndFeedbackOpensByIntent() throws Exception {
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        invite.findViewById(R.id.invite_send_sms).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        // "smsto:" carries no number, so the user picks the recipients.
        assertEquals("smsto:", sms.getDataString());
        String referrer = "注册时的推荐人号码请写我手机号：" + phone;
        assertTrue(sms.getStringExtra("sms_body").startsWith(invite.getString(R.string.sms_content)));
        assertTrue(sms.getStringExtra("sms_body").contains(referrer));
        List<BaseReq> sent = new ArrayList<>();
        // Replaces the WeChat API. sendReq records the request and answers true, and every other
        // call answers false.
        invite.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0]));
        invite.findViewById(R.id.invite_send_weixin).performClick();
        String text = ((SendMessageToWX.Req) sent.get(0)).message.description;
        assertTrue(text.startsWith(invite.getString(R.string.weixin_content)));
        assertTrue(text.contains(referrer));

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent("android.intent.action.VIEW").setClassName("com.dorvoza", FeedbackActivity.class.getName()))
                .setup().get();
        feedback.findViewById(R.id.feedback_back).performClick();
        assertEquals(HomeActivity.class.getName(), started(feedback));
    }
}
