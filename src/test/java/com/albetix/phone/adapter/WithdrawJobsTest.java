/*
 * Walks through the payout flows with UserSteps, which taps views by id or by text and waits for
 * screens, toasts and texts, and checks the results with direct ServerCalls. Each test begins with
 * printed verification codes being watched and no exchange-rate region stored. Each test ends by
 * stopping the watch and logging out, so no state passes between tests. The withdraw page for the
 * balance is reached through the withdrawPage helper. Payout accounts are added either through the
 * screens or directly on the server before the page opens. Balances are checked in the server's
 * units, ten to each displayed coin.
 */
package com.albetix.phone.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.albetix.phone.AppConfig;
import com.albetix.phone.ServerCalls;
import com.albetix.phone.UserSteps;
import com.albetix.phone.activity.AddBankAccountActivity;
import com.albetix.phone.activity.AddOtherAccountActivity;
import com.albetix.phone.activity.AddUSDTAccountActivity;
import com.albetix.phone.activity.BankSearchListActivity;
import com.albetix.phone.activity.BindPhoneNumberActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.PopularizeActivity;
import com.albetix.phone.activity.RegionsExchangeRateChooseActivity;
import com.albetix.phone.activity.WithdrawActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.http.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Withdrawal of the balance (the task box's way in), payout accounts, the exchange-rate region and promotion. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WithdrawJobsTest {

    private final UserSteps user = new UserSteps();

    @Before
    public void setUp() {
        // Watching starts before any code is requested, so awaitPrintedCode can later find the
        // code sent to a number.
        ServerCalls.watchPrintedCodes();
        // With no stored region, the withdraw page starts with no conversion; only the
        // exchange-rate test picks one.
        AppConfig.getInstance().setRegion_exchange_info(null);
    }

    @After
    public void tearDown() {
        ServerCalls.stopWatching();
        AppConfig.getInstance().clearLoginInfo();
    }

    /** The withdraw page as the task box's withdraw tasks open it. */
    private GameWithdrawActivity withdrawPage(Activity from) {
        // The adapter is built on the current screen and starts the withdraw page itself; until
        // then waits for that page and returns it.
        new TaskInfoAdapter(from).forwardGameWithdraw();
        return user.until(GameWithdrawActivity.class);
    }

    /**
     * Opens the account list, then its add entry, then the account kind named by its label.
     */
    private void addAccount(String kind) {
        user.tap("withdraw_bank");
        user.tap("addbank_account");
        user.tap(kind);
    }

    @Test
    public void bankUsdtAndWalletAccountsAreAddedListedAndDeleted() {
        withdrawPage(user.loginAsGuest());
        addAccount("USDT");
        user.until(AddUSDTAccountActivity.class);
        user.type("bank_account", "TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE");
        user.tap("btn_add_bank_account");
        user.until(GameWithdrawActivity.class);
        addAccount("E-wallet");
        user.until(AddOtherAccountActivity.class);
        user.tap("btn_add_bank_account");
        // Saving with the holder's name empty is refused with a toast, and the screen stays open
        // so the fields can be filled.
        user.awaitToast("Please enter the account holder's real name");
        user.type("bank_realNameLabel", "Ana Cruz");
        user.type("bank_account", "09171234567");
        user.tap("btn_add_bank_account");
        user.until(GameWithdrawActivity.class);
        addAccount("Bank card");
        user.until(AddBankAccountActivity.class);
        user.type("name", "Ana Cruz");
        user.type("bank_account", "001234567890");
        user.tap("bank_regionName");
        user.until(RegionsExchangeRateChooseActivity.class);
        user.tap("Philippines");
        user.until(AddBankAccountActivity.class);
        // Choosing Philippines as the exchange-rate region fills in its currency, PHP.
        user.await("PHP");
        user.tap("bank_address"); // the region where the bank account is, then its bank
        user.tap("Philippines");
        user.tap("Confirm");
        user.tap("bank_info");
        user.until(BankSearchListActivity.class);
        user.tap("Philippines Rural Bank");
        user.until(AddBankAccountActivity.class);
        user.await("Philippines Rural Bank");
        user.tap("btn_add_bank_account");
        user.until(GameWithdrawActivity.class);
        user.tap("withdraw_bank");
        // Saved accounts are listed as the number followed by the holder's name in full-width
        // brackets.
        user.await("09171234567（Ana Cruz）");
        user.await("001234567890（Ana Cruz）");
        user.tap("bankDelecte"); // the first: the USDT address
        user.tap("Confirm");
        user.awaitToast("Account deleted");
        // After the delete, the list no longer names USDT, while the e-wallet entry remains.
        assertFalse(user.shown().toString(), user.shown().contains("USDT"));
        assertTrue(user.shown().contains("E-wallet"));
    }

    @Test
    public void withdrawalAsksForAPhoneThenTakesTheBalanceAndIsRecorded() throws Exception {
        Activity main = user.loginAsGuest();
        // The bank account is created on the server, and its id is kept so the withdrawal API can
        // be called directly at the end.
        String account = ServerCalls.callAsUser("Cash.addAccount", "account", "001234567890", "name", "Ana Cruz",
                "region_id", "1", "type", "3").getJSONArray("info").getJSONObject(0).getString("id");
        withdrawPage(main);
        user.tap("withdraw_bank");
        user.tap("bankselected");
        user.type("withdraw_value", "1500");
        user.tap("btn_withdraw");
        user.awaitToast("The amount exceeds your withdrawable balance"); // 1000 coins
        // 200 is within the balance, but with no phone bound the page asks for one to be bound
        // first.
        user.type("withdraw_value", "200");
        user.tap("btn_withdraw");
        user.tap("Bind phone");
        user.until(BindPhoneNumberActivity.class);
        user.phoneWithItsCode("5557002");
        user.tap("Confirm");
        user.until(GameWithdrawActivity.class);
        // Back on the page, the same amount goes through and the app returns to the main screen.
        user.tap("btn_withdraw");
        user.until(MainActivity.class);
        // 8000 units matches 1000 coins at ten units each, less the 2000 units of the 200 coins
        // withdrawn.
        assertEquals("8000", ServerCalls.callAsUser("User.getBaseInfo").getJSONArray("info").getJSONObject(0).getString("coin"));
        withdrawPage(main);
        user.tap("btn_withdraw_log");
        String page;
        // The log page's address is read from the web screen's intent and fetched directly, so its
        // HTML is checked without rendering it.
        try (InputStream in = new URL(user.until(X5WebViewActivity.class).getIntent().getStringExtra("url")).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<td>Balance</td><td>200</td><td>Bank card 001234567890</td>"));
        // the server's own rules: more than the balance, less than the minimum
        assertEquals(1002, ServerCalls.callAsUser("Cash.gameWithdraw", "money", "90000", "accountid", account).getIntValue("code"));
        assertEquals(1001, ServerCalls.callAsUser("Cash.gameWithdraw", "money", "990", "accountid", account).getIntValue("code"));
    }

    @Test
    public void exchangeRateRegionPickedIsWhatTheWithdrawPageConvertsTo() throws Exception {
        Activity main = user.loginAsGuest();
        // The region screen is opened directly; picking a region stores it and returns to the main
        // screen.
        main.startActivity(new Intent(main, RegionsExchangeRateChooseActivity.class));
        user.tap("Vietnam");
        user.until(MainActivity.class);
        assertEquals("VND", AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny"));
        ServerCalls.callAsUser("Cash.addAccount", "account", "09170000002", "name", "Linh", "type", "4");
        ServerCalls.callAsUser("Login.getCode", "mobile", "5557003");
        // The phone is bound on the server with the code that the watch catches, waiting up to
        // 20000 ms for it.
        ServerCalls.callAsUser("User.bindMobile", "mobile", "5557003", "code", ServerCalls.awaitPrintedCode("5557003", 20000));
        // The binding bypassed the app, so base info is fetched again; without a bound phone the
        // page would ask for one, as the previous test shows.
        HttpUtil.getBaseInfo(null);
        withdrawPage(main);
        // The 1000-coin balance shows as 450000 VND, which is 450 VND per coin.
        user.await("≈₫450000.00(VND)");
        user.tap("withdraw_bank");
        user.tap("bankselected");
        user.type("withdraw_value", "100000"); // VND: 222.22 coins
        user.tap("btn_withdraw");
        user.until(MainActivity.class);
        // 100000 VND at 450 per coin is 222.22 coins, or 2222 units, leaving 10000 - 2222 = 7778.
        assertEquals("7778", ServerCalls.callAsUser("User.getBaseInfo").getJSONArray("info").getJSONObject(0).getString("coin"));
    }

    @Test
    public void promoterTransfersAndWithdrawsTheReward() throws Exception {
        AppConfig.getInstance().clearLoginInfo();
        // The app starts logged out and goes to phone login; this number's account opens on the
        // promotion page.
        user.app.launch(300);
        user.phoneWithItsCode("5550100");
        user.tap("Log in");
        user.until(PopularizeActivity.class);
        user.await("Invited 4 new users");
        user.tap("btn_operate");
        user.tap("Transfer in");
        user.type("Enter the amount to transfer", "50");
        user.tap("Confirm");
        user.awaitToast("Transfer successful");
        // The shown amount rises to 150 with the 50 transferred in.
        user.await("150");
        // An e-wallet payout account is added on the server, so the withdraw screen has an account
        // to select.
        ServerCalls.callAsUser("Cash.addAccount", "account", "09170000001", "name", "Lee", "account_bank", "E-wallet", "type", "4");
        user.tap("btn_operate");
        user.tap("Withdraw");
        user.until(WithdrawActivity.class);
        user.tap("withdraw_bank_account");
        user.tap("bankselected");
        user.type("ed_need_charge", "100");
        user.tap("btn_withdraw");
        // Withdrawing 100 of the 150 leaves 50 on the page.
        user.await("50");
        user.tap("btn_withdraw"); // the same again: more than is left
        user.awaitToast("Coins balance is not enough");
        // Only the first 100 is held as withdrawing; the refused second request adds nothing.
        assertEquals("100", ServerCalls.callAsUser("Agent.getPopularizeInfo").getJSONArray("info").getJSONObject(0).getString("withdrawing_coin"));
    }
}
