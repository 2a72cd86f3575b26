/*
 * Checks how the AdSetting singleton fetches its settings from the stub server and what it keeps,
 * by comparing the served ad_version with the one stored through Cocos2dxHelper. Every fetch,
 * whether it fails or not, must end in exactly one "open.ad" broadcast.
 */
package org.cymezo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import leqi.app.Stubs;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSettingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One instance serves the whole JVM, so setUp hands it the application context again before
     * each test.
     */
    private final AdSetting setting = AdSetting.getInstance();

    @Before public void setUp() throws Exception {
        Stubs.serve();
        Cocos2dxHelper.init(app);
        setting.SetContext(app);
    }

    /**
     * Waits for the first broadcast, then sleeps and idles once more. A second broadcast arriving
     * late would then be caught by the count check.
     */
    private void fetch(String packageName) throws Exception {
        setting.getAdsetting(packageName);
        Stubs.idleUntil(() -> Stubs.broadcasts("open.ad") > 0);
        Thread.sleep(100);
        Stubs.idleUntil(() -> true);
        assertEquals(1, Stubs.broadcasts("open.ad"));
    }

    @Test public void newerVersionStoresTheIds() throws Exception {
        fetch("leqi.app.cartoon.edu");
        assertTrue(setting.getAdShow());
        assertEquals("e866cfb0", setting.getAppid());
        assertEquals("2058628", setting.getBannerId());
        assertEquals("2058622", setting.getKaipinId());
        assertEquals("北京,上海", setting.getChuileiId());
        assertEquals("1", Cocos2dxHelper.getStringForKey("ad_version", ""));
    }

    /**
     * The stored version "1" equals the served "1", so the stored appid "kept" stays and the
     * banner id stays empty. is_show 0 still overwrites the stored ad_show true.
     */
    @Test public void sameOrOlderVersionKeepsTheIdsButStoresAdShow() throws Exception {
        Cocos2dxHelper.setStringForKey("ad_version", "1");
        Cocos2dxHelper.setStringForKey("appid", "kept");
        Cocos2dxHelper.setBoolForKey("ad_show", true);
        Stubs.serveWith("adsetting.json", "{\"leqi.app.cartoon.edu\": {\"is_show\": 0, \"update_flag\": 1,"
                + " \"planceid_chuilei\": \"c\", \"placeid_kaipin\": \"k\", \"placeid_hengfu\": \"h\","
                + " \"appid\": \"new\", \"ad_version\": \"1\"}}");
        fetch("leqi.app.cartoon.edu");
        assertFalse(setting.getAdShow());
        assertEquals("kept", setting.getAppid());
        assertEquals("", setting.getBannerId());
    }

    /**
     * The unknown package has no entry on the stub server, which answers 404. The second fetch
     * gets an entry that is a string, which the server sends as it stands. The first fetch's
     * broadcast is cleared so that the second count check sees only its own.
     */
    @Test public void failedRequestStillBroadcasts() throws Exception {
        fetch("no.such.package");
        assertFalse(setting.getAdShow());
        assertEquals("", setting.getAppid());
        Stubs.serveWith("adsetting.json", "{\"leqi.app.cartoon.edu\": \"<html>busy</html>\"}");
        shadowOf(app).clearBroadcastIntents();
        fetch("leqi.app.cartoon.edu");
    }
}
