/*
 * Drives the app as a logged-in guest through the Wallet tab's recharge pages and the
 * phone-binding screen, and checks what each page shows, what it copies to the clipboard or hands
 * to the browser, and what the server reports afterwards. Every test begins where toTheWallet
 * leaves it: watching started, guest logged in, Wallet tab open with "Pay now" on screen and its
 * loading settled. UserSteps finds screen elements by their visible text or view id name and
 * drives them, while ServerCalls queries the server directly as the same user. tearDown stops the
 * watch and drops the login, so no test inherits another's session.
 */
package com.albetix.phone.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.AppLauncher;
import com.albetix.phone.R;
import com.albetix.phone.ServerCalls;
import com.albetix.phone.UserSteps;
import com.albetix.phone.activity.BindPhoneNumberActivity;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.RechargeResultActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The Wallet tab's method pages (RechargeMethodFragment's view types) and binding a phone, as a guest uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RechargePagesTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own UserSteps.
     */
    private final UserSteps user = new UserSteps();

    @Before
    public void toTheWallet() {
        // Started before the login and stopped in tearDown, so every step of a test falls inside
        // the watch.
        ServerCalls.watchPrintedCodes();
        user.loginAsGuest();
        user.tap("Wallet");
        user.await("Pay now");
        user.app.follow(1500); // the tab loads the channels twice (created, then shown)
    }

    @After
    public void tearDown() {
        ServerCalls.stopWatching();
        // Undoes the guest login made in toTheWallet, so the next test does not start out logged
        // in.
        AppConfig.getInstance().clearLoginInfo();
    }

    @Test
    public void transferPageRefusesTooSmallAnAmountThenOpensTheResultPage() {
        // 50 is below the 100.00 floor that the toast names, so the page refuses it without going
        // on.
        user.type("editText", "50");
        user.tap("Pay now");
        user.awaitToast("Amount range: 100.00 to 50000.00 PHP");
        user.app.follow(5000); // the page takes one tap in five seconds
        // 200 lies inside 100.00 to 50000.00, and with a payer's name filled in the page goes on
        // through its confirmation steps.
        user.type("editText", "200");
        user.type("Payer's name", "Ana");
        user.tap("Pay now");
        user.tap("Continue recharging");
        user.tap("I have paid");
        // Passes once the result screen is in front.
        user.until(RechargeResultActivity.class);
    }

    @Test
    public void aTransferAccountsCopyButtonCopiesThatAccountsNumber() {
        // Takes the second "Account number: " line shown, so a Copy button that copied the first
        // row's number would fail; get() throws if fewer than two accounts are listed.
        String second = user.shown().stream().filter(t -> t.startsWith("Account number: ")).skip(1).findFirst().get();
        View row = AppLauncher.findOnTop(user.app.current(), second);
        // Walks up from the text until its parent is the list itself, leaving row as the whole
        // list item, which holds both the number and its own Copy button.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.textView05).performClick(); // its number's Copy
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip must hold only the number after the label, e.g. "Account number: 123" must copy
        // as "123".
        assertEquals(second.substring("Account number: ".length()), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void transferAndWebPagesShowTheBonusAndTheCoinsOfATypedAmount() {
        user.tap("Bank transfer");
        user.await("Get 5.00 PHP bonus for every 100 PHP recharged");
        // At 5.00 per 100, 700.40 gives 700.40 × 5 / 100 = 35.02 bonus, and at rate 1:1 the coins
        // are 700.4, shown without the trailing zero.
        user.type("editText", "700.40");
        user.await("Bonus: 35.02 PHP");
        user.await("You will get 700.4 " + AppConfig.getInstance().getCoinName() + " (rate 1:1)");
        user.tap("Online pay");
        user.type("editText", "300");
        // The online page uses the same rate: 300 × 5 / 100 = 15.00.
        user.await("Bonus: 15.00 PHP");
    }

    @Test
    public void walletTabsStateIsWrittenOutWhenTheAppIsLeft() {
        Bundle state = new Bundle();
        // Has the current screen write its state into the bundle, as Android does before it may
        // destroy the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(user.app.current(), state);
        // what Android does with the state of a screen that it may destroy
        Parcel parcel = Parcel.obtain();
        try {
            // writeToParcel throws if the bundle holds a value that cannot go into a parcel; the
            // test passes by not throwing.
            state.writeToParcel(parcel, 0);
        } finally {
            // Hands the parcel back to its pool even when writing fails.
            parcel.recycle();
        }
    }

    @Test
    public void webPageHandsTheBrowserThePayPageOfAnUnpaidOrder() throws Exception {
        user.tap("Online pay");
        user.tap("Pay now");
        user.tap("Continue recharging");
        // Polls in 100 ms steps for up to 20 seconds until the app has handed the browser a url;
        // if none comes, browsed() stays null and opening it below fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (user.app.browsed() == null && System.currentTimeMillis() < end) {
            user.app.follow(100);
        }
        String page;
        // Fetches the page that the app would show in the browser and reads it as UTF-8 text.
        try (InputStream in = new URL(user.app.browsed()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page text is the failure message, so a mismatch shows what the page did say.
        assertTrue(page, page.contains("100 PHP by Online pay</h3><p>Unpaid."));
        // The order is still unpaid, so the server must report the balance as 10000.
        assertEquals("10000", ServerCalls.callAsUser("User.getBaseInfo").getJSONArray("info").getJSONObject(0).getString("coin"));
    }

    @Test
    public void agentPageCopiesTheAgentsCodeForTheUser() {
        user.tap("Recharge agents");
        user.tap("QQ");
        user.tap("Continue recharging");
        user.awaitToast("Code copied. If QQ did not open, please install it first");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied code is "PH1-" followed by the logged-in user's uid.
        assertEquals("PH1-" + AppConfig.getInstance().getUid(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void balancePagePaysFromTheBalanceWithinItsRange() throws Exception {
        user.tap("VIP balance");
        // The balance page shows 1000.00 before paying.
        user.await("1000.00");
        user.type("Please enter the password", "secret");
        user.tap("Pay now");
        user.tap("Continue recharging");
        user.awaitToast("Paid 10 from your balance");
        user.app.follow(1500); // the Wallet tab reloads, on its first page
        user.tap("VIP balance");
        // Paying 10 from 1000.00 leaves 990.00; the tab went back to its first page on reloading,
        // so the balance page has to be picked again.
        user.await("990.00");
        // the server holds to the channel's range and the password, whatever the page lets through
        assertEquals(1003, ServerCalls.callAsUser("Charge.newOrder", "channel_id", "12", "money", "5001", "password", "x").getIntValue("code"));
        // A call for 20 with no password gets 1004, a different code from the call above for 5001
        // with a wrong password.
        assertEquals(1004, ServerCalls.callAsUser("Charge.newOrder", "channel_id", "12", "money", "20").getIntValue("code"));
    }

    @Test
    public void chargeScreenOfRoomsAndGamesPaysFromTheBalanceAndShowsWhatIsLeft() {
        // Opens the charge screen from whatever screen is current, as rooms and games do.
        ChargeActivity.forward(user.app.current());
        user.until(ChargeActivity.class);
        user.tap("VIP balance");
        user.type("Please enter the password", "secret");
        user.tap("Pay now");
        user.tap("Continue recharging");
        user.awaitToast("Paid 10 from your balance");
        // Here the remaining 990.00 shows on the same screen after paying, with no reload or
        // second tap.
        user.await("990.00");
    }

    @Test
    public void bindingAPhoneWithItsSmsCodeMakesTheAccountBound() throws Exception {
        user.tap("Online pay");
        user.tap("Pay now");
        user.tap("Bind phone");
        user.until(BindPhoneNumberActivity.class);
        user.phoneWithItsCode("5557001");
        user.tap("Confirm");
        user.until(MainActivity.class);
        // The app's own record of the login must now say bound, not only the server's.
        assertTrue(AppConfig.getInstance().getIsBindMobile());
        JSONObject info = ServerCalls.callAsUser("User.getBaseInfo").getJSONArray("info").getJSONObject(0);
        // The bound number becomes the account's login name on the server.
        assertEquals("5557001", info.getString("user_login"));
        assertTrue(info.getBooleanValue("is_bind_mobile"));
    }
}
