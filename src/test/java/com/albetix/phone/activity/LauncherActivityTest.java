package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void launcherIntentOpensLoginWhenNobodyIsLoggedIn() {
        AppConfig.getInstance().clearLoginInfo();
        AppDriver app = new AppDriver();
        assertEquals(LoginActivity.class, app.launch(1500).getClass());
        assertEquals(Arrays.asList(LauncherActivity.class, LoginActivity.class), app.trail());
    }

    @Test
    public void storedLoginGoesThroughTheLaunchAdToTheMainScreen() {
        // what an earlier login stored: the account, its user info and the server's config
        AppConfig.getInstance().setLoginInfo("1001", "token-1001", true);
        AppConfig.getInstance().setUserInfo("{\"id\":\"1001\",\"user_nicename\":\"Tester\",\"coin\":\"100\"}");
        AppConfig.getInstance().setConfig("{\"ads\":[{\"pos\":2,\"image\":\"\",\"url\":\"\"}],"
                + "\"ad_config\":{\"game\":[{\"name\":\"Dice\",\"src\":\"dice.png\",\"desc\":\"Dice\",\"dump_url\":\"\"}]}}");
        AppDriver app = new AppDriver();
        assertEquals(MainActivity.class, app.launch(1500).getClass());
        assertTrue(app.trail().toString(), app.trail().indexOf(LaunchAdActivity.class) == 1);
    }
}
