/*
 * Checks the login flows by driving the real app screens against the test server: registering by
 * phone with the SMS code the server prints, a wrong code, guest login, a token that another
 * device's login has replaced, and spaces typed into phone fields. setUp clears the stored login
 * and starts watching the printed codes, and tearDown stops watching; askCode relies on that watch
 * being on. Each test starts from launch(), which runs the app until the login screen shows.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.R;
import com.albetix.phone.ServerCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** The login jobs, from the app's start against the server stand-in (albetix.host). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The longest any wait in this class polls, in milliseconds.
     */
    private static final long WAIT = 20000;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        AppConfig.getInstance().clearLoginInfo();
        // From here on, codes the server prints can be read with awaitPrintedCode; tearDown must
        // stop the watch so it does not carry over into the next test.
        ServerCalls.watchPrintedCodes();
    }

    @After
    public void tearDown() {
        ServerCalls.stopWatching();
    }

    @Test
    public void phoneAndPrintedCodeRegisterAndReachTheMainScreen() throws Exception {
        String phone = newPhone();
        Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());
        String code = askCode(login, phone);
        type(login, R.id.et_verify_code, code);
        login.findViewById(R.id.iv_login).performClick();
        assertEquals(MainActivity.class, followTo(MainActivity.class).getClass());
        assertEquals(phone, AppConfig.getInstance().getUserBean().getUser_login());
        // A phone login counts as a bound mobile, unlike the guest login tested below.
        assertTrue(AppConfig.getInstance().getIsBindMobile());
        assertNotNull(AppConfig.getInstance().getConfig());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
        String phone = newPhone();
        Activity login = launch();
        String code = askCode(login, phone);
        // Types a code sure to differ from the real one: "111111" when the real code is "000000",
        // and "000000" otherwise.
        type(login, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.iv_login).performClick();
        // The toast comes only after the server has answered, so the app is run in 100 ms steps
        // until it shows or WAIT runs out.
        long end = System.currentTimeMillis() + WAIT;
        while (!"Wrong verification code".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            app.follow(100);
        }
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, app.follow(300).getClass());
        // trail lists the screens the app went through; the main screen must never have been
        // started, even for a moment.
        assertFalse(app.trail().contains(MainActivity.class));
        // A refused login leaves no uid stored.
        assertEquals("", AppConfig.getInstance().getUid());
    }

    @Test
    public void guestLoginReachesTheMainScreen() {
        Activity login = launch();
        login.findViewById(R.id.tv_login_guest).performClick();
        assertEquals(MainActivity.class, followTo(MainActivity.class).getClass());
        assertNotEquals("", AppConfig.getInstance().getToken());
        assertFalse(AppConfig.getInstance().getIsBindMobile());
    }

    @Test
    public void tokenNoLongerAcceptedLeadsThroughLoginInvalidToLogin() throws Exception {
        String phone = newPhone();
        Activity login = launch();
        type(login, R.id.et_verify_code, askCode(login, phone));
        login.findViewById(R.id.iv_login).performClick();
        followTo(MainActivity.class);
        // the same number logs in on another device: the app's token is no longer the current one
        assertEquals(0, ServerCalls.call("Login.getCode", "mobile", phone).getIntValue("code"));
        JSONObject other = ServerCalls.call("Login.userLogin", "user_login", phone,
                "code", ServerCalls.awaitPrintedCode(phone, WAIT), "device_id", "other-device");
        assertEquals(0, other.getIntValue("code"));

        // A second driver starts the app again with the stale token still stored, which leads to
        // the login-invalid screen instead of the main screen.
        AppDriver again = new AppDriver();
        again.launch(300);
        Activity invalid = followTo(again, LoginInvalidActivity.class);
        assertEquals(LoginInvalidActivity.class, invalid.getClass());
        invalid.findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class, followTo(again, LoginActivity.class).getClass());
        // Confirming on that screen clears the stored token, so the next start would go to the
        // login screen.
        assertEquals("", AppConfig.getInstance().getToken());
    }

    @Test
    public void aSpaceTypedAfterTheDigitsOfAPhoneNumberIsDropped() {
        Activity login = launch();
        // Both the login screen's phone field and the bind screen's field keep only the digits
        // when a space is appended after them.
        assertEquals("12", typeDigitsThenASpace(login, R.id.et_phone));
        login.findViewById(R.id.tv_login_guest).performClick();
        Activity main = followTo(MainActivity.class);
        // The bind screen is started directly from the main screen with an explicit intent,
        // without going through a menu.
        main.startActivity(new Intent(main, BindPhoneNumberActivity.class));
        assertEquals("12", typeDigitsThenASpace(followTo(BindPhoneNumberActivity.class), R.id.tv_phone));
    }

    /** Types "12" into the screen's phone field, then a space after it, as a keyboard appends it. */
    private static String typeDigitsThenASpace(Activity screen, int field) {
        // The digits are set in one step and the space is appended separately, so the field sees
        // it as typed after the digits.
        type(screen, field, "12");
        EditText phone = screen.findViewById(field);
        phone.append(" ");
        return phone.getText().toString();
    }

    private Activity launch() {
        app.launch(300);
        return followTo(LoginActivity.class);
    }

    /**
     * Types the phone, taps send and waits for the code printed for that number; it fails with the
     * phone number in the message when none arrives within WAIT.
     */
    private String askCode(Activity login, String phone) throws InterruptedException {
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_send_verify).performClick();
        String code = ServerCalls.awaitPrintedCode(phone, WAIT);
        assertNotNull("no SMS code printed for " + phone, code);
        return code;
    }

    private static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        // The field is focused first, as it would be after a tap into it.
        edit.requestFocus();
        edit.setText(text);
    }

    private Activity followTo(Class<?> target) {
        return followTo(app, target);
    }

    /** Follows the app until it shows target, for at most WAIT ms. */
    private static Activity followTo(AppDriver driver, Class<?> target) {
        return driver.followTo(target, WAIT);
    }

    private static String newPhone() {
        // A ten-digit number starting with 9, from "9100000000" (nextInt 0) to "9899999999"
        // (nextInt 799999999), so that tests rarely reuse a number already registered.
        return "9" + (100000000 + new Random().nextInt(800000000));
    }
}
