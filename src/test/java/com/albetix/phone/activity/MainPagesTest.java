/*
 * Checks the main screen's pages after a guest login against the test server: the home live list
 * and its notices, region filtering of the home list and the pay channels, the follow page, the
 * rank page, the game tab and loading more at the end of the home list. The private helpers poll
 * the view tree while letting the app run in 100 ms steps through the AppDriver, up to WAIT, and
 * read what shows as a list of trimmed texts of visible views. Pages of the home pager are told
 * apart by a text each shows, not by their position.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.R;
import com.albetix.phone.ServerCalls;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The main screen's pages, from the app's start (guest login) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists' rows below the home header are laid out without scrolling
@Config(qualifiers = "w360dp-h1600dp")
public class MainPagesTest {

    /**
     * The longest any poll in this class waits, in milliseconds.
     */
    private static final long WAIT = 20000;
    /**
     * Not final: the follow-page test swaps in a new driver to start the app a second time.
     */
    private AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        AppConfig.getInstance().clearLoginInfo();
        // no region picked: the picks are kept (static and stored) across the app's starts
        for (String key : new String[]{"SElECTEDLIVE_RegionCode", "SElECTEDGameRegionCODE", "SElECTEDPAY_RegionCode"}) {
            SpUtil.getInstance().setStringValue(key, "");
        }
        // The region picks are also reset in memory, as the stored values alone would not undo a
        // pick that an earlier test made in the same process.
        CountryFilterActivity.setSelectedLiveRegion(null);
        CountryFilterActivity.setSelectedGameRegion(null);
        CountryFilterActivity.setSelectedPayRegion(null);
        CountryFilterActivity.wachingLiveRegion = null;
    }

    @Test
    public void homeLiveListShowsTheServersRooms() {
        Activity main = loginAsGuest();
        // The live page is the pager child whose texts include this welcome line.
        View live = page(main, "Welcome! 4 anchors are live now.");
        // On failure the message lists every text the page showed.
        assertTrue(texts(live).toString(), waitForText(live, "Evening lottery talk"));
        List<String> texts = texts(live);
        assertTrue(texts.contains("Dice night"));
        assertTrue(texts.contains("Welcome! 4 anchors are live now."));
    }

    @Test
    public void homeOpensWithTheServersNotices() {
        MainActivity main = (MainActivity) loginAsGuest();
        // The notices dialog is opened together with the main screen, so it is looked up by its
        // tag right after login.
        DialogFragment notices = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("HomeNoticesDialogFragment");
        View dialog = notices.getDialog().getWindow().getDecorView();
        assertTrue(waitForText(dialog, "4 anchors live now"));
        assertTrue(texts(dialog).contains("Recharge channels"));
    }

    @Test
    public void pickingARegionNarrowsTheHomeList() {
        Activity main = loginAsGuest();
        View livePage = page(main, "Welcome! 4 anchors are live now.");
        assertTrue(waitForText(livePage, "Evening lottery talk"));
        // After the pick, the list should hold only rooms of that region: "Dice night" stays while
        // the other two rooms go.
        pickRegion(livePage.findViewById(R.id.CountryChoise), "Vietnam");
        assertTrue(waitForText(livePage, "Vietnam"));
        // Only waits; the assertFalse calls below are what fail if the rooms never leave the list.
        waitForGone(livePage, "Evening lottery talk");
        List<String> texts = texts(livePage);
        assertTrue(texts.contains("Dice night"));
        assertFalse(texts.contains("Evening lottery talk"));
        assertFalse(texts.contains("Baccarat with friends"));
    }

    @Test
    public void followPageIsEmptyUntilAnAnchorIsFollowed() throws Exception {
        Activity main = loginAsGuest();
        // The follow page is the pager child that shows this heading.
        View followPage = page(main, "Hot live streams");
        assertTrue(waitForText(followPage, "You are not following anyone yet"));
        JSONObject rooms = call("Home.getHot", "p", "1", "region", "VN");
        // The uid of the first room in the Vietnam hot list, named linh after the anchor the
        // follow page shows below.
        String linh = rooms.getJSONArray("info").getJSONObject(0).getJSONArray("list").getJSONObject(0).getString("uid");
        // An isattent of 1 in the reply means the follow was recorded on the server.
        assertEquals(1, call("User.setAttent", "touid", linh).getJSONArray("info").getJSONObject(0).getIntValue("isattent"));

        // the stored login starts the app again at the main screen, whose follow page now lists Linh
        app = new AppDriver();
        app.launch(300);
        main = followTo(MainActivity.class);
        followPage = page(main, "Hot live streams");
        assertTrue(waitForText(followPage, "Linh"));
        assertFalse(texts(followPage).contains("You are not following anyone yet"));
    }

    @Test
    public void rankPageShowsTodaysProfitsHighestFirst() {
        Activity main = loginAsGuest();
        ((MyViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        View rankPage = view(main, R.id.refreshView);
        assertTrue(waitForText(rankPage, "Nina"));
        List<String> texts = texts(rankPage);
        // The order of these indexes follows the depth-first order of texts(), which matches the
        // list's row order for rows laid out top to bottom.
        assertTrue(texts.indexOf("Nina") < texts.indexOf("Kai"));
        assertTrue(texts.indexOf("Kai") < texts.indexOf("Omar"));
        // One rank entry shows its profit as "600Coins", with no space before the unit.
        assertTrue(texts.contains("600Coins"));
        // "Pia" must not appear in today's list.
        assertFalse(texts.contains("Pia"));
    }

    @Test
    public void gameTabListsTheServersGames() {
        Activity main = loginAsGuest();
        main.findViewById(R.id.main_tab_game).performClick();
        // The game tab's menu list only exists once the tab's page is built, so view polls for it.
        View game = view(main, R.id.recyclerViewMenu);
        assertTrue(waitForText(game, "Cards"));
        assertTrue(texts(game).contains("Dice and wheel"));
        // "viewpager" here is a separate id from the home screen's "viewPager".
        assertTrue(waitForText(view(main, R.id.viewpager), "Lottery"));
    }

    @Test
    public void coinTabShowsThePayChannelsOfTheRegionPicked() {
        Activity main = loginAsGuest();
        main.findViewById(R.id.main_tab_coin).performClick();
        View list = view(main, R.id.charge_list);
        assertTrue(waitForText(list, "GCash"));
        // The region opener on the coin tab is the parent of the country-name text, not the text
        // view itself.
        pickRegion((View) main.findViewById(R.id.countryname).getParent(), "Vietnam");
        assertTrue(waitForText(list, "MoMo"));
        assertFalse(texts(list).contains("GCash"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone screen: the list is longer than it, as load-more needs
    public void homeListAsksTheNextPageAtItsEndAndSaysWhenThereIsNoMore() {
        Activity main = loginAsGuest();
        View live = page(main, "Welcome! 4 anchors are live now.");
        assertTrue(waitForText(live, "Evening lottery talk"));
        RecyclerView list = live.findViewById(R.id.mainRecyclerView);
        // Jumps to the last row without a fling, so no scroll state change happens on its own.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Lets the scroll's layout pass run before the idle state is reported below.
        AppDriver.runDueTasks();
        // Calling the listener's idle state by hand makes the list ask for its next page, whose
        // result text is then awaited.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // the list comes to rest at its end
        assertTrue(waitForText(live, WordUtil.getString(R.string.publictool_loadingmoresuccess)));
        assertTrue(texts(live).contains("Dice night"));
    }

    /**
     * Starts the app, taps the guest button on the login screen and returns the main screen,
     * failing if it is not reached.
     */
    private Activity loginAsGuest() {
        app.launch(300);
        Activity login = followTo(LoginActivity.class);
        login.findViewById(R.id.tv_login_guest).performClick();
        Activity main = followTo(MainActivity.class);
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** Opens the region picker from opener, picks the region shown as name and comes back. */
    private void pickRegion(View opener, String name) {
        // The opener starts the region picker; the tapped row closes it again, so
        // filter.isFinishing() is true once the pick is made.
        opener.performClick();
        Activity filter = followTo(CountryFilterActivity.class);
        assertEquals(CountryFilterActivity.class, filter.getClass());
        ((View) find(filter.getWindow().getDecorView(), name).getParent()).performClick();
        assertTrue(filter.isFinishing());
    }

    /**
     * A server call as the app's signed-in user that also asserts code 0, so a test fails on the
     * spot when the server refuses.
     */
    private JSONObject call(String service, String... keyValues) throws Exception {
        JSONObject data = ServerCalls.callAsUser(service, keyValues);
        assertEquals(0, data.getIntValue("code"));
        return data;
    }

    private Activity followTo(Class<?> target) {
        return app.followTo(target, WAIT);
    }

    /** The view with this id, once the screen holds it (null after WAIT). */
    private View view(Activity activity, int id) {
        long end = System.currentTimeMillis() + WAIT;
        while (activity.findViewById(id) == null && System.currentTimeMillis() < end) {
            app.follow(100);
        }
        return activity.findViewById(id);
    }

    /** The home page (a child of the home pager) that shows this text. */
    private View page(Activity main, String text) {
        // Loops as do-while so that the page is looked for at least once, and throws an
        // AssertionError when no pager child shows the text within WAIT.
        ViewGroup pager = (ViewGroup) view(main, R.id.viewPager);
        long end = System.currentTimeMillis() + WAIT;
        do {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (texts(pager.getChildAt(i)).contains(text)) {
                    return pager.getChildAt(i);
                }
            }
            app.follow(100);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no home page shows " + text);
    }

    /**
     * Returns the last check, so callers can assert on it; false means the text did not show
     * within WAIT.
     */
    private boolean waitForText(View root, String text) {
        long end = System.currentTimeMillis() + WAIT;
        while (!texts(root).contains(text) && System.currentTimeMillis() < end) {
            app.follow(100);
        }
        return texts(root).contains(text);
    }

    /**
     * Returns nothing; callers check the texts themselves afterwards.
     */
    private void waitForGone(View root, String text) {
        long end = System.currentTimeMillis() + WAIT;
        while (texts(root).contains(text) && System.currentTimeMillis() < end) {
            app.follow(100);
        }
    }

    /**
     * Texts come in depth-first order, parents before children, which the index checks on the rank
     * page depend on.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with all of
        // its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are trimmed, so lines with surrounding spaces still match the texts the tests look
        // for.
        if (v instanceof TextView && ((TextView) v).getText() != null) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Unlike collect, this search does not look at visibility; it returns the first TextView in
     * depth-first order whose text equals the given one, or null.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
