package com.albetix.phone.activity;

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
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/** The games jobs (issue 14) from the app's start (guest login) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GamesJobsTest {

    private static final long WAIT = 20000;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        AppConfig.getInstance().clearLoginInfo();
    }

    @Test
    public void aPlatformGameFromTheGameTabOpensItsPageForTheUserAndLeavingItRecallsItsCoins() throws Exception {
        Activity main = loginAsGuest();
        main.findViewById(R.id.main_tab_game).performClick();
        tap(main, "Live casino");
        tap(main, "Live Roulette");
        Activity game = followTo(GameWebActivity.class);
        String url = Shadows.shadowOf((WebView) game.findViewById(R.id.gameWebView)).getLastLoadedUrl();
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("AG Live: Live Roulette (ROU)"));
        // the automatic transfer (on until the user turns it off) moved the wallet into the game
        assertTrue(page, page.contains("(" + AppConfig.getInstance().getUid() + "), balance here "));
        assertTrue(texts(game).toString(), texts(game).contains("Your balance in this game: " + page.replaceAll("(?s).*balance here ([0-9.]+).*", "$1")));
        tap(game, "Confirm");
        game.findViewById(R.id.floatingActionButton).performClick();
        tap(game, "Back to live room");
        tap(game, "Confirm");
        app.follow(300);
        assertEquals("Game balance transferred back", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transfersMoveCoinsBetweenTheWalletAndAPlatformButNotMoreThanTheSourceHolds() {
        Activity exchange = open(GameCapitalExchangeActivity.class);
        tap(exchange, "Recall all");
        waitFor(exchange, "Coins 0.00");
        app.follow(300);
        float wallet = Float.parseFloat(((TextView) exchange.findViewById(R.id.left_capital)).getText().toString().split(" ")[0]);
        transfer(exchange, R.id.btnIn, "50");
        waitFor(exchange, coins(wallet - 50));
        assertTrue(texts(exchange).contains("Coins 50.00"));
        transfer(exchange, R.id.btnOut, "20");
        waitFor(exchange, coins(wallet - 30));
        assertTrue(texts(exchange).contains("Coins 30.00"));
        transfer(exchange, R.id.btnIn, String.valueOf((int) wallet - 29));
        assertEquals("Your balance is not enough", ShadowToast.getTextOfLatestToast());
        // the server refuses too: 31 out of a platform that holds 30
        int[] code = {-1};
        HttpUtil.convertCoin("ag", "out", 31, new HttpCallback() {
            @Override
            public void onSuccess(int c, String msg, String[] info) {
                code[0] = c;
            }
        });
        for (long end = System.currentTimeMillis() + WAIT; code[0] == -1 && System.currentTimeMillis() < end; ) {
            app.follow(100);
        }
        assertEquals(1008, code[0]);
        assertTrue(texts(exchange).contains(coins(wallet - 30)));
    }

    @Test
    public void aLuckyPotStakeShowsInTheHistoryAndTheFullPotIsDrawn() {
        Activity main = loginAsGuest();
        main.findViewById(R.id.main_tab_game).performClick();
        waitFor(main, "Welcome! 4 anchors are live now.");
        clickBanner(main.findViewById(R.id.banner));
        Activity pot = followTo(YYKJActivity.class);
        pot.findViewById(R.id.paySureButton).performClick();
        waitFor(pot, "1/1000Coins");
        pot.findViewById(R.id.historyCurentRecord).performClick();
        Activity bets = followTo(YYKJHistoryActivity.class);
        waitFor(bets, "Guest" + AppConfig.getInstance().getUid());
        bets.finish();
        pot.findViewById(R.id.paycutImg).performClick(); // from the smallest stake round to the largest, 1000
        pot.findViewById(R.id.paySureButton).performClick();
        waitFor(pot, "0/1000Coins");
        pot.findViewById(R.id.historyLastRecord).performClick();
        Activity draws = followTo(YYKJHistoryActivity.class);
        waitFor(draws, "1001");
        assertTrue(texts(draws).contains("Guest" + AppConfig.getInstance().getUid()));
    }

    @Test
    public void thePrivacyPageOpensFromTheLoginScreen() throws Exception {
        app.launch(300);
        Activity login = followTo(LoginActivity.class);
        login.findViewById(R.id.tv_login_txt).performClick();
        Activity web = followTo(X5WebViewActivity.class);
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.x5WebView)).getLastLoadedUrl();
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("Terms and privacy"));
    }

    private Activity loginAsGuest() {
        app.launch(300);
        followTo(LoginActivity.class).findViewById(R.id.tv_login_guest).performClick();
        return followTo(MainActivity.class);
    }

    /** A screen opened by its intent once logged in. */
    private Activity open(Class<? extends Activity> screen) {
        Activity main = loginAsGuest();
        main.startActivity(new Intent(main, screen));
        return followTo(screen);
    }

    /** Taps a platform's In or Out, types the amount and confirms. */
    private void transfer(Activity exchange, int button, String amount) {
        ((ViewGroup) exchange.findViewById(R.id.platList)).getChildAt(0).findViewById(button).performClick();
        app.follow(100);
        List<View> windows = AppDriver.windows(exchange);
        ((EditText) find(windows.get(windows.size() - 1), EditText.class, null)).setText(amount);
        tap(exchange, "Confirm");
    }

    private static String coins(float amount) {
        return String.format(Locale.ENGLISH, "%.2f Coins", amount);
    }

    /** Taps the text in the topmost window that shows it (a dialog over the screen first), as a finger would. */
    private void tap(Activity screen, String text) {
        long end = System.currentTimeMillis() + WAIT;
        View v = null;
        while (v == null && System.currentTimeMillis() < end) {
            List<View> windows = AppDriver.windows(screen);
            for (int i = windows.size() - 1; i >= 0 && v == null; i--) {
                v = find(windows.get(i), TextView.class, text);
            }
            app.follow(100);
        }
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        app.follow(300);
    }

    /** Taps the banner's page, once it shows one. */
    private void clickBanner(View banner) {
        long end = System.currentTimeMillis() + WAIT;
        View page;
        while ((page = clickableIn(banner)) == null && System.currentTimeMillis() < end) {
            app.follow(100);
        }
        page.performClick();
    }

    private static View clickableIn(View v) {
        for (int i = 0; !v.isClickable() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickableIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v.isClickable() ? v : null;
    }

    private Activity followTo(Class<?> target) {
        long end = System.currentTimeMillis() + WAIT;
        Activity current = app.follow(100);
        while ((current == null || current.getClass() != target) && System.currentTimeMillis() < end) {
            current = app.follow(100);
        }
        assertEquals(target, current.getClass());
        return current;
    }

    private void waitFor(Activity screen, String text) {
        long end = System.currentTimeMillis() + WAIT;
        while (!texts(screen).contains(text) && System.currentTimeMillis() < end) {
            app.follow(100);
        }
        assertTrue(texts(screen) + " " + ShadowToast.getTextOfLatestToast(), texts(screen).contains(text));
    }

    /** The texts of the screen and the dialogs over it. */
    private static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        for (View window : AppDriver.windows(screen)) {
            out.addAll(AppDriver.visibleTexts(window));
        }
        return out;
    }

    /** The first shown view of the type under root (with this text, when given). */
    private static View find(View root, Class<?> type, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
