package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvoza.model.Registration;
import com.dorvoza.model.Token;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.store.AccountManager;
import com.dorvoza.util.store.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Log in, register, reset password, log out, the door screen and the token refresh. */
public class AccountsTest extends AppTestBase {
    /**
     * The one phone every test uses; tests that need an existing account add it to the backend
     * first.
     */
    private static final String PHONE = "13800000001";

    /**
     * The backend keeps accounts under the MD5 hex of the password.
     */
    private static String hash(String password) {
        return Md5Util.toHexString(Md5Util.md5(password.getBytes()));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Null when nothing was started or the intent names no component. Each call takes the next
     * started intent off the queue.
     */
    private static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null
                : classOf(intent.getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test.
            throw new AssertionError(e);
        }
    }

    private LoginActivity logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_confirm).performClick();
        // settle lets the login reply be handled before the caller asserts.
        settle();
        return login;
    }

    @Test
    public void logInOpensHomeAndAWrongPasswordShowsTheError() throws Exception {
        backend.addAccount(PHONE, hash("secret1"));

        // The wrong password is tried first; it must start nothing.
        LoginActivity wrong = logIn(PHONE, "secret2");
        assertEquals("手机号或密码不正确", text(wrong, R.id.login_tip));
        assertNull(next(wrong));

        LoginActivity right = logIn(PHONE, "secret1");
        assertEquals(HomeActivity.class, next(right));
        // A successful login stores the phone as account id and saves the app's current access
        // token.
        assertEquals(PHONE, AccountManager.getInstance().getAccountId());
        assertEquals(DorvoZaApplication.accessToken, UserManager.getInstance().loadToken().accessToken);
    }

    /** Fills the register form (register or reset mode), asks for the code, submits. */
    private RegisterActivity submitRegister(Intent intent, String phone, String password,
            boolean rightCode) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.register_phone, phone);
        register.findViewById(R.id.register_get_verify_code).performClick();
        settle();
        // The real code only exists after asking for it above; "000000" stands for a wrong code.
        type(register, R.id.register_verify_code, rightCode ? backend.codeFor(phone) : "000000");
        type(register, R.id.register_password, password);
        register.findViewById(R.id.register_confirm).performClick();
        settle();
        return register;
    }

    @Test
    public void registerSendsTheCodeWithItsCountdownAndOpensTheTruckChoice() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone, PHONE);
        register.findViewById(R.id.register_get_verify_code).performClick();
        settle();
        // After sending, the button shows the resend countdown instead of its first label.
        assertTrue(text(register, R.id.register_get_verify_code).startsWith("重发("));

        RegisterActivity done = submitRegister(new Intent(), PHONE, "secret1", true);
        assertEquals(ChooseTruckActivity.class, next(done));
        assertEquals(PHONE, AccountManager.getInstance().getAccountId());
        // Logging in with the new password finishes the login screen.
        assertTrue(logIn(PHONE, "secret1").isFinishing());
    }

    @Test
    public void registerRefusesAWrongCodeAndAUsedPhone() throws Exception {
        RegisterActivity badCode = submitRegister(new Intent(), PHONE, "secret1", false);
        assertEquals("无效的验证码", text(badCode, R.id.register_tip));

        // The account is added only after the bad-code attempt, so that attempt failed on the code
        // alone.
        backend.addAccount(PHONE, hash("secret1"));
        RegisterActivity used = submitRegister(new Intent(), PHONE, "secret1", true);
        assertEquals("同名帐号已经存在", text(used, R.id.register_tip));
        assertNull(next(used));
    }

    @Test
    public void resetPasswordFromLoginSetsTheNewPassword() throws Exception {
        backend.addAccount(PHONE, hash("secret1"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_password).performClick();
        // The forgot-password intent opens the register screen in reset mode.
        Intent forgot = shadowOf(login).getNextStartedActivity();

        RegisterActivity reset = submitRegister(forgot, PHONE, "secret9", true);
        assertEquals(HomeActivity.class, next(reset));
        assertEquals(HomeActivity.class, next(logIn(PHONE, "secret9")));
        // After the reset, the old password is refused.
        assertEquals("手机号或密码不正确", text(logIn(PHONE, "secret1"), R.id.login_tip));
    }

    @Test
    public void logOutClearsTheSessionAndShowsLogin() throws Exception {
        backend.addAccount(PHONE, hash("secret1"));
        logIn(PHONE, "secret1");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_logout).performClick();
        settle();
        assertEquals(LoginActivity.class, next(setting));
        assertNull(DorvoZaApplication.accessToken);
        assertNull(UserManager.getInstance().loadToken());
    }

    @Test
    public void theDoorScreenOpensLoginAndRegister() {
        MainActivity door = Robolectric.buildActivity(MainActivity.class).setup().get();
        door.findViewById(R.id.main_login).performClick();
        assertEquals(LoginActivity.class, next(door));
        door = Robolectric.buildActivity(MainActivity.class).setup().get();
        door.findViewById(R.id.main_register).performClick();
        assertEquals(RegisterActivity.class, next(door));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        backend.addAccount(PHONE, hash("secret1"));
        logIn(PHONE, "secret1");
        String access = DorvoZaApplication.accessToken;
        String refresh = DorvoZaApplication.refreshToken;
        // The saveProfile call must refresh the token pair, store it and retry.
        backend.expireAccessTokens();

        ApiClient.getInstance().saveProfile(access, refresh, new Registration());
        assertNotEquals(access, DorvoZaApplication.accessToken);
        Token stored = UserManager.getInstance().loadToken();
        assertEquals(DorvoZaApplication.refreshToken, stored.refreshToken);

        try {
            // This is the original refresh token, already spent by the automatic refresh.
            ApiClient.getInstance().refreshTokens(access, refresh);
            fail("a used refresh token must be refused");
        } catch (ApiException e) {
            assertEquals("无效的 refresh token", e.getMessage());
        }
    }
}
