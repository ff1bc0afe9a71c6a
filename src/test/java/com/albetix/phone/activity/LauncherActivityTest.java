/*
 * Checks where the launcher leads. With no stored login it goes to the login screen; with a stored
 * guest login and config it goes through the launch ad to the main screen. If the ad is skipped
 * while its image is still downloading, the main screen opens exactly once. The first two tests
 * follow the app with AppDriver and read its screen trail; the third builds the ad screen alone
 * and counts the activities started from it.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.R;
import com.albetix.phone.ServerCalls;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.ServerSocket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void launcherIntentOpensLoginWhenNobodyIsLoggedIn() {
        AppConfig.getInstance().clearLoginInfo();
        AppDriver app = new AppDriver();
        assertEquals(LoginActivity.class, app.launch(1500).getClass());
        // The trail lists the screens in the order they opened, so login right after the launcher
        // means no ad screen came between them.
        assertEquals(Arrays.asList(LauncherActivity.class, LoginActivity.class), app.trail());
    }

    @Test
    public void storedLoginGoesThroughTheLaunchAdToTheMainScreen() throws Exception {
        // what an earlier login stored: the account (a guest login at the server stand-in), its user
        // info and the server's config
        JSONObject login = JSON.parseObject(ServerCalls.call("Login.guestLogin", "device_id", "launcher-test")
                .getJSONArray("info").getString(0));
        // The stored user info uses the same id as the login, and the config carries one ad entry
        // and one game; with these the launcher goes to the ad first.
        AppConfig.getInstance().setLoginInfo(login.getString("id"), login.getString("token"), true);
        AppConfig.getInstance().setUserInfo("{\"id\":\"" + login.getString("id") + "\",\"user_nicename\":\"Tester\",\"coin\":\"100\"}");
        AppConfig.getInstance().setConfig("{\"ads\":[{\"pos\":2,\"image\":\"\",\"url\":\"\"}],"
                + "\"ad_config\":{\"game\":[{\"name\":\"Dice\",\"src\":\"dice.png\",\"desc\":\"Dice\",\"dump_url\":\"\"}]}}");
        AppDriver app = new AppDriver();
        assertEquals(MainActivity.class, app.launch(1500).getClass());
        // The ad screen must be second in the trail, straight after the launcher.
        assertTrue(app.trail().toString(), app.trail().indexOf(LaunchAdActivity.class) == 1);
    }

    @Test
    public void skippingALaunchAdThatIsStillLoadingOpensTheMainScreenOnce() throws Exception {
        // Port 0 picks a free port; nothing calls accept, so the ad's request connects but never
        // gets a response until the socket closes.
        try (ServerSocket adHost = new ServerSocket(0)) { // takes the ad's request and does not answer it
            AppConfig.getInstance().setConfig("{\"ad_config\":{\"launch\":[{\"name\":\"Sale\",\"src\":\"http://127.0.0.1:"
                    + adHost.getLocalPort() + "/sale.gif\",\"dump_url\":\"\"}]}}");
            Activity ad = Robolectric.buildActivity(LaunchAdActivity.class).setup().get();
            AppDriver.runDueTasks();
            // The skip is tapped while the image request is still pending.
            ad.findViewById(R.id.ad_time_tv).performClick();
        }
        int opened = 0;
        // Polls for three seconds, every 30 ms, counting each start of MainActivity;
        // getNextStartedActivity removes the intent it returns, so every start is counted once,
        // whether it came from the skip or from the failed download.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(30)) {
            AppDriver.runDueTasks(); // the ad's download fails now that its host has gone
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened += next != null && MainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, opened);
    }
}
