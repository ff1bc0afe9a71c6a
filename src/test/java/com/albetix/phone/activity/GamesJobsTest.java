/*
 * Drives the games features from a fresh guest login through ScreenSteps: opening a platform game
 * from the game tab and recalling its coins, moving coins between the wallet and a platform,
 * staking in the lucky pot and reading its histories, and opening the privacy page from the login
 * screen. Every test starts from a cleared login, so each one runs as a new guest. Game pages are
 * checked by fetching the URL that the web view last loaded and comparing that body with what the
 * native screen shows.
 */
package com.albetix.phone.activity;

import static com.albetix.phone.ScreenSteps.find;
import static com.albetix.phone.ScreenSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.R;
import com.albetix.phone.ScreenSteps;
import com.albetix.phone.http.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/** The games jobs from the app's start (guest login) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GamesJobsTest {

    /**
     * One ScreenSteps per test instance; transfer and clickBanner reach its AppDriver through
     * user.app to let the app's clock run.
     */
    private final ScreenSteps user = new ScreenSteps();

    @Before
    public void setUp() {
        AppConfig.getInstance().clearLoginInfo();
    }

    @Test
    public void aPlatformGameFromTheGameTabOpensItsPageForTheUserAndLeavingItRecallsItsCoins() throws Exception {
        Activity main = user.loginAsGuest();
        main.findViewById(R.id.main_tab_game).performClick();
        user.tap(main, "Live casino");
        user.tap(main, "Live Roulette");
        Activity game = user.followTo(GameWebActivity.class);
        String page = page((WebView) game.findViewById(R.id.gameWebView));
        assertTrue(page, page.contains("AG Live: Live Roulette (ROU)"));
        // the automatic transfer (on until the user turns it off) moved the wallet into the game
        assertTrue(page, page.contains("(" + AppConfig.getInstance().getUid() + "), balance here "));
        // The (?s) regex keeps only the number after "balance here" anywhere in the page, so a
        // page saying "balance here 98.50" must be matched by "Your balance in this game: 98.50"
        // among the native texts.
        assertTrue(texts(game).toString(), texts(game).contains("Your balance in this game: " + page.replaceAll("(?s).*balance here ([0-9.]+).*", "$1")));
        user.tap(game, "Confirm");
        // The floating button opens the menu whose "Back to live room" entry, once confirmed,
        // recalls the coins and shows the toast checked below.
        game.findViewById(R.id.floatingActionButton).performClick();
        user.tap(game, "Back to live room");
        user.tap(game, "Confirm");
        assertEquals("Game balance transferred back", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transfersMoveCoinsBetweenTheWalletAndAPlatformButNotMoreThanTheSourceHolds() {
        Activity main = user.loginAsGuest();
        main.startActivity(new Intent(main, GameCapitalExchangeActivity.class)); // as the game page's menu does
        Activity exchange = user.followTo(GameCapitalExchangeActivity.class);
        // Recalling everything first puts the platform at "Coins 0.00", so the wallet read next
        // holds all the coins and the later sums are exact.
        user.tap(exchange, "Recall all");
        user.waitFor(exchange, "Coins 0.00");
        user.app.follow(300);
        // The wallet label starts with the amount, as coins() formats it: "1234.00 Coins" gives
        // 1234.0.
        float wallet = Float.parseFloat(((TextView) exchange.findViewById(R.id.left_capital)).getText().toString().split(" ")[0]);
        transfer(exchange, R.id.btnIn, "50");
        // With a wallet of 1234, moving 50 in must show "1184.00 Coins" and "Coins 50.00"; moving
        // 20 back out must show "1204.00 Coins" and "Coins 30.00".
        user.waitFor(exchange, coins(wallet - 50));
        assertTrue(texts(exchange).contains("Coins 50.00"));
        transfer(exchange, R.id.btnOut, "20");
        user.waitFor(exchange, coins(wallet - 30));
        assertTrue(texts(exchange).contains("Coins 30.00"));
        // Asks for one coin more than the wallet now holds: (int) 1234 - 29 = 1205 against 1204,
        // which the app refuses with its toast.
        transfer(exchange, R.id.btnIn, String.valueOf((int) wallet - 29));
        assertEquals("Your balance is not enough", ShadowToast.getTextOfLatestToast());
        // the server refuses too: 31 out of a platform that holds 30
        assertEquals(1008, user.code(cb -> HttpUtil.convertCoin("ag", "out", 31, cb)));
        // After both refusals the wallet still shows what it held after the second transfer.
        assertTrue(texts(exchange).contains(coins(wallet - 30)));
    }

    @Test
    public void aLuckyPotStakeShowsInTheHistoryAndTheFullPotIsDrawn() {
        Activity main = user.loginAsGuest();
        main.findViewById(R.id.main_tab_game).performClick();
        clickBanner(main.findViewById(R.id.banner));
        Activity pot = user.followTo(YYKJActivity.class);
        user.waitFor(pot, "1"); // the smallest stake; then the stakes already in the pot
        TextView progress = pot.findViewById(R.id.current_progressnumber);
        // The progress label reads "staked/1000Coins"; the part before the slash is the pot's
        // current total, and one stake of 1 must raise it by one.
        int before = Integer.parseInt(progress.getText().toString().split("/")[0]);
        // Keeps the first run of digits in the title as the current period number.
        String period = ((TextView) pot.findViewById(R.id.title2)).getText().toString().replaceAll("\\D*(\\d+).*", "$1");
        // Counting toasts before the stake lets the check below demand exactly one new message.
        int toasts = ShadowToast.shownToastCount();
        pot.findViewById(R.id.paySureButton).performClick();
        user.waitFor(pot, (before + 1) + "/1000Coins");
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // the server's message, once
        pot.findViewById(R.id.historyCurentRecord).performClick();
        Activity bets = user.followTo(YYKJHistoryActivity.class);
        user.waitFor(bets, "Guest" + AppConfig.getInstance().getUid());
        bets.finish();
        pot.findViewById(R.id.paycutImg).performClick(); // from the smallest stake round to the largest, 1000
        pot.findViewById(R.id.paySureButton).performClick();
        // A stake of the full 1000 fills the pot, so the progress restarts at 0 and the title
        // names the period after the one read above.
        user.waitFor(pot, "0/1000Coins");
        assertTrue(texts(pot).contains("第" + (Integer.parseInt(period) + 1) + "期 本期参与人数:0人"));
        pot.findViewById(R.id.historyLastRecord).performClick();
        Activity draws = user.followTo(YYKJHistoryActivity.class);
        // The filled period must then be listed in the last-draws history.
        user.waitFor(draws, period);
    }

    @Test
    public void thePrivacyPageOpensFromTheLoginScreen() throws Exception {
        user.app.launch(300);
        Activity login = user.followTo(LoginActivity.class);
        login.findViewById(R.id.tv_login_txt).performClick();
        Activity web = user.followTo(X5WebViewActivity.class);
        assertTrue(page((WebView) web.findViewById(R.id.x5WebView)).contains("Terms and privacy"));
    }

    /** The page that the web view loaded, as the server serves it. */
    private static String page(WebView view) throws Exception {
        String url = Shadows.shadowOf(view).getLastLoadedUrl();
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Taps a platform's In or Out, types the amount and confirms, five seconds after the last one. */
    private void transfer(Activity exchange, int button, String amount) {
        user.app.follow(5000); // the page takes one transfer in five seconds (of the app's clock, the real one)
        ((ViewGroup) exchange.findViewById(R.id.platList)).getChildAt(0).findViewById(button).performClick();
        user.app.follow(100);
        // The amount field is in the newest window, the dialog that the button just opened, so
        // only the last of the activity's windows is searched for an EditText.
        List<View> windows = AppDriver.windows(exchange);
        find(windows.get(windows.size() - 1), EditText.class, null).setText(amount);
        user.tap(exchange, "Confirm");
    }

    private static String coins(float amount) {
        // Locale.ENGLISH keeps a dot as the decimal mark, matching the labels: 1184f gives
        // "1184.00 Coins".
        return String.format(Locale.ENGLISH, "%.2f Coins", amount);
    }

    /** Taps the banner's page, once it shows one. */
    private void clickBanner(View banner) {
        // Polls the banner, letting the app run 100 ms between looks, for up to 20 seconds of real
        // time until it holds a clickable page.
        long end = System.currentTimeMillis() + 20000;
        View page;
        while ((page = ScreenSteps.clickableIn(banner)) == null && System.currentTimeMillis() < end) {
            user.app.follow(100);
        }
        page.performClick();
    }
}
