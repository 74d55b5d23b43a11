/*
 * Boots the app against the local test server and checks that the start ends on the home screen
 * with the server's config applied in memory and saved to disk. The server runs once per class.
 * The test registers itself on the default EventBus before the run, so the config-loaded event
 * posted during the start reaches onConfigLoaded and sets configLoaded.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selvivex.ktv.event.ConfigLoadedEvent;
import com.selvivex.ktv.ext.cache.JsonParser;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.main.LiteMainActivity;
import com.selvivex.ktv.main.view.LiteHomeFragment;
import com.selvivex.ktv.models.ServerConfig;
import com.selvivex.ktv.utils.KTVUtility;
import com.selvivex.sing.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Launch and get configured: the start reaches the home screen with the server's config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class LaunchTest {
    // Marked volatile because EventBus may deliver the event on a thread other than the test's.
    // Only onConfigLoaded sets it.
    private volatile boolean configLoaded;

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Subscribe
    public void onConfigLoaded(ConfigLoadedEvent event) {
        configLoaded = true;
    }

    @Test
    public void startReachesHomeWithServerConfig() throws Exception {
        EventBus.getDefault().register(this);
        // A null link means a plain start. The last entry of the returned list is taken as the
        // screen the start ended on.
        List<Activity> screens = AppStart.run(null, 3000);

        Activity last = screens.get(screens.size() - 1);
        assertTrue(last instanceof LiteMainActivity);
        assertTrue(configLoaded);
        // A limit of 3 must appear both in the in-memory config and in the file read back from
        // getInitConfigFile, which shows the config was applied and also stored.
        assertEquals(3, LiveApplication.serverConfig.getPartyLevelLimit());
        ServerConfig stored = (ServerConfig) JsonParser.readObject(KTVUtility.getInitConfigFile());
        assertEquals(3, stored.getPartyLevelLimit());
        assertTrue(((LiteMainActivity) last).getSupportFragmentManager()
                .findFragmentById(R.id.mainContainer) instanceof LiteHomeFragment);
    }
}
